/*
 * Feeds a wheel widget. The item count is the length of Constants.items, and each item is an
 * ImageView showing the drawable stored at that index, so changing the array's contents changes
 * what the reels show.
 */
package com.pririrel.triplepayslot.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pririrel.triplepayslot.utils.Constants;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

/**
 * One wheel item per reel symbol in Constants.items.
 */
public class SlotAdapter extends AbstractWheelAdapter {

    private Context mContext;

    public SlotAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemsCount() {
        return Constants.items.length;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Reuses the recycled view only when it is an ImageView; the image is set either way.
        ImageView imageView = cachedView instanceof ImageView ? (ImageView) cachedView : new ImageView(mContext);
        imageView.setImageResource(Constants.items[index]);
        return imageView;
    }
}
