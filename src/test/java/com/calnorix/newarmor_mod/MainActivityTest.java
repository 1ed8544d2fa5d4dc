/*
 * Tests the category list. After setup and idling, one view is hidden while another view and the
 * banner are visible. Each of eight buttons and eight layouts must open ModInstallActivity with
 * the matching title, file name and id, counting from 1. The second test covers returning to the
 * screen. After the first tap has used up the interstitial, pausing and resuming loads a new one.
 * The next tap then starts nothing until the looper runs, and only then opens its screen.
 */
package com.calnorix.newarmor_mod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The category list. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The four arrays run in parallel. Index i in BUTTONS or LAYOUTS taps category i, whose
     * expected title and file come from index i of TITLES and FILES. Its id extra is i + 1, so
     * index 0 expects "1" and index 7 expects "8".
     */
    private static final int[] BUTTONS = {R.id.B2hjptmtih, R.id.Rpj2vu2, R.id.Qntwmyny9, R.id.Vh7v7qgf3rpti,
            R.id.Qgdyf1ayr, R.id.jgkbbecwh8, R.id.U5muovxr, R.id.Cbhe3wxh1};
    private static final int[] LAYOUTS = {R.id.ekdxynca1, R.id.ekdxynca2, R.id.ekdxynca3, R.id.ekdxynca4,
            R.id.ekdxynca5, R.id.ekdxynca6, R.id.ekdxynca7, R.id.ekdxynca8};
    private static final int[] TITLES = {R.string.M6w1iheael4a7, R.string.mp9ozng, R.string.Mslfm6takizxgvh,
            R.string.Qltppeel0p, R.string.dgg0gf6, R.string.kpgu7sspldhxoh, R.string.jiow7wb4vg, R.string.knwrnv9vu};
    private static final int[] FILES = {R.string.uoxwvvncqlog2ap8, R.string.gk0q1chskknmmj, R.string.Endaxhddrvalt9i,
            R.string.K3kno226eomh, R.string.Bbfnbth4y, R.string.Oeamezoco8aiyihjp, R.string.Jh4lavtspfosadqnl,
            R.string.Tlerjz6};

    @Test
    public void eachCategoryOpensModInstallWithItsTitleFileAndId() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.ilkt6jwvg).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.diuqaeih).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bannerAdView).getVisibility());

        // The first tap goes through the loaded interstitial; later taps find none and open at once.
        for (int[] targets : new int[][] {BUTTONS, LAYOUTS}) {
            for (int i = 0; i < 8; i++) {
                activity.findViewById(targets[i]).performClick();
                Screens.idle();
                // Each tap must start exactly one screen. getNextStartedActivity takes it off the
                // queue, so each pass of the loop reads only its own start.
                Intent next = shadowOf(activity).getNextStartedActivity();
                assertEquals(ModInstallActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(activity.getString(TITLES[i]), next.getStringExtra(Screens.TITLE));
                assertEquals(activity.getString(FILES[i]), next.getStringExtra(Screens.FILE));
                assertEquals(String.valueOf(i + 1), next.getStringExtra(Screens.ID));
            }
        }
    }

    @Test
    public void returningAfterAShownAdLoadsAFreshOne() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.B2hjptmtih).performClick();
        Screens.idle();
        // The first tap's ModInstallActivity start is taken off the queue, so later checks see
        // only what the second tap starts.
        shadowOf(activity).getNextStartedActivity();
        // Pausing and resuming lets the screen load a new interstitial after the first one was
        // shown. The idle then lets that load finish before the next tap.
        controller.pause().resume();
        Screens.idle();
        activity.findViewById(R.id.Rpj2vu2).performClick();
        // Right after the tap nothing has started yet. The screen with id "2" appears only once
        // the looper has run the ad's callbacks.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        Screens.idle();
        assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra(Screens.ID));
    }
}
