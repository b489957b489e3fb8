/*
 * Stand-in for the AppLovin ads SDK: ad services are not rebuilt here. It loads and shows no ad;
 * it only reports the callbacks an ad would, so that the game runs.
 */
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.HashMap;

public class AppLovinIncentivizedInterstitial {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AppLovinAd loadedAd;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    /** Reports an ad received on the main thread; the ad is then ready to display. */
    public void preload(final AppLovinAdLoadListener listener) {
        mainHandler.post(() -> {
            loadedAd = new AppLovinAd();
            listener.adReceived(loadedAd);
        });
    }

    public boolean isAdReadyToDisplay() {
        return loadedAd != null;
    }

    /** Reports display, video start and end, the reward and the dismissal, in that order. */
    public void show(Activity activity, final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener videoListener,
                     final AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        final AppLovinAd ad = loadedAd;
        loadedAd = null;
        // Every show ends rewarded at once with no video, unlike the SDK, which plays an ad.
        mainHandler.post(() -> {
            displayListener.adDisplayed(ad);
            videoListener.videoPlaybackBegan(ad);
            videoListener.videoPlaybackEnded(ad, 100, true);
            rewardListener.userRewardVerified(ad, new HashMap<String, String>());
            displayListener.adHidden(ad);
        });
    }
}
