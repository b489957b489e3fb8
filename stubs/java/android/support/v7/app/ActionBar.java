/*
 * Stand-in for the support library's ActionBar, which no registry here serves: a small working
 * replacement with only the members this game calls.
 */
package android.support.v7.app;

/** Wraps the window's action bar, which is null when the window has none. */
public class ActionBar {

    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar windowActionBar) {
        actionBar = windowActionBar;
    }

    public void hide() {
        if (actionBar != null) {
            actionBar.hide();
        }
    }
}
