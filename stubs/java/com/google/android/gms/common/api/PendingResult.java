/*
 * Stand-in for Google sign-in and Play Games services: sign-in services are not rebuilt here. It
 * signs in at once and keeps the leaderboard scores of this device in memory, so that the game runs.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/** A result that is delivered to its callback on the main thread. */
public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
