/*
 * Takes the current bet off the credit balance kept in Session and returns the new balance as
 * text.
 */
package com.pririrel.triplepayslot.gold;

import android.app.Activity;

import com.pririrel.triplepayslot.utils.Session;

public class Credits {

    public Credits(Activity act) {
        Session.init(act);
    }

    public String reduceCredits() {
        long bet = Session.getBet();
        long credits = Session.getCredits();

        Session.setCredits(credits - bet);

        return "" + Session.getCredits();
    }
}
