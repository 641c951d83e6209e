/*
 * Tests the chain of progress screens: MapInstallActivity, then LoadingActivity, then
 * SplashAdActivity, then LevelDetailActivity. Each starts with level 3 through Screens.start.
 * runThrough presses the start button and waits with awaitProgress until the worker thread shows
 * the forward button. It then checks the done text, the full bar and the extras passed on. The
 * install screen must also copy the level's asset into the app's files directory, and must still
 * finish when that asset is absent.
 */
package com.calnorix.parkour_mapmods;

import static com.calnorix.parkour_mapmods.Screens.DESCRIPTION;
import static com.calnorix.parkour_mapmods.Screens.LEVEL;
import static com.calnorix.parkour_mapmods.Screens.TITLE;
import static com.calnorix.parkour_mapmods.Screens.assertOpened;
import static com.calnorix.parkour_mapmods.Screens.awaitProgress;
import static com.calnorix.parkour_mapmods.Screens.context;
import static com.calnorix.parkour_mapmods.Screens.idle;
import static com.calnorix.parkour_mapmods.Screens.next;
import static com.calnorix.parkour_mapmods.Screens.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ProgressScreensTest {

    /**
     * Checks the screen's title and picture, runs its progress to 100 % with the done text, then
     * presses Play/Continue and checks that it opens the next screen with the same level.
     */
    private void runThrough(Activity activity, int startButton, int doneText, int picture, Class<?> nextScreen)
            throws InterruptedException {
        // All three screens use the same view ids, which is why one helper serves them all.
        TextView title = activity.findViewById(R.id.fx3kx2jid1uze);
        assertEquals(context().getString(R.string.Uv4qpqyq), title.getText().toString());
        ImageView image = activity.findViewById(R.id.p46cc0bzq);
        // getCreatedFromResId compares the drawable's resource id, not its pixels.
        assertEquals(picture, shadowOf(image.getDrawable()).getCreatedFromResId());

        activity.findViewById(startButton).performClick();
        awaitProgress(activity);

        assertEquals(context().getString(doneText),
                ((TextView) activity.findViewById(R.id.wnnnu8up)).getText().toString());
        // Label and bar must both reach exactly 100, not stop one step short.
        assertEquals("100%", ((TextView) activity.findViewById(R.id.kj01dfo)).getText().toString());
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.Fjg7wpv6qqqgcs)).getProgress());

        activity.findViewById(R.id.Ycmloh1v0).performClick();
        // Play/Continue goes through the interstitial first, as on the level list.
        assertNull("the interstitial shows first", next(activity));
        idle();
        Intent opened = next(activity);
        assertOpened(nextScreen, opened);
        // The title is handed on unchanged, compared with what this screen displays.
        assertEquals(title.getText().toString(), opened.getStringExtra(TITLE));
        assertEquals(context().getString(R.string.x9kaeflvs), opened.getStringExtra(DESCRIPTION));
        assertEquals("3", opened.getStringExtra(LEVEL));
    }

    @Test
    public void installCopiesTheLevelsMapUnderItsDescriptionThenPlayOpensLoading() throws Exception {
        MapInstallActivity activity = start(MapInstallActivity.class);

        runThrough(activity, R.id.Khcjbwwkpxfwums, R.string.zu9uh7f, R.drawable.cdnafpn310, LoadingActivity.class);

        byte[] asset;
        // The asset path is "mods/" followed by the level number and a suffix from a string
        // resource; for level 3 that is "mods/3" plus the suffix.
        try (InputStream in = context().getAssets().open("mods/3" + context().getString(R.string.Zp8ozj0fmy))) {
            asset = in.readAllBytes();
        }
        // The copy is named by the description extra and lies in filesDir, and it must match the
        // asset byte for byte.
        File installed = new File(context().getFilesDir(), context().getString(R.string.x9kaeflvs));
        assertArrayEquals(asset, Files.readAllBytes(installed.toPath()));
    }

    @Test
    public void aMissingMapStillLetsTheProgressFinish() throws InterruptedException {
        // Level 9 with the description "missing map": the test expects the done text and no file
        // created under that name.
        MapInstallActivity activity = start(MapInstallActivity.class, "9", "missing map");

        activity.findViewById(R.id.Khcjbwwkpxfwums).performClick();
        awaitProgress(activity);

        assertEquals(context().getString(R.string.zu9uh7f),
                ((TextView) activity.findViewById(R.id.wnnnu8up)).getText().toString());
        assertFalse(new File(context().getFilesDir(), "missing map").exists());
    }

    @Test
    public void loadingRunsToTheEndThenContinueOpensTheSplash() throws InterruptedException {
        runThrough(start(LoadingActivity.class), R.id.Xzouhlfin5jmr, R.string.Fkv57s7nj3rkhhx3w,
                R.drawable.cdnafpn320, SplashAdActivity.class);
    }

    @Test
    public void splashRunsToTheEndThenContinueOpensTheLevelDetail() throws InterruptedException {
        runThrough(start(SplashAdActivity.class), R.id.jlayllw4jkqnq, R.string.Mpdafp61q,
                R.drawable.cdnafpn310, LevelDetailActivity.class);
    }
}
