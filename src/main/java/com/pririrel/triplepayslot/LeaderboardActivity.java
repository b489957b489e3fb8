/*
 * Builds its whole screen in code, with no layout file: one ListView whose adapter wraps the score
 * array last stored in CustomApplication.
 */
package com.pririrel.triplepayslot;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.pririrel.triplepayslot.adapters.LeaderboardScoresArrayAdapter;

/**
 * Lists the top scores that MainActivity handed over through CustomApplication.
 */
public class LeaderboardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ListView listView = new ListView(this);
        // The buffer is read once, at creation, and whatever it holds, null included, goes
        // straight to the adapter.
        listView.setAdapter(new LeaderboardScoresArrayAdapter(this,
                CustomApplication.getLeaderboardScoreBuffer()));
        setContentView(listView);
    }
}
