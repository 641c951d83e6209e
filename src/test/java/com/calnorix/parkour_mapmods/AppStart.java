/*
 * main runs this class through JUnitCore so that the Robolectric runner, not the plain JVM, sets
 * up the app's Android environment, and the exit code is 0 only when that run passed. start asks
 * the package manager for the launch intent and drives the resolved activity to its visible state.
 * It then drains the main looper so that posted work, such as a dialog, is in place. Finally
 * printTexts walks the front window and then the newest dialog, depth first.
 */
package com.calnorix.parkour_mapmods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README: mvn -q test-compile exec:exec), not one of the tests: does the home screen's
 * part under Robolectric, the app's host here. It resolves the launcher activity from the manifest,
 * starts it, runs the main looper and prints the activity in front and the texts that its screen
 * and any open dialog show.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            // Only failures print, to stderr, so stdout carries nothing but the screen texts from
            // start.
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's MAIN/LAUNCHER entry; with no such entry it is null
        // and the next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the layout is inflated
        // and attached before it is read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Activity in front: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
        // getLatestDialog gives only the last dialog created; one already dismissed is skipped by
        // the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Open dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is hidden, so a hidden group drops its
        // whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Buttons are TextViews too, so their labels print as well; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
