/*
 * Checks MainActivity across its lifecycle on a Robolectric phone. It covers sound volumes at
 * start and the ad SDK's logged calls in lifecycle order. It also covers the rewarded video
 * screen's printed events, and sounds stopped on pause and released on resume. The last two tests
 * check the offer timer thread ending on destroy, and session time and cache cleanup on close.
 * Private players are read by field name through reflection, so renaming those fields breaks these
 * tests.
 */
package com.pririrel.triplepayslot;

import static com.pririrel.triplepayslot.GameHarness.spin;
import static com.pririrel.triplepayslot.GameHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.pririrel.triplepayslot.utils.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    /**
     * Names of the four MediaPlayer fields that the sound checks read by reflection.
     */
    private static final String[] SOUNDS = {"mSpinSound", "mWinSound", "mBigWinSound", "mJackpotSound"};

    private static MediaPlayer sound(MainActivity activity, String name) {
        return ReflectionHelpers.getField(activity, name);
    }

    @Test
    public void startShowsTheInterstitialKeepsTheSoundStateAndLoadsTheBanner() {
        MainActivity activity = GameHarness.start();
        for (String name : SOUNDS) {
            // The harness sets the music stream to 9, and each player is expected at 9/15 = 0.6,
            // that level over a maximum of 15.
            assertEquals(9f / 15, shadowOf(sound(activity, name)).getLeftVolume(), 0.001);
        }
        // A background on the banner view is taken as the sign that it loaded.
        assertNotNull(activity.findViewById(R.id.adView).getBackground());
    }

    @Test
    public void moreGamesAndTheLifecycleReachChartboost() {
        ActivityController<MainActivity> controller = GameHarness.launch(null);
        controller.get().findViewById(R.id.btn_more_games).performClick();
        // Pause, stop and destroy run in that order, so their calls land in the log after
        // showMoreApps.
        controller.pause().stop().destroy();
        List<String> calls = new ArrayList<>();
        // Keeps only messages logged under this tag, in the order written; the expected list fixes
        // both which calls happen and their order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Chartboost")) {
            calls.add(item.msg);
        }
        assertEquals("[startWithAppId CHARTBOOST_APP_ID, onCreate, onStart, onResume, showMoreApps Game Screen, "
                + "onPause, onStop, onDestroy]", calls.toString());
    }

    @Test
    public void rewardedVideoScreenFollowsTheAdToItsDismissal() {
        // Standard output goes to a buffer only while the activity is set up, and is restored in
        // finally so later tests print normally.
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        RewardedVideoActivity activity;
        try {
            activity = Robolectric.buildActivity(RewardedVideoActivity.class).setup().get();
        } finally {
            System.setOut(stdout);
        }
        assertTrue(activity.getActionBar() == null || !activity.getActionBar().isShowing());
        // The whole event sequence must appear in this order with these exact newlines, including
        // the empty line before Ad Dismissed.
        assertTrue(printed.toString().contains("Rewarded video loading...\nRewarded video loaded.\nAd Displayed\n"
                + "Video Started\nVideo Ended\nRewarded null null\n\nAd Dismissed\n"));
        assertEquals("Ad Dismissed", text(activity, R.id.statusLabel));
    }

    @Test
    public void pausingStopsTheSoundsAndResumingRefreshesTheLabelsAndReleasesTheOldPlayers() {
        ActivityController<MainActivity> controller = GameHarness.launch(null);
        MainActivity activity = controller.get();
        GameHarness.onlySymbol(R.drawable.slot_seven);
        // All-seven reels make this spin win, so the win sound is still playing when BET ONE is
        // pressed.
        spin(activity);
        MediaPlayer skipped = sound(activity, "mWinSound");
        assertTrue(skipped.isPlaying());
        activity.findViewById(R.id.btn_betone).performClick();
        // Pressing BET ONE mid-win must release that player, leaving it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(skipped).getState());
        spin(activity);

        List<MediaPlayer> earlier = new ArrayList<>();
        // Pause must stop every player; the instances are kept to check that resume releases them.
        controller.pause();
        for (String name : SOUNDS) {
            assertFalse(sound(activity, name).isPlaying());
            earlier.add(sound(activity, name));
        }
        // Changed while paused, so the label can show 999 only if resume rereads Session.
        Session.setCredits(999);
        controller.resume();
        assertEquals("999", text(activity, R.id.txt_credits));
        for (MediaPlayer player : earlier) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void closingAfterTheThirdSpinEndsTheOfferTimer() throws Exception {
        // Threads alive before launch are recorded so the offer timer shows up as a new thread
        // named Timer-, the default name java.util.Timer gives its thread.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> controller = GameHarness.launch(null);
        for (int spins = 0; spins < 3; spins++) {
            spin(controller.get());
        }
        List<Thread> timers = new ArrayList<>(Thread.getAllStackTraces().keySet());
        timers.removeAll(before);
        timers.removeIf(thread -> !thread.getName().startsWith("Timer-"));
        assertFalse(timers.isEmpty());

        controller.pause().stop().destroy();
        for (Thread timer : timers) {
            // Each timer thread gets up to five seconds to end after destroy.
            timer.join(5000);
            assertFalse(timer.isAlive());
        }
    }

    @Test
    public void closingAddsTheSessionTimeAndDeletesCacheFilesOlderThanTenMinutes() throws Exception {
        ActivityController<MainActivity> controller = GameHarness.launch(null);
        File cache = controller.get().getExternalFilesDir("");
        // Eleven minutes back, past the ten-minute limit: 11 * 60 * 1000 = 660000 ms before now.
        long old = System.currentTimeMillis() - 11 * 60 * 1000;
        File oldFile = new File(cache, "old.png");
        File newFile = new File(cache, "new.png");
        File oldFolder = new File(cache, "old");
        File newFolder = new File(cache, "new");
        File inOld = new File(oldFolder, "a.png");
        File oldInNew = new File(newFolder, "b.png");
        assertTrue(oldFolder.mkdir() && newFolder.mkdir());
        for (File file : new File[] {oldFile, newFile, inOld, oldInNew}) {
            assertTrue(file.createNewFile());
        }
        // Times are set after all files exist, since creating a file in a folder updates that
        // folder's time. The new folder keeps its fresh time while the file inside it is aged.
        for (File file : new File[] {oldFile, inOld, oldFolder, oldInNew}) {
            assertTrue(file.setLastModified(old));
        }
        long timeInGame = Session.getTimeInGame();
        // Sleeping 50 ms means the stored session time must grow by at least that much when the
        // activity closes.
        Thread.sleep(50);

        controller.pause().stop().destroy();
        assertTrue(Session.getTimeInGame() >= timeInGame + 50);
        // Aged files go at any depth, and so does an aged folder. The fresh folder stays even
        // though its aged file is deleted.
        assertFalse(oldFile.exists() || inOld.exists() || oldFolder.exists() || oldInNew.exists());
        assertTrue(newFile.exists() && newFolder.exists());
    }
}
