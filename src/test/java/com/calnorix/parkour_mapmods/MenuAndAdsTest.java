/*
 * Runs the same checks over the five ad-carrying screens: the three-item options menu (policy,
 * consent, home), the banner's ad request with its non-personalized flag, and the interstitial
 * shown when a screen finishes. Screens start with the level 3 intent from Screens.levelIntent,
 * and consent is seeded with storeNonPersonalized before each check. SCREENS and FORWARD are read
 * by the same index, so their orders must match.
 */
package com.calnorix.parkour_mapmods;

import static com.calnorix.parkour_mapmods.Screens.assertOpened;
import static com.calnorix.parkour_mapmods.Screens.context;
import static com.calnorix.parkour_mapmods.Screens.idle;
import static com.calnorix.parkour_mapmods.Screens.levelIntent;
import static com.calnorix.parkour_mapmods.Screens.next;
import static com.calnorix.parkour_mapmods.Screens.nonPersonalizedStored;
import static com.calnorix.parkour_mapmods.Screens.start;
import static com.calnorix.parkour_mapmods.Screens.storeNonPersonalized;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuAndAdsTest {

    /**
     * MainActivity must stay first: the finish test skips index 0 and FORWARD is aligned to this
     * order.
     */
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(MainActivity.class,
            MapInstallActivity.class, LoadingActivity.class, SplashAdActivity.class, LevelDetailActivity.class);

    /** Per screen, the button that shows the interstitial and then opens the next screen. */
    private static final int[] FORWARD = {R.id.Llvfnrlv, R.id.Ycmloh1v0, R.id.Ycmloh1v0, R.id.Ycmloh1v0, R.id.pkuwossb};

    @Test
    public void everyMenuOpensThePolicyStoresANewConsentThatLaterAdsUseAndGoesHome() {
        for (int i = 0; i < SCREENS.size(); i++) {
            Class<? extends Activity> screen = SCREENS.get(i);
            storeNonPersonalized(false);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen,
                    levelIntent(screen, "3", context().getString(R.string.x9kaeflvs))).setup();
            Activity activity = controller.get();
            Menu menu = new RoboMenu(activity);
            activity.onCreateOptionsMenu(menu);
            // The screen's name is the assertion message, so a failure tells which screen broke.
            assertEquals(screen.getName(), 3, menu.size());

            shadowOf(activity).clickMenuItem(R.id.Gqygyik);
            Intent policy = next(activity);
            assertEquals(Intent.ACTION_VIEW, policy.getAction());
            // The policy item opens the policy string resource as a VIEW intent.
            assertEquals(Uri.parse(context().getString(R.string.Bsljtvx8nk)), policy.getData());

            for (boolean nonPersonalized : new boolean[] {false, true}) {
                // Seeding the opposite status first means the check below passes only if the press
                // really wrote the new value.
                storeNonPersonalized(!nonPersonalized);
                shadowOf(activity).clickMenuItem(R.id.ivxpwgqbgirj);
                // The consent form appears only after posted work runs, so idle must come before
                // reading the latest dialog.
                idle();
                ShadowAlertDialog.getLatestAlertDialog().getButton(nonPersonalized
                        ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
                assertEquals(screen.getName(), nonPersonalized, nonPersonalizedStored());
            }

            // Leaving through the forward button, which shows the interstitial, must still start a
            // next screen.
            activity.findViewById(FORWARD[i]).performClick();
            idle();
            assertNotNull(screen.getName(), next(activity));
            // Pause and resume reload the banner, so its request reflects what is stored now; the
            // inner loop last chose non-personalized, hence npa must be "1".
            controller.pause().resume();
            idle();
            AdView banner = activity.findViewById(R.id.bannerAdView);
            assertEquals(screen.getName(), "1",
                    banner.getRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

            shadowOf(activity).clickMenuItem(R.id.Zr1ztgqpoiiufafxc);
            assertOpened(MainActivity.class, next(activity));
        }
    }

    @Test
    public void everyBannerShowsAndAsksForNonPersonalizedAdsOnlyWhenThatWasChosen() {
        // Status is the outer loop, so every screen is checked under both stored values.
        for (boolean nonPersonalized : new boolean[] {false, true}) {
            storeNonPersonalized(nonPersonalized);
            for (Class<? extends Activity> screen : SCREENS) {
                AdView banner = start(screen).findViewById(R.id.bannerAdView);

                assertEquals(screen.getName(), View.VISIBLE, banner.getVisibility());
                Bundle extras = banner.getRequest().getNetworkExtrasBundle(AdMobAdapter.class);
                if (nonPersonalized) {
                    assertEquals(screen.getName(), "1", extras.getString("npa"));
                } else {
                    // With personalized ads the request carries no AdMob extras bundle at all, not
                    // an npa of "0".
                    assertNull(screen.getName(), extras);
                }
            }
        }
    }

    @Test
    public void finishShowsALoadedInterstitialBeforeClosingAndClosesAtOnceWithoutOneOrWhenItFailsToShow() {
        for (Class<? extends Activity> screen : SCREENS.subList(1, SCREENS.size())) {
            Activity loaded = start(screen);
            // A fully started screen has an interstitial to show, so finish only shows it; the
            // activity finishes once idle has run, and no new screen is started.
            loaded.finish();
            assertFalse(screen.getName(), loaded.isFinishing());
            idle();
            assertTrue(screen.getName(), loaded.isFinishing());
            assertNull(screen.getName(), next(loaded));

            // Only created: here finish has to take effect at once, with no interstitial shown.
            Activity notLoaded = Robolectric.buildActivity(screen, levelIntent(screen, "3", "map")).create().get();
            notLoaded.finish();
            assertTrue(screen.getName(), notLoaded.isFinishing());

            Activity failing = start(screen);
            // A static field seen by every later test in the same JVM, so finally clears it even
            // when finish throws.
            InterstitialAd.showError = new AdError();
            try {
                failing.finish();
                // With a failing show the close arrives through posted tasks; stepping one task at
                // a time, at most ten, keeps a screen that never finishes from hanging the test.
                for (int task = 0; task < 10 && !failing.isFinishing(); task++) {
                    shadowOf(Looper.getMainLooper()).runOneTask();
                }
            } finally {
                InterstitialAd.showError = null;
            }
            assertTrue(screen.getName(), failing.isFinishing());
        }
    }
}
