/*
 * Stand-in for the kankan android-wheel library, which no registry serves here: a small working
 * replacement written from this game's calls, with only the members the game uses.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
