package com.calnorix.newarmor_mod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

/** Test helpers: the main looper, the progress runs, and the extras the screens hand on. */
final class Screens {
    static final String TITLE = "Wvhhbty9rymmd";
    static final String FILE = "Mkaiqjae5x";
    static final String ID = "ojbdvfmjeje1eqxw";

    private Screens() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void storeNonPersonalized(boolean value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Gzun6kagpsfll5i", 0).edit()
                .putBoolean("Jrx15obq8", value).commit();
    }

    /** An intent to a screen of the main chain, with the three extras a category tap sets. */
    static Intent mainChain(Class<? extends Activity> screen, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(TITLE, "Title " + id).putExtra(FILE, "file" + id + ".mcaddon").putExtra(ID, id);
    }

    /** Taps Start, lets the worker thread run to the end, and checks that Continue then shows. */
    static void runProgress(Activity activity, int startId, int percentId, int continueId) throws InterruptedException {
        View next = activity.findViewById(continueId);
        assertEquals(View.INVISIBLE, next.getVisibility());
        activity.findViewById(startId).performClick();
        for (int i = 0; i < 500 && next.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals("100%", ((TextView) activity.findViewById(percentId)).getText().toString());
    }

    /** Checks the next started screen and its three extras, as handed on from the given intent. */
    static Intent assertHandedOn(Activity from, Class<? extends Activity> to, Intent received, String... keys) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        for (String key : keys) {
            assertEquals(key, received.getStringExtra(key), next.getStringExtra(key));
        }
        return next;
    }

    static void assertShows(Activity activity, int titleId, String title, int imageId, String drawable) {
        assertEquals(title, ((TextView) activity.findViewById(titleId)).getText().toString());
        int expected = activity.getResources().getIdentifier(drawable, "drawable", activity.getPackageName());
        assertTrue(drawable, expected != 0);
        assertEquals(expected, shadowOf(((ImageView) activity.findViewById(imageId)).getDrawable()).getCreatedFromResId());
    }
}
