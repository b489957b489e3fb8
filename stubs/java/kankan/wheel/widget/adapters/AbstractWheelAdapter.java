/*
 * Stand-in for the kankan android-wheel library, which no registry serves here: a small working
 * replacement written from this game's calls, with only the members the game uses.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/** Gives the wheel its items. */
public abstract class AbstractWheelAdapter {

    public abstract int getItemsCount();

    /** The view of item {@code index}; {@code cachedView} is a view of this adapter to reuse, or null. */
    public abstract View getItem(int index, View cachedView, ViewGroup parent);
}
