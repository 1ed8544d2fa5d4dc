/*
 * Starts the app from its launcher activity and prints the visible views of the top window, which
 * is the showing dialog or else the screen. For each label in the taps property it waits for a
 * button with exactly that text and clicks it. A start of one of the app's own screens is then
 * followed, other starts and toasts are printed, and the top window is printed again. It asserts
 * nothing, stops at the first button it cannot find, and finally prints the stored consent flag.
 */
package com.calnorix.newarmor_mod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android does, from the manifest's launcher activity, prints what it shows, and
 * taps the buttons named in -Dtaps, one after another, separated by ';' (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // show opens whichever class the launch intent names, so the first screen comes from the
        // manifest and not from this code.
        Activity screen = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        print(screen);
        // With no taps property, only the non-personalized consent button is tapped. Labels are
        // split on ';' without trimming, so spaces around a label become part of the text to
        // match.
        for (String tap : System.getProperty("taps", "Non-personalized ads").split(";")) {
            View button = null;
            // A button that is not there yet may come once a progress run or an ad is done.
            for (int i = 0; i < 500 && (button = find(screen, tap)) == null; i++) {
                Thread.sleep(10);
                Screens.idle();
            }
            // After about five seconds without the button the walk ends, but the consent flag is
            // still printed.
            if (button == null) {
                System.out.println("No button \"" + tap + "\" on this screen.");
                break;
            }
            System.out.println("> tap [" + tap + "]");
            button.performClick();
            Screens.idle();
            // One started intent is read per tap; any further starts from the same tap stay queued
            // and are read after later taps.
            Intent next = shadowOf(screen).getNextStartedActivity();
            // An intent without a component, such as a view intent for a web page, or one for
            // another package is only printed, and the walk stays on the current screen.
            if (next != null && app.getPackageName().equals(next.getComponent() == null ? null
                    : next.getComponent().getPackageName())) {
                screen = show(next);
            } else if (next != null) {
                System.out.println("Opens: " + next);
            }
            // The toast record is reset after printing, so the same toast is not printed again
            // after later taps.
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
            // The window is printed even when no screen was started, since the click may have
            // opened or closed a dialog.
            print(screen);
        }
        // getAll gives null for a key never stored, so a walk that never answers the consent form
        // prints null.
        System.out.println("Stored consent, Jrx15obq8 (true: non-personalized ads only): "
                + app.getSharedPreferences("Gzun6kagpsfll5i", 0).getAll().get("Jrx15obq8"));
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        // The class is loaded from the component name. Only intents already checked to have an
        // own-package component come here, apart from the launch intent.
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== " + screen.getSimpleName());
        return Screens.open(screen, intent);
    }

    private static View top(Activity screen) {
        // The latest dialog is used only while it is showing; otherwise the screen's window is
        // used, even if an older dialog is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : screen.getWindow().getDecorView();
    }

    private static void print(Activity screen) {
        System.out.println(top(screen) == screen.getWindow().getDecorView() ? "Screen:" : "Dialog:");
        print(top(screen), "  ");
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with everything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button extends TextView, so it must be tested first. An empty TextView, an image without
        // a drawable or any other leaf prints nothing, and only ViewGroups are searched into.
        if (view instanceof Button) {
            System.out.println(indent + "[" + ((Button) view).getText() + "]");
        } else if (view instanceof RatingBar) {
            System.out.println(indent + "(rating: " + ((RatingBar) view).getNumStars() + " stars)");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println(indent + "(picture)");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static View find(Activity screen, String text) {
        return find(top(screen), text);
    }

    /**
     * Searches depth-first in child order and returns the first match. The label must equal the
     * text exactly, case included.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
