/*
 * Keeps process-wide state in statics: a visibility flag that activityResumed and activityPaused
 * flip, and a score array one screen stores and LeaderboardActivity reads. Both live only as long
 * as the process, so a fresh process starts with false and null.
 */
package com.pririrel.triplepayslot;

import android.app.Application;

import com.google.android.gms.games.leaderboard.LeaderboardScore;

/**
 * Remembers whether MainActivity is in front, and holds the top scores that MainActivity hands to
 * LeaderboardActivity.
 */
public class CustomApplication extends Application {

    private static boolean activityVisible;
    /**
     * Null until setLeaderboardScoreBuffer is first called; the setter keeps the caller's array
     * reference.
     */
    private static LeaderboardScore[] leaderboardScoreBuffer;

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    public static LeaderboardScore[] getLeaderboardScoreBuffer() {
        return leaderboardScoreBuffer;
    }

    public static void setLeaderboardScoreBuffer(LeaderboardScore[] leaderboardScores) {
        leaderboardScoreBuffer = leaderboardScores;
    }
}
