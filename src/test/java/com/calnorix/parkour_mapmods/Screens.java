/*
 * All tests share the Robolectric application returned by context, so the preferences that
 * storeNonPersonalized writes are the ones the screens read within the same test. start builds the
 * intent with levelIntent and runs the screen to resumed. next and assertOpened inspect the
 * intents a screen starts. idle drains the main looper, and awaitProgress repeats it while a
 * background thread works.
 */
package com.calnorix.parkour_mapmods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: start a screen as the previous one does, run the main looper, follow intents. */
final class Screens {

    /**
     * Keys the screens read their extras under; a mismatch would make every extras check here
     * fail.
     */
    static final String TITLE = "Ybcjla13vgn0xahv";
    static final String DESCRIPTION = "Oztwhkj6jutgza";
    static final String LEVEL = "eijr9uxst73rnbcwb";

    private Screens() {
    }

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen with the extras of level 3, as the screen before it hands them on. */
    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, "3", context().getString(R.string.x9kaeflvs));
    }

    static <T extends Activity> T start(Class<T> screen, String level, String description) {
        // setup() runs the activity through create, start, resume and visible, so views can be
        // found and clicked at once.
        return Robolectric.buildActivity(screen, levelIntent(screen, level, description)).setup().get();
    }

    static Intent levelIntent(Class<? extends Activity> screen, String level, String description) {
        return new Intent(context(), screen)
                .putExtra(TITLE, context().getString(R.string.Uv4qpqyq))
                .putExtra(DESCRIPTION, description)
                .putExtra(LEVEL, level);
    }

    static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next one,
        // or null once the screen has started nothing more.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertOpened(Class<?> screen, Intent intent) {
        // Compares class names only; a null intent throws NullPointerException here instead of
        // failing an assertion.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Waits for the worker thread of a progress screen until its Play or Continue button shows. */
    static void awaitProgress(Activity activity) throws InterruptedException {
        View done = activity.findViewById(R.id.Ycmloh1v0);
        // Up to 1000 rounds of 10 ms, about ten seconds: the sleep lets the worker thread advance
        // and idle delivers what it posted; on time-out the loop just returns and the caller's
        // assertions fail.
        for (int i = 0; i < 1000 && done.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    static boolean nonPersonalizedStored() {
        // Reads the file and key the consent screen writes; a missing key counts as personalized
        // (false).
        return context().getSharedPreferences(ConsentCheckActivity.PREFS_NAME, Context.MODE_PRIVATE).getBoolean("Btt1hwr2v", false);
    }

    static void storeNonPersonalized(boolean nonPersonalized) {
        // commit writes synchronously, so the value is in place before the next screen starts.
        context().getSharedPreferences(ConsentCheckActivity.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("Btt1hwr2v", nonPersonalized).commit();
    }
}
