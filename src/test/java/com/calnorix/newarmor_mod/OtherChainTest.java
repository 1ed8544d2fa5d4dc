/*
 * Tests a second chain of four screens that uses its own three extra keys. ModDownloadActivity
 * copies a bundled mod, and LoadingActivity and ProgressActivity each run a progress.
 * RatingLaunchActivity asks for a rating, launches an installed game or shows a not-installed
 * dialog, and returns to MainActivity. Each screen is opened with the intent the previous screen
 * started, so the extras are checked along the whole chain. The second test checks that the rating
 * is asked only once and that an installed game is launched.
 */
package com.calnorix.newarmor_mod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The other version's chain, started by its intent. */
@RunWith(RobolectricTestRunner.class)
public class OtherChainTest {
    /**
     * The chain's extra keys, in the order the tests fill them: the title ("Planet"), the id ("2")
     * and the file name ("other2.mcaddon").
     */
    private static final String[] KEYS = {"vm2vj2b7", "pskhkisv", "Nopbaihz"};

    /**
     * All screens of this chain share the title and picture view ids and show "Planet"; only the
     * expected drawable name changes per screen.
     */
    private static Activity open(Class<? extends Activity> screen, Intent intent, String drawable) {
        Activity activity = Screens.open(screen, intent);
        Screens.assertShows(activity, R.id.bup07nyj4sz09w, "Planet", R.id.Uiozdiewkwctjg, drawable);
        return activity;
    }

    /**
     * Continue is tapped without idling afterwards, so the next screen must be started directly by
     * the click. The started intent is returned so that the caller can open the next screen with
     * it.
     */
    private static Intent runAndContinue(Activity activity, int startId, Intent received, Class<? extends Activity> to)
            throws InterruptedException {
        Screens.runProgress(activity, startId, R.id.E5u3inqlgcmfmpxi, R.id.Yhi6wchquxcs);
        activity.findViewById(R.id.Yhi6wchquxcs).performClick();
        return Screens.assertHandedOn(activity, to, received, KEYS);
    }

    @Test
    public void chainCopiesTheModAndReachesMain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModDownloadActivity.class)
                .putExtra("vm2vj2b7", "Planet").putExtra("pskhkisv", "2").putExtra("Nopbaihz", "other2.mcaddon");
        Activity download = open(ModDownloadActivity.class, intent, "yjcm5lv8nzu210");
        intent = runAndContinue(download, R.id.rp51tur0frg, intent, LoadingActivity.class);
        // The file extra names the copy, so the stored file must be "other2.mcaddon" and match
        // mods/2 plus a string suffix byte for byte.
        assertArrayEquals(Screens.read(download.getAssets().open("mods/2" + download.getString(R.string.G0gvr3fp))),
                Screens.read(download.openFileInput("other2.mcaddon")));

        Activity loading = open(LoadingActivity.class, intent, "yjcm5lv8nzu220");
        intent = runAndContinue(loading, R.id.Tvjlxxluftdwq62lw, intent, ProgressActivity.class);
        // Back finishes a middle screen at once, because isFinishing is already true without any
        // idling.
        loading.onBackPressed();
        assertTrue(loading.isFinishing());

        Activity progress = open(ProgressActivity.class, intent, "yjcm5lv8nzu210");
        intent = runAndContinue(progress, R.id.gwjsdo0rdlwhs5q9, intent, RatingLaunchActivity.class);

        Activity rating = open(RatingLaunchActivity.class, intent, "yjcm5lv8nzu220");
        // Five stars open the market page of the app's own package, the same id the main chain's
        // store link uses.
        Screens.rate(R.id.wvzff7n25vfby, 5);
        assertEquals(Uri.parse("market://details?id=com.calnorix.newarmor_mod"),
                shadowOf(rating).getNextStartedActivity().getData());
        // The game is not installed in this test, so the launch button shows the not-installed
        // dialog.
        rating.findViewById(R.id.nnfbmhjpih).performClick();
        assertEquals(rating.getString(R.string.Q1q4qrdfdzb2jx), Screens.dialogTitle());
        rating.findViewById(R.id.ascbtuaiq9b).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(rating).getNextStartedActivity().getComponent().getClassName());
        rating.onBackPressed();
        assertTrue(rating.isFinishing());
    }

    @Test
    public void ratingLaunchAsksOnceAndLaunchesAnInstalledGame() {
        // Only the title and id extras are set, and the rating screen still opens and shows its
        // picture without a file name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RatingLaunchActivity.class)
                .putExtra("vm2vj2b7", "Planet").putExtra("pskhkisv", "6");
        open(RatingLaunchActivity.class, intent, "yjcm5lv8nzu620");
        Dialog first = ShadowDialog.getLatestDialog();
        Screens.rate(R.id.wvzff7n25vfby, 1);

        // The game is installed after a one-star answer, so the unchanged latest dialog on the
        // second open shows that even a low rating counts as answered.
        Screens.installGame(RuntimeEnvironment.getApplication().getString(R.string.sc66t7fuyayjv));
        Activity again = open(RatingLaunchActivity.class, intent, "yjcm5lv8nzu620");
        assertEquals(first, ShadowDialog.getLatestDialog());
        again.findViewById(R.id.nnfbmhjpih).performClick();
        assertEquals(again.getString(R.string.sc66t7fuyayjv),
                shadowOf(again).getNextStartedActivity().getComponent().getPackageName());
    }
}
