/*
 * Stand-in for the kankan android-wheel library, which no registry serves here: a small working
 * replacement written from this game's calls, with only the members the game uses.
 */
package kankan.wheel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

/**
 * A vertical wheel that shows the current item in the middle row (framed as the pay line) with its
 * neighbours above and below. {@link #scroll} turns it over a number of items, animated.
 */
public class WheelView extends LinearLayout {

    private static final int VISIBLE_ITEMS = 3;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint payLinePaint = new Paint();
    private AbstractWheelAdapter viewAdapter;
    private int currentItem;
    private boolean cyclic;

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        payLinePaint.setStyle(Paint.Style.STROKE);
        payLinePaint.setStrokeWidth(3);
        payLinePaint.setColor(Color.RED);
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        viewAdapter = adapter;
        showItems();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        showItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to {@code index}, wrapped into range when the wheel is cyclic; ignored when out of range otherwise. */
    public void setCurrentItem(int index) {
        int count = viewAdapter.getItemsCount();
        if (cyclic) {
            index = Math.floorMod(index, count);
        } else if (index < 0 || index >= count) {
            return;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            showItems();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** Turns the wheel over {@code itemsToScroll} items (backwards when negative) in {@code time} ms. */
    public void scroll(final int itemsToScroll, int time) {
        final int start = currentItem;
        ValueAnimator animator = ValueAnimator.ofInt(0, itemsToScroll);
        animator.setDuration(time);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> setCurrentItem(start + (int) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(WheelView.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setCurrentItem(start + itemsToScroll);
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(WheelView.this);
                }
            }
        });
        animator.start();
    }

    private void showItems() {
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        for (int row = 0; row < VISIBLE_ITEMS; row++) {
            int index = currentItem + row - VISIBLE_ITEMS / 2;
            View cachedView = getChildAt(row);
            View item = viewAdapter.getItem(Math.floorMod(index, count), cachedView, this);
            item.setVisibility(cyclic || (index >= 0 && index < count) ? VISIBLE : INVISIBLE);
            if (item != cachedView) {
                if (cachedView != null) {
                    removeViewAt(row);
                }
                addView(item, row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View payLine = getChildAt(VISIBLE_ITEMS / 2);
        if (payLine != null) {
            canvas.drawRect(1, payLine.getTop(), getWidth() - 1, payLine.getBottom(), payLinePaint);
        }
    }
}
