/*
 * Stand-in for Google sign-in and Play Games services: sign-in services are not rebuilt here. It
 * signs in at once and keeps the leaderboard scores of this device in memory, so that the game runs.
 */
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {

    private final long rank;
    private final String scoreHolderDisplayName;
    private final long rawScore;
    private final String scoreHolderIconImageUrl;

    public LeaderboardScore(long rank, String scoreHolderDisplayName, long rawScore, String scoreHolderIconImageUrl) {
        this.rank = rank;
        this.scoreHolderDisplayName = scoreHolderDisplayName;
        this.rawScore = rawScore;
        this.scoreHolderIconImageUrl = scoreHolderIconImageUrl;
    }

    public String getDisplayRank() {
        return String.valueOf(rank);
    }

    public String getScoreHolderDisplayName() {
        return scoreHolderDisplayName;
    }

    public long getRawScore() {
        return rawScore;
    }

    public String getDisplayScore() {
        return String.valueOf(rawScore);
    }

    public String getScoreHolderIconImageUrl() {
        return scoreHolderIconImageUrl;
    }

    public LeaderboardScore freeze() {
        return new LeaderboardScore(rank, scoreHolderDisplayName, rawScore, scoreHolderIconImageUrl);
    }
}
