/*
 * Stand-in for Google Mobile Ads: ad services are not rebuilt here. The banner loads no ad; once its
 * request is loaded it shows a plain grey placeholder, so that the game runs.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.GRAY);
    }
}
