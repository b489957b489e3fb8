/*
 * Tests spins on the main screen: taking the bet, paying by the Winnings table, stepping the bet,
 * hold-to-repeat, skipping the win count-up, refusing a spin at zero credits and muting.
 * GameHarness.spin runs a spin through to its end. onlySymbol fixes every reel to one symbol so
 * that payouts are known in advance. Figures are read both from Session and from the on-screen
 * text. The text can lag because it is updated through the main looper, hence idleUntil. Private
 * sound players and the static mWinnings are read by reflection.
 */
package com.pririrel.triplepayslot;

import static com.pririrel.triplepayslot.GameHarness.idleFor;
import static com.pririrel.triplepayslot.GameHarness.idleUntil;
import static com.pririrel.triplepayslot.GameHarness.imageOf;
import static com.pririrel.triplepayslot.GameHarness.onlySymbol;
import static com.pririrel.triplepayslot.GameHarness.spin;
import static com.pririrel.triplepayslot.GameHarness.text;
import static com.pririrel.triplepayslot.GameHarness.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import com.pririrel.triplepayslot.gold.GoldType;
import com.pririrel.triplepayslot.gold.Winnings;
import com.pririrel.triplepayslot.utils.Constants;
import com.pririrel.triplepayslot.utils.Session;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SpinTest {

    @Test
    public void spinFromFreshStartTakesTheBetAndPaysWhatThePayLineShows() throws Exception {
        MainActivity activity = GameHarness.start();
        // A fresh start shows bet 1, 250 credits and 0 winnings.
        assertEquals("1", text(activity, R.id.txt_bet));
        assertEquals("250", text(activity, R.id.txt_credits));
        assertEquals("0", text(activity, R.id.txt_winnings));

        spin(activity);

        int[] payLine = new int[3];
        for (int reel = 0; reel < 3; reel++) {
            // The reels have view ids 1, 2 and 3. Each reel's current item is its pay-line symbol,
            // and the wheel's middle child (index 1) must show that item's image from
            // Constants.items.
            WheelView wheel = (WheelView) activity.findViewById(reel + 1);
            payLine[reel] = wheel.getCurrentItem();
            assertEquals(Constants.items[payLine[reel]], imageOf(wheel.getChildAt(1)));
        }
        // getGold returns null for a losing line. The test expects winnings of 0 exactly in that
        // case, and credits of 250 − 1 + won either way.
        GoldType gold = new Winnings(activity).getGold(payLine[0], payLine[1], payLine[2]);
        long won = Session.getWinnings();
        assertEquals(gold == null, won == 0);
        assertEquals(249 + won, Session.getCredits());
        idleUntil(() -> text(activity, R.id.txt_credits).equals(String.valueOf(249 + won))
                && text(activity, R.id.txt_winnings).equals(String.valueOf(won)));
    }

    @Test
    public void eachSymbolPaysItsTableAndBigWinsShowTheirSplash() throws Exception {
        MainActivity activity = GameHarness.start();
        int[] symbol = {R.drawable.slot_seven, R.drawable.slot_sevenfuego, R.drawable.slot_jackpot,
                R.drawable.slot_bar2x, R.drawable.slot_bell, R.drawable.slot_cherry};
        // These are the bet-1 payouts. For example, slot_sevenfuego pays 800, taking credits from
        // c to c − 1 + 800. It shows splash_jackpot, slot_jackpot shows splash_bigwin, and only
        // slot_jackpot plays mBigWinSound.
        long[] pays = {40, 800, 80, 25, 10, 10};
        int[] splash = {0, R.drawable.splash_jackpot, R.drawable.splash_bigwin, 0, 0, 0};
        String[] sound = {"mWinSound", "mWinSound", "mBigWinSound", "mWinSound", "mWinSound", "mWinSound"};
        for (int i = 0; i < symbol.length; i++) {
            onlySymbol(symbol[i]);
            long credits = Session.getCredits();
            spin(activity);
            assertEquals(pays[i], Session.getWinnings());
            assertEquals(credits - 1 + pays[i], Session.getCredits());
            assertTrue(((MediaPlayer) ReflectionHelpers.getField(activity, sound[i])).isPlaying());
            View splashView = activity.findViewById(R.id.img_splash);
            if (splash[i] == 0) {
                // Symbols without a splash leave the splash image empty.
                assertEquals(null, ((android.widget.ImageView) splashView).getDrawable());
            } else {
                assertEquals(splash[i], imageOf(splashView));
            }
        }
    }

    @Test
    public void betOneStepsOneTwoThreeOneAndBetMaxSpinsAtThree() {
        MainActivity activity = GameHarness.start();
        View betOne = activity.findViewById(R.id.btn_betone);
        StringBuilder bets = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // Bet One cycles 1→2→3→1, so three taps from a bet of 1 show 2, then 3, then 1.
            betOne.performClick();
            bets.append(text(activity, R.id.txt_bet));
        }
        assertEquals("231", bets.toString());

        activity.findViewById(R.id.btn_betmax).performClick();
        assertEquals("3", text(activity, R.id.txt_bet));
        // Bet Max sets the bet to 3 and starts a spin, so right after the click the credits read
        // 250 − 3 = 247.
        assertEquals("247", text(activity, R.id.txt_credits));
    }

    @Test
    public void losingSpinKeepsTheBetWithinTheCreditsLeft() {
        MainActivity activity = GameHarness.start();
        // The loop runs at most 50 times. Each try resets to 5 credits and bet 3, and the first
        // try always runs. It stops as soon as a spin loses.
        for (int tries = 0; tries < 50 && (tries == 0 || Session.getWinnings() != 0); tries++) {
            Session.setCredits(5);
            Session.setBet(3);
            spin(activity);
        }
        assertEquals(0, Session.getWinnings());
        // After a loss, 5 − 3 = 2 credits remain, so the bet drops from 3 to 2 to fit what is
        // left, both in Session and on screen.
        assertEquals(2, Session.getCredits());
        assertEquals(2, Session.getBet());
        assertEquals("2", text(activity, R.id.txt_bet));
    }

    @Test
    public void holdingSpinRepeatsSpinsUntilTheStopTap() {
        MainActivity activity = GameHarness.start();
        View spinButton = activity.findViewById(R.id.btn_spin);
        AtomicInteger spins = GameHarness.countSpins(activity);

        // Holding the button for 500 ms before release switches to auto-spin. The button shows the
        // stop image and at least 3 spins run in 20 s.
        touch(spinButton, MotionEvent.ACTION_DOWN);
        idleFor(500);
        touch(spinButton, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.stop_button, imageOf(spinButton));
        idleFor(20000);
        assertTrue(spins.get() >= 3);

        // A tap stops auto-spin. The next 10 s let the spin in progress finish, and after that no
        // spin starts over 20 s.
        touch(spinButton, MotionEvent.ACTION_DOWN);
        touch(spinButton, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.spin_normal, imageOf(spinButton));
        idleFor(10000);
        int stopped = spins.get();
        idleFor(20000);
        assertEquals(stopped, spins.get());
    }

    @Test
    public void tapOnTheReelsWhileAWinCountsUpShowsTheFinalFiguresAtOnce() throws Exception {
        MainActivity activity = GameHarness.start();
        // slot_sevenfuego pays 800 at bet 1, so from 250 credits the final figures are 800
        // winnings and 250 − 1 + 800 = 1049 credits.
        onlySymbol(R.drawable.slot_sevenfuego);
        spin(activity);
        // The count-up runs on two threads held by the static mWinnings field, and the test takes
        // them before they finish.
        Winnings winnings = ReflectionHelpers.getStaticField(MainActivity.class, "mWinnings");
        Thread countUp = winnings.getWinThread();
        Thread creditCountUp = winnings.getCreditThread();
        assertTrue(countUp.isAlive());
        Thread.sleep(100);  // counts queue up on the main looper, which the test does not run

        // Touching the reel area shows the final figures at once and ends both threads, which are
        // given up to 500 ms each to stop.
        touch(activity.findViewById(R.id.ll_center), MotionEvent.ACTION_DOWN);
        assertEquals("800", text(activity, R.id.txt_winnings));
        assertEquals("1049", text(activity, R.id.txt_credits));
        countUp.join(500);
        creditCountUp.join(500);
        assertFalse(countUp.isAlive() || creditCountUp.isAlive());
        // Running the counts that queued up earlier must not pull the figures back below their
        // final values.
        GameHarness.idle();
        assertEquals("800", text(activity, R.id.txt_winnings));
        assertEquals("1049", text(activity, R.id.txt_credits));
    }

    @Test
    public void spinWithZeroCreditsIsRefusedWithTheFreeSpinOffer() {
        MainActivity activity = GameHarness.start();
        // A spin at 0 credits is refused: a toast is shown, no credits change, and the prize offer
        // dialog opens.
        Session.setCredits(0);
        spin(activity);
        assertEquals("You have 0 credits", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Session.getCredits());
        assertEquals("Watch a video and win a prize!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void soundButtonMutesEverySoundAndRestoresIt() {
        MainActivity activity = GameHarness.start();
        View sound = activity.findViewById(R.id.btn_sound);
        // These are the four media players that the sound button controls.
        String[] players = {"mSpinSound", "mWinSound", "mBigWinSound", "mJackpotSound"};

        sound.performClick();
        assertEquals(R.drawable.sound_off, imageOf(sound));
        for (String player : players) {
            // Muting sets each player's left volume to 0, and unmuting sets it back above 0.
            assertEquals(0f, shadowOf((MediaPlayer) ReflectionHelpers.getField(activity, player)).getLeftVolume(), 0);
        }
        sound.performClick();
        assertEquals(R.drawable.sound_on, imageOf(sound));
        for (String player : players) {
            assertTrue(shadowOf((MediaPlayer) ReflectionHelpers.getField(activity, player)).getLeftVolume() > 0);
        }
    }
}
