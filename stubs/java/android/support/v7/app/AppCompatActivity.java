/*
 * Stand-in for the support library's AppCompatActivity, which no registry here serves: a small
 * working replacement with only the members this game calls.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        // This never returns null, unlike AppCompat, which returns null without a bar.
        return new ActionBar(getActionBar());
    }
}
