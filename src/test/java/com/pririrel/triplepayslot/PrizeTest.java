/*
 * Tests the prize offer, its two prizes (double winnings and free spins) and the rate prompt. Each
 * is driven by time that the looper advances. The @Config makes the game's classes read that
 * clock, so idleFor moves through MainActivity's PRIZE_DIALOG_DELAY and RUNNABLE_UPDATE_DELAY and
 * the three-day rate interval without real waiting. takePrize reaches the offer through a spin
 * refused at zero credits, then presses one of its buttons. Session values are set directly to
 * arrange state and read directly to check it.
 */
package com.pririrel.triplepayslot;

import static com.pririrel.triplepayslot.GameHarness.idle;
import static com.pririrel.triplepayslot.GameHarness.idleFor;
import static com.pririrel.triplepayslot.GameHarness.imageOf;
import static com.pririrel.triplepayslot.GameHarness.latestDialog;
import static com.pririrel.triplepayslot.GameHarness.shownMessages;
import static com.pririrel.triplepayslot.GameHarness.spin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.pririrel.triplepayslot.utils.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
// The game's own classes read the clock that the looper advances.
@Config(instrumentedPackages = "com.pririrel.triplepayslot")
public class PrizeTest {

    private static final String OFFER = "Watch a video and win a prize!";
    private static final String RATE = "Would you like to rate our app?";
    /**
     * Three days in milliseconds is 3 × 24 × 60 × 60 × 1000 = 259200000. Setting the last rate
     * time THREE_DAYS + 1 ms back puts it just past that interval.
     */
    private static final long THREE_DAYS = 259200000L;

