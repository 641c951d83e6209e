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

    @Test
    public void levelsShowOnceAdsAreReadyAndAPickOpensItsMapAfterTheInterstitial() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.h0on0sjhaqp6lrzod).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Mc0slbeyljxfoo2).getVisibility());

        activity.findViewById(R.id.Llvfnrlv).performClick();
        assertNull("the interstitial shows first", next(activity));
        idle();
        Intent level3 = next(activity);
        assertOpened(MapInstallActivity.class, level3);
        assertEquals(context().getString(R.string.Uv4qpqyq), level3.getStringExtra(TITLE));
        assertEquals(context().getString(R.string.x9kaeflvs), level3.getStringExtra(DESCRIPTION));
        assertEquals("3", level3.getStringExtra(LEVEL));
    }

    @Test
    public void aCardPicksItsLevelToo() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        activity.findViewById(R.id.gxhwdqp1tv7g85ft8).performClick();
        idle();

        Intent level8 = next(activity);
        assertOpened(MapInstallActivity.class, level8);
        assertEquals(context().getString(R.string.bewjd35ysqbd), level8.getStringExtra(TITLE));
        assertEquals(context().getString(R.string.uvyyfw000jq3), level8.getStringExtra(DESCRIPTION));
        assertEquals("8", level8.getStringExtra(LEVEL));
    }
}
