package com.pririrel.triplepayslot;

import static com.pririrel.triplepayslot.GameHarness.idleUntil;
import static com.pririrel.triplepayslot.GameHarness.text;
import static org.junit.Assert.assertEquals;

import com.pririrel.triplepayslot.gold.GoldType;
import com.pririrel.triplepayslot.gold.Winnings;
import com.pririrel.triplepayslot.utils.Session;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpinTest {

    @Test
    public void spinFromFreshStartTakesTheBetAndPaysWhatThePayLineShows() throws Exception {
        MainActivity activity = GameHarness.start();
        assertEquals("1", text(activity, R.id.txt_bet));
        assertEquals("250", text(activity, R.id.txt_credits));
        assertEquals("0", text(activity, R.id.txt_winnings));

        GameHarness.spin(activity);

        int[] payLine = new int[3];
        for (int reel = 0; reel < 3; reel++) {
            payLine[reel] = ((WheelView) activity.findViewById(reel + 1)).getCurrentItem();
        }
        GoldType gold = new Winnings(activity).getGold(payLine[0], payLine[1], payLine[2]);
        long won = Session.getWinnings();
        assertEquals(gold == null, won == 0);
        assertEquals(249 + won, Session.getCredits());
        idleUntil(() -> text(activity, R.id.txt_credits).equals(String.valueOf(249 + won))
                && text(activity, R.id.txt_winnings).equals(String.valueOf(won)));
    }
}
