/*
 * Helpers the Robolectric tests share to drive screens the way a user would and to check what they
 * pass on. The helpers that act idle the main looper afterwards, so callbacks posted by the
 * screens, the consent form or the ads have run before a test asserts. The extra keys and the
 * consent preference name and key must match what the app reads, or the chain and consent tests
 * fail.
 */
package com.calnorix.newarmor_mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Test helpers: the main looper, the progress runs, and the extras the screens hand on. */
final class Screens {
    /**
     * Extra keys of the main chain for the title, the file name and the id, as mainChain fills
     * them.
     */
    static final String TITLE = "Wvhhbty9rymmd";
    static final String FILE = "Mkaiqjae5x";
    static final String ID = "ojbdvfmjeje1eqxw";

    private Screens() {
    }

    /**
     * Runs the tasks now due on the main looper without advancing the clock, so delayed posts are
     * not run early.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts a screen as Android does and lets its posted callbacks run. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible, so its
        // layout exists before the posted callbacks are drained.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void storeNonPersonalized(boolean value) {
        // commit writes synchronously, so the value is in place before the next screen opens and
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Gzun6kagpsfll5i", 0).edit()
                .putBoolean("Jrx15obq8", value).commit();
    }

    /** An intent to a screen of the main chain, with the three extras a category tap sets. */
    static Intent mainChain(Class<? extends Activity> screen, String id) {
        // For id "4" this gives "Title 4", "file4.mcaddon" and "4".
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(TITLE, "Title " + id).putExtra(FILE, "file" + id + ".mcaddon").putExtra(ID, id);
    }

    /** Taps Start, lets the worker thread run to the end, and checks that Continue then shows. */
    static void runProgress(Activity activity, int startId, int percentId, int continueId) throws InterruptedException {
        View next = activity.findViewById(continueId);
        // Continue must start out invisible, so a screen that shows it before the run fails here.
        assertEquals(View.INVISIBLE, next.getVisibility());
        activity.findViewById(startId).performClick();
        // Polls at most 500 times, 10 ms apart, for about five seconds in all. Sleeping lets the
        // worker thread advance, and idling applies the UI updates it posts. The loop stops as
        // soon as Continue is visible.
        for (int i = 0; i < 500 && next.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(View.VISIBLE, next.getVisibility());
        // The percent text must read exactly "100%" at the end.
        assertEquals("100%", ((TextView) activity.findViewById(percentId)).getText().toString());
    }

    /** Checks the next started screen and its three extras, as handed on from the given intent. */
    static Intent assertHandedOn(Activity from, Class<? extends Activity> to, Intent received, String... keys) {
        // Takes the next started intent off the queue, so two calls check two different starts. If
        // nothing was started, getComponent throws and the test fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        for (String key : keys) {
            // Compares each key's value between the received and the started intent. A key missing
            // from both passes, since null equals null.
            assertEquals(key, received.getStringExtra(key), next.getStringExtra(key));
        }
        return next;
    }

    static void assertShows(Activity activity, int titleId, String title, int imageId, String drawable) {
        assertEquals(title, ((TextView) activity.findViewById(titleId)).getText().toString());
        // The drawable is looked up by name at run time, where 0 means no such resource. That case
        // is checked first, so a wrong name fails with the name as its message.
        int expected = activity.getResources().getIdentifier(drawable, "drawable", activity.getPackageName());
        assertTrue(drawable, expected != 0);
        // Compares the resource id the image's drawable was created from, not the picture's
        // pixels.
        assertEquals(expected, shadowOf(((ImageView) activity.findViewById(imageId)).getDrawable()).getCreatedFromResId());
    }

    /** Answers the rating dialog of a screen just opened with the given stars. */
    static void rate(int ratingBarId, float stars) {
        // The cast is to the AppCompat AlertDialog, so this answers only AppCompat dialogs; the
        // tests answer the consent form's platform AlertDialog directly.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(ratingBarId)).setRating(stars);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // alertTitle is AppCompat's title view, so this reads titles of AppCompat alert dialogs
        // only.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    static byte[] read(InputStream in) throws IOException {
        // try-with-resources closes the stream even when reading fails, and transferTo needs Java
        // 9 or later.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toByteArray();
        }
    }

    /** Makes the game app installed, with a launcher activity. */
    static void installGame(String packageName) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The activity name is the package plus ".Main"; the tests check only the package.
        ComponentName game = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(game);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        // The MAIN and LAUNCHER filter is what lets a launch-intent lookup for the package find
        // the game.
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(game, filter);
    }
}
