/*
 * Stand-in for the Vungle video ads SDK: ad services are not rebuilt here.
 */
package com.vungle.publisher;

public interface EventListener {

    void onAdStart();

    void onAdUnavailable(String reason);

    void onAdEnd(boolean wasSuccessfulView);

    void onAdPlayableChanged(boolean isAdPlayable);

    void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
