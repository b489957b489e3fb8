/*
 * Pays prizes into the balance kept in Session. Each set method reads the current credits and bet,
 * picks a fixed payout for a bet of 1, 2 or 3, multiplies it by x2Prize, records that as the
 * winnings and writes the new balance back. The constructor runs Session.init, which every later
 * Session call here depends on. For a bet outside 1 to 3 no case matches: Session.setWinnings is
 * not called, so the previous winnings stay stored, and the unchanged balance is written back.
 */
package com.pririrel.triplepayslot.gold;

import android.app.Activity;

import com.pririrel.triplepayslot.utils.Session;

public class Item {

    private int x2Prize = 1;    // Prize multiplier; 1 means no doubling.

    public Item(Activity act) {
        Session.init(act);
    }

    /**
     * The multiplier stays on this instance for every later payout until it is set again; with 2
     * and a bet of 3, setDiamond pays 9000 * 2 = 18000.
     */
    public void setX2Prize(int x2Prize) {
        this.x2Prize = x2Prize;
    }

    public void setDiamond() {
        int winnings = 0;
        long credits = Session.getCredits();
        long bet = Session.getBet();

        // This table is not proportional to the bet: a bet of 3 pays 9000, far more than three
        // times the 800 for a bet of 1.
        switch ((int) bet) {
            case 1:
                winnings = 800 * x2Prize;
                credits += winnings;
                Session.setWinnings(winnings);
                break;
            case 2:
                winnings = 1600 * x2Prize;
                credits += winnings;
                Session.setWinnings(winnings);
                break;
            case 3:
                winnings = 9000 * x2Prize;
                credits += winnings;
                Session.setWinnings(winnings);
                break;
        }

        // Runs even when no case matched, so the balance is always written back, changed or not.
        Session.setCredits(credits);
    }

    public void setSeven() {
        int winnings = 0;
        long credits = Session.getCredits();
        long bet = Session.getBet();

        // Pays 80 for each unit of bet, so 80, 160 and 240.
        switch ((int) bet) {
            case 1:
                winnings = 80 * x2Prize;
                credits += winnings;
                Session.setWinnings(winnings);
                break;
            case 2:
                winnings = 160 * x2Prize;
                credits += winnings;
                Session.setWinnings(winnings);
                break;
            case 3:
                winnings = 240 * x2Prize;
                credits += winnings;
                Session.setWinnings(winnings);
                break;
        }

        Session.setCredits(credits);
    }

    public void setTripleBar() {
        int winnings = 0;
        long credits = Session.getCredits();
        long bet = Session.getBet();

        // Pays 40 for each unit of bet, so 40, 80 and 120.
        switch ((int) bet) {
            case 1:
                winnings = 40 * x2Prize;
                credits += winnings;
                Session.setWinnings(winnings);
                break;
            case 2:
                winnings = 80 * x2Prize;
                credits += winnings;
                Session.setWinnings(winnings);
                break;
            case 3:
                winnings = 120 * x2Prize;
                credits += winnings;
                Session.setWinnings(winnings);
                break;
        }

        Session.setCredits(credits);
    }

    public void setDoubleBar() {
        int winnings = 0;
        long credits = Session.getCredits();
        long bet = Session.getBet();

        // Pays 25 for each unit of bet, so 25, 50 and 75.
        switch ((int) bet) {
            case 1:
                winnings = 25 * x2Prize;
                credits += winnings;
                Session.setWinnings(winnings);
                break;
            case 2:
                winnings = 50 * x2Prize;
                credits += winnings;
                Session.setWinnings(winnings);
                break;
            case 3:
                winnings = 75 * x2Prize;
                credits += winnings;
                Session.setWinnings(winnings);
                break;
        }

        Session.setCredits(credits);
    }

    public void setBarCherry() {
        int winnings = 0;
        long credits = Session.getCredits();
        long bet = Session.getBet();

        // Pays 10 for each unit of bet, so 10, 20 and 30.
        switch ((int) bet) {
            case 1:
                winnings = 10 * x2Prize;
                credits += winnings;
                Session.setWinnings(winnings);
                break;
            case 2:
                winnings = 20 * x2Prize;
                credits += winnings;
                Session.setWinnings(winnings);
                break;
            case 3:
                winnings = 30 * x2Prize;
                credits += winnings;
                Session.setWinnings(winnings);
                break;
        }

        Session.setCredits(credits);
    }

    public void setSingleCherry() {
        int winnings = 0;
        long credits = Session.getCredits();
        long bet = Session.getBet();

        // Pays 2 for each unit of bet, so 2, 4 and 6.
        switch ((int) bet) {
            case 1:
                winnings = 2 * x2Prize;
                credits += winnings;
                Session.setWinnings(winnings);
                break;
            case 2:
                winnings = 4 * x2Prize;
                credits += winnings;
                Session.setWinnings(winnings);
                break;
            case 3:
                winnings = 6 * x2Prize;
                credits += winnings;
                Session.setWinnings(winnings);
                break;
        }

        Session.setCredits(credits);
    }

    public void setBarCherry2() {
        int winnings = 0;
        long credits = Session.getCredits();
        long bet = Session.getBet();

        // Pays 5 for each unit of bet, so 5, 10 and 15.
        switch ((int) bet) {
            case 1:
                winnings = 5 * x2Prize;
                credits += winnings;
                Session.setWinnings(winnings);
                break;
            case 2:
                winnings = 10 * x2Prize;
                credits += winnings;
                Session.setWinnings(winnings);
                break;
            case 3:
                winnings = 15 * x2Prize;
                credits += winnings;
                Session.setWinnings(winnings);
                break;
        }

        Session.setCredits(credits);
    }
}
