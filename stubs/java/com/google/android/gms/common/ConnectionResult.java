/*
 * Stand-in for Google sign-in and Play Games services: sign-in services are not rebuilt here. It
 * signs in at once and keeps the leaderboard scores of this device in memory, so that the game runs.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/** A failed connection; this stand-in never fails, so it has no resolution. */
public class ConnectionResult {

    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no resolution");
    }
}
