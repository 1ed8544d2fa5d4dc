/*
 * Tests the consent step at launch. The app's launch intent opens ConsentActivity, which shows the
 * consent form. Either answer stores the choice, starts MainActivity and finishes the launch
 * screen.
 */
package com.calnorix.newarmor_mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Consent at launch. */
@RunWith(RobolectricTestRunner.class)
public class ConsentActivityTest {

    /**
     * Returns the stored non-personalized flag, read with a default of false, so the negative
     * button passes only by writing true.
     */
    private boolean launchAndChoose(int button) {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.calnorix.newarmor_mod");
        ConsentActivity activity = Screens.open(ConsentActivity.class, launch);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Screens.idle();

        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return activity.getSharedPreferences("Gzun6kagpsfll5i", 0).getBoolean("Jrx15obq8", false);
    }

    @Test
    public void launcherShowsTheFormStoresTheChoiceAndOpensMain() {
        assertTrue(launchAndChoose(AlertDialog.BUTTON_NEGATIVE));
    }

    @Test
    public void personalizedChoiceStoresFalse() {
        // True is stored first so that the personalized choice must overwrite it with false; with
        // nothing stored, the default of false would pass on its own.
        Screens.storeNonPersonalized(true);
        assertEquals(false, launchAndChoose(AlertDialog.BUTTON_POSITIVE));
    }
}
