/*
 * Tests the final screen of the main chain, opened with id "5". It shows the title and picture and
 * asks once for a rating. Four or five stars open the store page, while three or fewer only show a
 * toast. When the game is installed it is launched as a new task; otherwise a not-installed dialog
 * is shown. The screen can also return to MainActivity. A second open must not show the rating
 * dialog again, which is checked by comparing the latest dialog before and after.
 */
package com.calnorix.newarmor_mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The finish screen. */
@RunWith(RobolectricTestRunner.class)
public class AdHostActivityTest {
    /**
     * Store path shared by the market URI and the web fallback, so both tests compare against the
     * same app id.
     */
    private static final String STORE = "details?id=com.calnorix.newarmor_mod";

    private static Activity open() {
        return Screens.open(AdHostActivity.class, Screens.mainChain(AdHostActivity.class, "5"));
    }

    @Test
    public void ratingOnceOpenGameAndContinueToMain() {
        Activity activity = open();
        Screens.assertShows(activity, R.id.zmcdcns6, "Title 5", R.id.kuquqzxo, "hdrqtsb6x520");
        // Four stars must already lead to the store, while the next test's three stars must not.
        Screens.rate(R.id.thbbprkvgfdzhh6, 4);
        Intent store = shadowOf(activity).getNextStartedActivity();
        // With activity checks off, which is Robolectric's default, the market intent is recorded
        // even though no installed app handles it.
        assertEquals(Uri.parse("market://" + STORE), store.getData());
        Dialog rating = ShadowDialog.getLatestDialog();

        // Robolectric keeps the package manager state for the whole test, so installing here
        // affects the second open.
        Screens.installGame(activity.getString(R.string.ydviv98brbcalymc));
        Activity again = open();
        // No new dialog on the second open means the latest dialog is still the first one, which
        // shows the rating answer was remembered.
        assertEquals(rating, ShadowDialog.getLatestDialog());
        again.findViewById(R.id.Qnt6oxfq).performClick();
        Intent game = shadowOf(again).getNextStartedActivity();
        assertEquals(activity.getString(R.string.ydviv98brbcalymc), game.getComponent().getPackageName());
        // Only the new-task bit is compared, so any other flags the screen adds do not matter.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, game.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // The looper is idled before the check so that any posted step between the tap and the
        // start of MainActivity has run.
        again.findViewById(R.id.thmmgwhru6stnh).performClick();
        Screens.idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lowRatingToastsAndMissingGameShowsNotInstalled() {
        Activity activity = open();
        Screens.rate(R.id.thbbprkvgfdzhh6, 3);
        // A low rating must start nothing, neither the store nor a web page.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.qvybjfa1wo3), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.Qnt6oxfq).performClick();
        // Without the game installed the tap starts nothing and the dialog title must be the
        // not-installed string.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.Dr4ahsyrveshz), Screens.dialogTitle());
    }

    @Test
    public void withoutAStoreAppTheRatingOpensTheWebAddress() {
        // With activity checks on, Robolectric throws for intents that no activity resolves. The
        // market intent therefore fails, and the screen must fall back to the web address, which
        // alone gets a resolving browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + STORE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        Activity activity = open();
        Screens.rate(R.id.thbbprkvgfdzhh6, 5);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
