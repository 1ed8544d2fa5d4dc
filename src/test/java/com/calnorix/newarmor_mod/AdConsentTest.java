/*
 * Robolectric tests that open each of the five ad screens with the extras of the fourth category.
 * The first test checks that the interstitial and banner requests carry the AdMob "npa" extra of
 * "1" when non-personalized consent is stored, and carry no such extra otherwise. The second test
 * checks the shared options menu. Its items must start a view intent for the privacy address and
 * start MainActivity. A third item opens a consent dialog whose answer is written to the same
 * preference the first test sets. Consent is stored before each screen opens, because the requests
 * are read right after opening.
 */
package com.calnorix.newarmor_mod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The five ad screens: ads follow the stored consent, and the options menu. */
@RunWith(RobolectricTestRunner.class)
public class AdConsentTest {
    /**
     * Every screen here has the same options menu and the same consent handling, so both tests
     * loop over all five.
     */
    private static final Class<?>[] AD_SCREENS = {MainActivity.class, ModInstallActivity.class,
            LoadingAdActivity.class, AdLoadingActivity.class, AdHostActivity.class};

    /**
     * Every screen gets id "4", so each one receives "Title 4", "file4.mcaddon" and "4" as its
     * three extras.
     */
    private static Activity open(Class<?> screen) {
        Class<? extends Activity> activity = screen.asSubclass(Activity.class);
        return Screens.open(activity, Screens.mainChain(activity, "4"));
    }

    /**
     * Reads the AdMob adapter extras. A request built without them gives null, which counts the
     * same as a missing "npa" key, so the personalized case expects null rather than "0".
     */
    private static String npa(AdRequest request) {
        android.os.Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        return extras == null ? null : extras.getString("npa");
    }

    @Test
    public void everyAdRequestCarriesNpaExactlyWhenNonPersonalizedIsStored() {
        // The stored value changes between the two passes without resetting anything, so the
        // second pass fails if any screen still uses the true value from the first pass.
        for (boolean nonPersonalized : new boolean[] {true, false}) {
            Screens.storeNonPersonalized(nonPersonalized);
            for (Class<?> screen : AD_SCREENS) {
                Activity activity = open(screen);
                String expected = nonPersonalized ? "1" : null;
                String where = screen.getSimpleName() + " " + nonPersonalized;
                // The interstitial is judged by the last request recorded on the class. A screen
                // that loaded none would therefore be judged by the previous screen's request.
                assertEquals(where, expected, npa(InterstitialAd.getLastRequest()));
                assertEquals(where, expected,
                        npa(((AdView) activity.findViewById(R.id.bannerAdView)).getLastRequest()));
            }
        }
    }

    @Test
    public void optionsMenuOpensPrivacyPolicyHomeAndTheConsentForm() {
        for (Class<?> screen : AD_SCREENS) {
            Activity activity = open(screen);
            boolean named = screen == AdLoadingActivity.class;
            // The PopupMenu with a null anchor only supplies an empty Menu to inflate into,
            // because nothing here shows the menu.
            Menu menu = new PopupMenu(activity, null).getMenu();
            activity.onCreateOptionsMenu(menu);
            String where = screen.getSimpleName();

            // AdLoadingActivity inflates a menu with readable ids while the other four share
            // generated ones, so every item lookup switches on named.
            activity.onOptionsItemSelected(menu.findItem(named ? R.id.action_privacy_policy : R.id.R30no8r3d6epsgt));
            Intent privacy = shadowOf(activity).getNextStartedActivity();
            assertEquals(where, Intent.ACTION_VIEW, privacy.getAction());
            // The data string must equal the string resource exactly, so the screens must build
            // the URI from that resource unchanged.
            assertEquals(where, activity.getString(R.string.Czmvvgmjpuyvtl), privacy.getDataString());

            activity.onOptionsItemSelected(menu.findItem(named ? R.id.action_home : R.id.Q7cfoac4mtog));
            assertEquals(where, MainActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            // The getBoolean default is set to the opposite of the expected value, so a choice
            // that writes nothing fails. The positive button means personalized and must store
            // false; the negative button must store true.
            for (boolean personalized : new boolean[] {true, false}) {
                activity.onOptionsItemSelected(menu.findItem(named ? R.id.action_consent : R.id.blulzxddv));
                // The first idle lets the form's posted load callback run before the dialog is
                // looked up. The second idle lets the close callback write the preference.
                Screens.idle();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(
                        personalized ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                Screens.idle();
                assertEquals(where, !personalized, activity.getSharedPreferences("Gzun6kagpsfll5i", 0)
                        .getBoolean("Jrx15obq8", personalized));
            }
        }
    }
}
