/*
 * Tests the level list screen. Right after setup, one view is gone and another visible. A card
 * press first goes through the interstitial and then opens MapInstallActivity with the card's
 * title, description and level number as extras. Once the interstitial is used up, the next card
 * opens straight away.
 */
package com.calnorix.parkour_mapmods;

import static com.calnorix.parkour_mapmods.Screens.DESCRIPTION;
import static com.calnorix.parkour_mapmods.Screens.LEVEL;
import static com.calnorix.parkour_mapmods.Screens.TITLE;
import static com.calnorix.parkour_mapmods.Screens.assertOpened;
import static com.calnorix.parkour_mapmods.Screens.context;
import static com.calnorix.parkour_mapmods.Screens.idle;
import static com.calnorix.parkour_mapmods.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void assertLevel(Intent opened, int title, int description, String level) {
        // Checks the target screen and all three extras; title and description are compared as
        // resolved strings, the level as its number in text.
        assertOpened(MapInstallActivity.class, opened);
        assertEquals(context().getString(title), opened.getStringExtra(TITLE));
        assertEquals(context().getString(description), opened.getStringExtra(DESCRIPTION));
        assertEquals(level, opened.getStringExtra(LEVEL));
    }

    @Test
    public void levelsShowOnceAdsAreReadyAndAPickOpensItsMapAfterTheInterstitial() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.h0on0sjhaqp6lrzod).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Mc0slbeyljxfoo2).getVisibility());

        activity.findViewById(R.id.Llvfnrlv).performClick();
        // Nothing is started yet: the level screen opens only after the looper has run the
        // interstitial's posted work.
        assertNull("the interstitial shows first", next(activity));
        idle();
        assertLevel(next(activity), R.string.Uv4qpqyq, R.string.x9kaeflvs, "3");

        // The interstitial is used up, so a card opens its level at once.
        activity.findViewById(R.id.gxhwdqp1tv7g85ft8).performClick();
        assertLevel(next(activity), R.string.bewjd35ysqbd, R.string.uvyyfw000jq3, "8");
    }
}
