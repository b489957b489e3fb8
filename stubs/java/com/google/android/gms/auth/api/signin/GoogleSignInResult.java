/*
 * Stand-in for Google sign-in and Play Games services: sign-in services are not rebuilt here. It
 * signs in at once and keeps the leaderboard scores of this device in memory, so that the game runs.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {

    private final boolean success;

    public GoogleSignInResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    /** This stand-in has no Google accounts. */
    public Object getSignInAccount() {
        return null;
    }
}
