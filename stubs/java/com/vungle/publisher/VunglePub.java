/*
 * Stand-in for the Vungle video ads SDK: ad services are not rebuilt here. It plays no video; playAd
 * reports a started and completed view to the listeners on the main thread, so that the game runs.
 */
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VunglePub {

    private static final VunglePub INSTANCE = new VunglePub();

    private EventListener[] eventListeners = new EventListener[0];

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
    }

    public void setEventListeners(EventListener... listeners) {
        eventListeners = listeners;
    }

    public void playAd() {
        final EventListener[] listeners = eventListeners;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventListener listener : listeners) {
                listener.onAdStart();
                listener.onVideoView(true, 0, 0);
                listener.onAdEnd(true);
            }
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
