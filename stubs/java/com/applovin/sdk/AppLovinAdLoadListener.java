/*
 * Stand-in for the AppLovin ads SDK: ad services are not rebuilt here. It loads and shows no ad;
 * it only reports the callbacks an ad would, so that the game runs.
 */
package com.applovin.sdk;

public interface AppLovinAdLoadListener {

    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
