/*
 * Checks the leaderboard flow under Robolectric. Tapping LEADERBOARD first raises SignInDialog,
 * and only after its Sign in button does it open LeaderboardActivity. A later win replaces the
 * submitted score only when it beats the last one. The score adapter loads avatars from a local
 * HTTP server. Started activities are seen through the shadow's queue of started intents, not by
 * running them.
 */
package com.pririrel.triplepayslot;

import static com.pririrel.triplepayslot.GameHarness.idle;
import static com.pririrel.triplepayslot.GameHarness.idleUntil;
import static com.pririrel.triplepayslot.GameHarness.latestDialog;
import static com.pririrel.triplepayslot.GameHarness.spin;
import static com.pririrel.triplepayslot.GameHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.pririrel.triplepayslot.adapters.LeaderboardScoresArrayAdapter;
import com.pririrel.triplepayslot.utils.Session;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    /** Taps LEADERBOARD and returns the screen it opens, or null when none opens. */
    private static Intent tapLeaderboard(MainActivity activity) {
        // getNextStartedActivity removes what it returns, so each call sees only activities
        // started since the previous one.
        activity.findViewById(R.id.btn_leaderboard).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void signIn(MainActivity activity) {
        // Before sign-in, a tap must start nothing and must show the sign-in dialog instead.
        assertEquals(null, tapLeaderboard(activity));
        AlertDialog signIn = latestDialog();
        assertTrue(signIn instanceof SignInDialog);
        // The positive button runs the activity's SignInListener; idle lets anything that handler
        // posted run.
        signIn.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void leaderboardAsksToSignInFirstThenOpensTheTopScores() {
        MainActivity activity = GameHarness.start();
        signIn(activity);
        AlertDialog signIn = latestDialog();

        Intent leaderboard = tapLeaderboard(activity);
        assertEquals(LeaderboardActivity.class.getName(), leaderboard.getComponent().getClassName());
        // The second tap opens the list without raising a new dialog, so the latest dialog is
        // still the sign-in one.
        assertSame(signIn, latestDialog());
    }

    @Test
    public void winningSpinsAboveTheLastScoreAreSubmittedAndListed() {
        MainActivity activity = GameHarness.start();
        signIn(activity);
        // With every reel position on the seven, the first spin surely wins, and its credit total
        // becomes the score sent.
        GameHarness.onlySymbol(R.drawable.slot_seven);
        spin(activity);
        long best = Session.getCredits();
        // Cutting credits to 10 puts the next win below the first total. The second spin leaves 49
        // credits, which must not replace the stored score.
        Session.setCredits(10);
        spin(activity);
        assertEquals(49, Session.getCredits());
        // 49 is not above the last score sent, so it is not sent
        assertEquals(best, (long) ReflectionHelpers.getField(activity, "mCurrentScore"));

        // The intent from the tap is built into a real LeaderboardActivity. The list is the
        // content frame's only child because that screen sets a bare ListView.
        Activity screen = Robolectric.buildActivity(LeaderboardActivity.class, tapLeaderboard(activity)).setup().get();
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The single row shows rank 1 with the first spin's total, so the list shows what the
        // buffer held.
        assertEquals("1", text(row, R.id.rankTextView));
        assertEquals(String.valueOf(best), text(row, R.id.scoreTextView));
    }

    @Test
    public void avatarsLoadFromAReachableUrlAndKeepThePlaceholderOtherwise() throws Exception {
        // The launcher icon serves as a real PNG body; the assertion below expects it to decode 48
        // pixels wide.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png"));
        // Port 0 lets the system pick a free loopback port, which is read back into base.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Only /avatar.png is registered, so a request for /missing.png gets the server's 404 and
        // that download fails.
        server.createContext("/avatar.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            LeaderboardScoresArrayAdapter adapter = new LeaderboardScoresArrayAdapter(activity, new LeaderboardScore[] {
                    new LeaderboardScore(1, "Ann", 900, base + "/avatar.png"),
                    new LeaderboardScore(2, "Bob", 800, base + "/missing.png")});
            ImageView loaded = (ImageView) adapter.getView(0, null, null).findViewById(R.id.avatarImageView);
            ImageView failed = (ImageView) adapter.getView(1, null, null).findViewById(R.id.avatarImageView);
            // Both drawables are captured before any download can finish, so later changes can be
            // compared against them.
            Drawable placeholder = failed.getDrawable();
            Drawable loading = loaded.getDrawable();

            // The first row changes only after the background download ends and its result runs on
            // the main looper; idleUntil keeps idling while it waits.
            idleUntil(() -> loaded.getDrawable() != loading);
            assertEquals(48, ((BitmapDrawable) loaded.getDrawable()).getBitmap().getWidth());
            // Nothing marks a failed load, so the test waits a fixed 300 ms, drains the looper and
            // checks that the placeholder is the very same object.
            Thread.sleep(300);
            idle();
            assertSame(placeholder, failed.getDrawable());
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0);
        }
    }
}
