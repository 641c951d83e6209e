/*
 * Tests the level detail screen. Its launch button starts the game when a launcher activity of the
 * game's package is installed, and otherwise shows a not-installed dialog whose continue button
 * leads to MainActivity. A rating prompt on start sends four or five stars to the store and
 * answers fewer with a thank-you toast. install fakes installed apps through ShadowPackageManager,
 * and rate drives the prompt. Robolectric gives each test a fresh application, so every test
 * starts with empty preferences and no dialogs.
 */
package com.calnorix.parkour_mapmods;

import static com.calnorix.parkour_mapmods.Screens.assertOpened;
import static com.calnorix.parkour_mapmods.Screens.context;
import static com.calnorix.parkour_mapmods.Screens.idle;
import static com.calnorix.parkour_mapmods.Screens.next;
import static com.calnorix.parkour_mapmods.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelDetailActivityTest {

    /**
     * Common tail of both store links: the market: URI and the http web page below are built from
     * it.
     */
    private static final String STORE_PAGE = "details?id=com.calnorix.parkour_mapmods";

    private void rate(float stars) {
        // The cast expects an AppCompat AlertDialog; the latest dialog must be the rating prompt
        // when this runs.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) prompt.findViewById(R.id.Whlakwaakdvnsoss)).setRating(stars);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posts, such as the store intent or the toast.
        idle();
    }

    private static void install(ComponentName activity, IntentFilter filter) {
        ShadowPackageManager packages = shadowOf(context().getPackageManager());
        // The component must be registered before a filter can be added for it; with both,
        // matching intents resolve to it as an installed app.
        packages.addActivityIfNotPresent(activity);
        packages.addIntentFilterForActivity(activity, filter);
    }

    @Test
    public void launchShowsNotInstalledThenContinueOpensTheLevels() {
        LevelDetailActivity activity = start(LevelDetailActivity.class);
        // The title shown is the TITLE extra that Screens.start passes in.
        assertEquals(context().getString(R.string.Uv4qpqyq),
                ((TextView) activity.findViewById(R.id.fx3kx2jid1uze)).getText().toString());

        activity.findViewById(R.id.mvc3lrsgqwkkai).performClick();
        Dialog notInstalled = ShadowDialog.getLatestDialog();
        assertTrue(notInstalled.isShowing());
        assertEquals(context().getString(R.string.Bpcesmhr0),
                ((TextView) notInstalled.findViewById(android.R.id.message)).getText().toString());

        // This is the screen's forward button from MenuAndAdsTest.FORWARD, which shows the
        // interstitial first; idle lets that finish before MainActivity opens.
        activity.findViewById(R.id.pkuwossb).performClick();
        idle();
        assertOpened(MainActivity.class, next(activity));
    }

    @Test
    public void launchStartsAnInstalledGameInItsOwnTask() {
        String game = context().getString(R.string.mvq7e4iq3tsq);
        // Naming the fake activity after the package lets the launch intent's component be
        // compared exactly.
        ComponentName gameActivity = new ComponentName(game, game + ".MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        install(gameActivity, launcher);
        LevelDetailActivity activity = start(LevelDetailActivity.class);

        activity.findViewById(R.id.mvc3lrsgqwkkai).performClick();

        Intent launch = next(activity);
        assertEquals(gameActivity, launch.getComponent());
        // The game must open in its own task, not on this app's back stack.
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void fourStarsOpenTheStorePageOnceOnly() {
        LevelDetailActivity activity = start(LevelDetailActivity.class);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        rate(4);

        // With four stars the first started intent is the store's VIEW intent.
        Intent store = next(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://" + STORE_PAGE), store.getData());

        start(LevelDetailActivity.class);
        // A second start builds no new dialog, so the prompt is not offered again after a high
        // rating.
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    // Instrumented, the app reads Robolectric's clock, which stands near the epoch, before the
    // prompt's time.
    @Config(instrumentedPackages = "com.calnorix.parkour_mapmods")
    public void noPromptBeforeItsTime() {
        start(LevelDetailActivity.class);

        assertNull(ShadowDialog.getLatestDialog());
        // The boolean under this key in the rating preferences stays false (its default), so a
        // skipped prompt leaves nothing stored.
        assertFalse(context().getSharedPreferences(LevelDetailActivity.RATING_PREFS_NAME, 0)
                .getBoolean("dz9wbpujwaarke", false));
    }

    @Test
    public void withoutAStoreAppTheWebPageOpens() {
        // With checkActivities(true), startActivity throws when no activity resolves the intent,
        // so the market: link fails here and the app has to fall back to the web page.
        shadowOf(context()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        // Only the http scheme is registered, so this fake browser takes the web link but not the
        // market: one.
        install(new ComponentName("browser", "browser.View"), web);
        LevelDetailActivity activity = start(LevelDetailActivity.class);

        rate(5);

        assertEquals(Uri.parse("http://play.google.com/store/apps/" + STORE_PAGE), next(activity).getData());
    }

    @Test
    public void fewerStarsOnlyThank() {
        LevelDetailActivity activity = start(LevelDetailActivity.class);

        rate(3);

        assertEquals(context().getString(R.string.Kfgod7uwqg5), ShadowToast.getTextOfLatestToast());
        // Three stars start nothing; only four and five lead to the store.
        assertNull(next(activity));
    }
}
