/*
 * Tests the pay rules without launching the game; an empty Activity only supplies a context for
 * Session, Item and Winnings. It covers the pay table for each combination at bets one to three,
 * with and without the 2x prize. It also covers how getGold classifies reel positions into
 * GoldType, and how Session keeps the bet in range.
 */
package com.pririrel.triplepayslot;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.pririrel.triplepayslot.gold.GoldType;
import com.pririrel.triplepayslot.gold.Item;
import com.pririrel.triplepayslot.gold.Winnings;
import com.pririrel.triplepayslot.utils.Constants;
import com.pririrel.triplepayslot.utils.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    private Activity activity;

    @Before
    public void setUp() {
        // The activity is built but not set up; it only serves as the context passed in.
        activity = Robolectric.buildActivity(Activity.class).get();
        Session.init(activity);
    }

    @Test
    public void payTableScalesWithTheBetAndDoublesWithThe2xPrize() {
        Item item = new Item(activity);
        // Each setter pays one combination. pays lists the expected payout for bets 1, 2 and 3 in
        // the same order, so row 0 belongs to setDiamond.
        Runnable[] tables = {item::setDiamond, item::setSeven, item::setTripleBar, item::setDoubleBar,
                item::setBarCherry, item::setBarCherry2, item::setSingleCherry};
        long[][] pays = {{800, 1600, 9000}, {80, 160, 240}, {40, 80, 120}, {25, 50, 75}, {10, 20, 30},
                {5, 10, 15}, {2, 4, 6}};
        for (int x2 = 1; x2 <= 2; x2++) {
            item.setX2Prize(x2);
            for (int table = 0; table < tables.length; table++) {
                for (int bet = 1; bet <= 3; bet++) {
                    // Credits reset to 1000 each case, so the credit check sees only this payout.
                    // For example, seven at bet 2 with the 2x prize wins 160 * 2 = 320, and
                    // credits become 1320.
                    Session.setCredits(1000);
                    Session.setBet(bet);
                    tables[table].run();
                    assertEquals(pays[table][bet - 1] * x2, Session.getWinnings());
                    assertEquals(1000 + pays[table][bet - 1] * x2, Session.getCredits());
                }
            }
        }
    }

    @Test
    public void getGoldRecognisesEachCombination() {
        int[] order = {R.drawable.slot_sevenfuego, R.drawable.slot_jackpot, R.drawable.slot_seven,
                R.drawable.slot_bar2x, R.drawable.slot_cherry, R.drawable.slot_bell};
        // Overwrites the first six entries of the shared reel array so each position below names a
        // known symbol; getGold is given positions, and the symbol there decides the result.
        System.arraycopy(order, 0, Constants.items, 0, order.length);
        int fuego = 0, jackpot = 1, seven = 2, bar2x = 3, cherry = 4, bell = 5;
        Winnings winnings = new Winnings(activity);

        assertEquals(GoldType.SEVEN_FUEGO, winnings.getGold(fuego, fuego, fuego));
        assertEquals(GoldType.JACKPOT, winnings.getGold(jackpot, jackpot, jackpot));
        assertEquals(GoldType.SEVEN, winnings.getGold(seven, seven, seven));
        assertEquals(GoldType.DOLLAR, winnings.getGold(bar2x, bar2x, bar2x));
        assertEquals(GoldType.CHERRY, winnings.getGold(cherry, cherry, cherry));
        assertEquals(GoldType.BELL, winnings.getGold(bell, bell, bell));
        // a cherry beside a pair of anything, in each place
        assertEquals(GoldType.THREE_DIFFERENT_BAR, winnings.getGold(cherry, jackpot, jackpot));
        assertEquals(GoldType.THREE_DIFFERENT_BAR, winnings.getGold(fuego, cherry, fuego));
        assertEquals(GoldType.THREE_DIFFERENT_BAR, winnings.getGold(bell, bell, cherry));
        // bell, bar 2x and seven all count as bars
        assertEquals(GoldType.THREE_DIFFERENT_BAR, winnings.getGold(bell, seven, bar2x));
        // One cherry with no pair and no three bars pays the single-cherry prize, and two cherries
        // beside a bell fall here too.
        assertEquals(GoldType.SINGLE_CHERRY, winnings.getGold(fuego, jackpot, cherry));
        assertEquals(GoldType.SINGLE_CHERRY, winnings.getGold(cherry, cherry, bell));
        // With no cherry, no triple and not all bars, nothing pays and getGold returns null; a
        // pair without a cherry is also null.
        assertEquals(null, winnings.getGold(fuego, jackpot, seven));
        assertEquals(null, winnings.getGold(bell, bell, jackpot));
    }

    @Test
    public void sessionKeepsTheBetBetweenOneAndTheCredits() {
        // A bet above the credits is cut down to them, so 3 with 2 credits becomes 2.
        Session.setCredits(2);
        Session.setBet(3);
        assertEquals(2, Session.getBet());

        TextView label = new TextView(activity);
        // The TextView overload steps the bet and writes it to the label. Stepping past the limit
        // of 2 credits goes back to 1, then up to 2.
        Session.setBet(label);
        assertEquals("1", label.getText().toString());
        Session.setBet(label);
        assertEquals("2", label.getText().toString());

        // With no credits the bet still stays at 1, the bottom of its range.
        Session.setCredits(0);
        Session.setBet(1);
        assertEquals(1, Session.getBet());
    }
}
