/*
 * Stand-in for the AppLovin ads SDK: ad services are not rebuilt here. It loads and shows no ad;
 * it only reports the callbacks an ad would, so that the game runs.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }
}
