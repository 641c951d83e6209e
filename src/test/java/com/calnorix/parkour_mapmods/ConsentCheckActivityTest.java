/*
 * Tests the launcher screen against the stub consent form. The first launch must show the form. A
 * press must store the choice that Screens.nonPersonalizedStored reads, hand over to MainActivity
 * and finish. A later launch must decide from the stored status alone, without a new form.
 */
package com.calnorix.parkour_mapmods;

import static com.calnorix.parkour_mapmods.Screens.assertOpened;
import static com.calnorix.parkour_mapmods.Screens.context;
import static com.calnorix.parkour_mapmods.Screens.idle;
import static com.calnorix.parkour_mapmods.Screens.next;
import static com.calnorix.parkour_mapmods.Screens.nonPersonalizedStored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentCheckActivityTest {

    /**
     * Asserting the launch intent's target first pins ConsentCheckActivity as the screen the
     * manifest starts.
     */
    private ConsentCheckActivity launch() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertOpened(ConsentCheckActivity.class, launch);
        return Robolectric.buildActivity(ConsentCheckActivity.class, launch).setup().get();
    }

    private void choose(int button) {
        // Presses a button of the newest alert dialog; idle then runs the form's callbacks and the
        // move to MainActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void firstLaunchAsksAndStoresNonPersonalizedThenOpensTheLevels() {
        ConsentCheckActivity activity = launch();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());

        choose(DialogInterface.BUTTON_NEGATIVE);

        assertTrue(nonPersonalizedStored());
        assertOpened(MainActivity.class, next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachStoredStatusDecidesTheNextLaunchWithoutTheForm() {
        // Positive stores personalized and negative non-personalized; both run in one test, so
        // each second launch sees what its own first launch stored.
        int[] choices = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
        for (int choice : choices) {
            launch();
            choose(choice);
            boolean nonPersonalized = choice == DialogInterface.BUTTON_NEGATIVE;
            assertEquals(nonPersonalized, nonPersonalizedStored());
            // Kept so that the check below can prove the second launch built no new alert dialog:
            // the latest one is still this object.
            AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();

            ConsentCheckActivity second = launch();

            assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(nonPersonalized, nonPersonalizedStored());
            assertOpened(MainActivity.class, next(second));
            assertTrue(second.isFinishing());
        }
    }
}