    /** A spin refused for 0 credits brings up the offer; the player then takes one of its prizes. */
    private static void takePrize(MainActivity activity, int button) {
        // Zero credits makes the spin refused, which brings up the offer. Credits are restored to
        // 100 before the click so that later spins have a bet to take. BUTTON_POSITIVE gives
        // double winnings and BUTTON_NEGATIVE gives free spins, as the tests below show.
        Session.setCredits(0);
        spin(activity);
        Session.setCredits(100);
        latestDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void offerShowsOnceAfterTheThirdSpinAndAgainFiveMinutesLater() throws Exception {
        MainActivity activity = GameHarness.start();
        spin(activity);
        spin(activity);
        // Two spins are not enough; the offer appears only after the third.
        assertFalse(shownMessages().contains(OFFER));
        spin(activity);
        Thread.sleep(200); // the repeating timer's first run
        idle();
        assertEquals(1, Collections.frequency(shownMessages(), OFFER));

        latestDialog().dismiss();
        // After the first offer is dismissed, PRIZE_DIALOG_DELAY plus one update period of looper
        // time brings it up a second time.
        idleFor(MainActivity.PRIZE_DIALOG_DELAY + MainActivity.RUNNABLE_UPDATE_DELAY);
        assertEquals(2, Collections.frequency(shownMessages(), OFFER));
    }

    @Test
    public void twoTimesWinningsPaysDoubleUntilThePrizeExpires() {
        MainActivity activity = GameHarness.start();
        View logo = activity.findViewById(R.id.x2_logo);
        takePrize(activity, AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, logo.getVisibility());

        // With sevens on every reel, a bet-1 spin normally pays 40, so doubled it pays 80.
        GameHarness.onlySymbol(R.drawable.slot_seven);
        spin(activity);
        assertEquals(80, Session.getWinnings());

        // Two minutes of looper time outlast the prize: the logo is hidden and the same sevens
        // spin pays 40 again.
        idleFor(120000);
        assertEquals(View.INVISIBLE, logo.getVisibility());
        spin(activity);
        assertEquals(40, Session.getWinnings());
    }

    @Test
    public void freeSpinsRunByThemselvesWithoutTakingTheBetThenStop() {
        MainActivity activity = GameHarness.start();
        AtomicInteger spins = GameHarness.countSpins(activity);
        View logo = activity.findViewById(R.id.free_logo);
        takePrize(activity, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, logo.getVisibility());
        long credits = Session.getCredits();
        long highScore = Session.getHighScore();
        int manualSpins = spins.get();

        // Five minutes of looper time; the free spins are expected to run at least 20 times with
        // no taps.
        idleFor(300000);
        assertTrue(spins.get() - manualSpins >= 20);
        // The credit gain has to equal the high-score gain, which shows no bet was taken from the
        // free spins.
        assertEquals(Session.getHighScore() - highScore, Session.getCredits() - credits);
        assertEquals(View.INVISIBLE, logo.getVisibility());
        assertEquals(R.drawable.spin_normal, imageOf(activity.findViewById(R.id.btn_spin)));

        // After the prize ends, another 30 s of looper time must add no spins.
        int stopped = spins.get();
        idleFor(30000);
        assertEquals(stopped, spins.get());
    }

    @Test
    public void pausingDuringTheFreeSpinLoopDropsThePrize() {
        // launch(null) returns the controller so the test can pause the activity in the middle of
        // the loop.
        ActivityController<MainActivity> controller = GameHarness.launch(null);
        MainActivity activity = controller.get();
        AtomicInteger spins = GameHarness.countSpins(activity);
        takePrize(activity, AlertDialog.BUTTON_NEGATIVE);
        // One second lets the free-spin loop start before the pause.
        idleFor(1000);

        controller.pause();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.free_logo).getVisibility());
        assertEquals(R.drawable.spin_normal, imageOf(activity.findViewById(R.id.btn_spin)));
        // Five seconds let any spin already under way finish before the count is taken; 30 s more
        // must add none.
        idleFor(5000);
        int stopped = spins.get();
        idleFor(30000);
        assertEquals(stopped, spins.get());
    }

    @Test
    public void ratePromptOnTheThirdLaunchOpensTheStorePageAndIsNotAskedAgain() {
        for (int launch = 1; launch <= 2; launch++) {
            // Two full launches and teardowns make the start below the third launch. That launch
            // shows the rate prompt after one update period.
            GameHarness.launch(null).pause().stop().destroy();
        }
        MainActivity activity = GameHarness.start();
        idleFor(MainActivity.RUNNABLE_UPDATE_DELAY);
        assertEquals(RATE, shownMessages().get(shownMessages().size() - 1));

        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button opens the store page for the game's package with ACTION_VIEW.
        assertEquals("market://details?id=com.pririrel.triplepayslot", store.getDataString());

        // Backdating past three days would make the prompt due again. Since the count stays at 1,
        // an app that has been rated is not asked again.
        Session.setLastRateFireTime(ShadowSystem.currentTimeMillis() - THREE_DAYS - 1);
        idleFor(MainActivity.RUNNABLE_UPDATE_DELAY);
        assertEquals(1, Collections.frequency(shownMessages(), RATE));
    }

    @Test
    public void laterClosesTheRatePromptUntilThreeMoreDaysHavePassed() {
        MainActivity activity = GameHarness.start();
        idleFor(MainActivity.RUNNABLE_UPDATE_DELAY);
        // On a first launch no rate prompt appears.
        assertFalse(shownMessages().contains(RATE));

        // Backdating past three days makes the prompt due, and it shows on the next update period.
        Session.setLastRateFireTime(ShadowSystem.currentTimeMillis() - THREE_DAYS - 1);
        idleFor(MainActivity.RUNNABLE_UPDATE_DELAY);
        AlertDialog rate = latestDialog();
        assertEquals(RATE, String.valueOf(shadowOf(rate).getMessage()));
        // Later closes the dialog without marking the app rated, and no store page is started
        // (checked at the end).
        rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(rate.isShowing());
        assertFalse(Session.isRated());

        // One more period gives no repeat; only after backdating again does the prompt show a
        // second time.
        idleFor(MainActivity.RUNNABLE_UPDATE_DELAY);
        assertEquals(1, Collections.frequency(shownMessages(), RATE));
        Session.setLastRateFireTime(ShadowSystem.currentTimeMillis() - THREE_DAYS - 1);
        idleFor(MainActivity.RUNNABLE_UPDATE_DELAY);
        assertEquals(2, Collections.frequency(shownMessages(), RATE));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
