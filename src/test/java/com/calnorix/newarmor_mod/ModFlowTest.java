/*
 * Tests the install screen and the two loading screens of the main chain. Each screen is opened
 * with the extras a category tap sets and must show its title and picture. Start runs a progress
 * to 100 percent on a worker thread, and Continue then hands the same three extras to the next
 * screen. The install screen also copies the bundled mod into app storage. Two more tests check
 * leaving a screen: it waits for a loaded interstitial, and it still closes when the ad fails to
 * show.
 */
package com.calnorix.newarmor_mod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The mod install screen and the two loading screens. */
@RunWith(RobolectricTestRunner.class)
public class ModFlowTest {

    @Test
    public void installCopiesTheModThenHandsOnToLoadingAd() throws Exception {
        Intent intent = Screens.mainChain(ModInstallActivity.class, "3");
        Activity activity = Screens.open(ModInstallActivity.class, intent);
        Screens.assertShows(activity, R.id.zmcdcns6, "Title 3", R.id.kuquqzxo, "hdrqtsb6x310");

        Screens.runProgress(activity, R.id.n9oag794vhdifp, R.id.Znixcoxniph04qy, R.id.Q3rp5b2d37lsv);
        // The copy is written under the file extra, here "file3.mcaddon". It must match byte for
        // byte the asset at mods/, then the id, then a string resource suffix.
        assertArrayEquals(Screens.read(activity.getAssets().open("mods/3" + activity.getString(R.string.I2uwlbyszd2ezylcb))),
                Screens.read(activity.openFileInput("file3.mcaddon")));

        // The idle lets posted steps after the Continue tap run before the started screen is
        // checked.
        activity.findViewById(R.id.Q3rp5b2d37lsv).performClick();
        Screens.idle();
        Screens.assertHandedOn(activity, LoadingAdActivity.class, intent, Screens.TITLE, Screens.FILE, Screens.ID);
    }

    @Test
    public void leavingTheInstallScreenShowsTheLoadedAdFirst() {
        Activity activity = Screens.open(ModInstallActivity.class, Screens.mainChain(ModInstallActivity.class, "1"));
        // finish does not take effect at once while the loaded ad is pending, so the screen is not
        // finishing yet. Only after idling does it finish.
        activity.finish();
        assertFalse(activity.isFinishing());
        Screens.idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * setShowFails sets state on the InterstitialAd class itself, so it is reset after every test
     * to keep a failing-show setting from reaching the next one.
     */
    @After
    public void adsShowAgain() {
        InterstitialAd.setShowFails(false);
    }

    @Test
    public void leavingAScreenWhoseAdFailsToShowStillClosesIt() {
        InterstitialAd.setShowFails(true);
        for (Class<? extends Activity> screen : List.of(ModInstallActivity.class, LoadingAdActivity.class,
                AdLoadingActivity.class, AdHostActivity.class)) {
            Activity activity = Screens.open(screen, Screens.mainChain(screen, "2"));
            activity.finish();
            // Each pass runs one posted task, and the loop stops as soon as the screen is
            // finishing. Ten passes cap the wait, so a screen that never closes fails the
            // assertion below instead of looping forever.
            for (int i = 0; i < 10 && !activity.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void loadingScreensRunTheirProgressAndHandTheExtrasOn() throws Exception {
        Intent intent = Screens.mainChain(LoadingAdActivity.class, "7");
        Activity loading = Screens.open(LoadingAdActivity.class, intent);
        Screens.assertShows(loading, R.id.zmcdcns6, "Title 7", R.id.kuquqzxo, "hdrqtsb6x720");
        Screens.runProgress(loading, R.id.C8n5ogulxfyh6dt, R.id.Znixcoxniph04qy, R.id.Q3rp5b2d37lsv);
        loading.findViewById(R.id.Q3rp5b2d37lsv).performClick();
        Screens.idle();
        // The intent passed on is the one used to open AdLoadingActivity, so that screen gets
        // exactly what the previous one handed over.
        intent = Screens.assertHandedOn(loading, AdLoadingActivity.class, intent, Screens.TITLE, Screens.FILE, Screens.ID);

        Activity adLoading = Screens.open(AdLoadingActivity.class, intent);
        // AdLoadingActivity uses readable view ids for its title, image, Start, percent and
        // Continue views, unlike the other screens.
        Screens.assertShows(adLoading, R.id.title_text, "Title 7", R.id.preview_image, "hdrqtsb6x710");
        Screens.runProgress(adLoading, R.id.start_button, R.id.percent_text, R.id.next_button);
        adLoading.findViewById(R.id.next_button).performClick();
        Screens.idle();
        Screens.assertHandedOn(adLoading, AdHostActivity.class, intent, Screens.TITLE, Screens.FILE, Screens.ID);
    }
}
