/*
 * Stand-in for Google sign-in and Play Games services: sign-in services are not rebuilt here. It
 * signs in at once and keeps the leaderboard scores of this device in memory, so that the game runs.
 */
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps the best submitted score of the signed-in player per leaderboard, in memory. */
public class Leaderboards {

    private static final String PLAYER_NAME = "Player";

    public interface LoadPlayerScoreResult {

        LeaderboardScore getScore();
    }

    public interface LoadScoresResult {

        LeaderboardScoreBuffer getScores();
    }

    public interface SubmitScoreResult {

        LeaderboardScore getScoreData();
    }

    private final Map<String, Long> bestScores = new HashMap<>();

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(
            GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection) {
        final LeaderboardScore score = playerScore(leaderboardId);
        return new PendingResult<LoadPlayerScoreResult>(() -> score);
    }

    public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId,
                                                         int span, int leaderboardCollection, int maxResults) {
        List<LeaderboardScore> scores = new ArrayList<>();
        LeaderboardScore score = playerScore(leaderboardId);
        if (score != null && maxResults > 0) {
            scores.add(score);
        }
        final LeaderboardScoreBuffer buffer = new LeaderboardScoreBuffer(scores);
        return new PendingResult<LoadScoresResult>(() -> buffer);
    }

    public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
        Long best = bestScores.get(leaderboardId);
        if (best == null || best < score) {
            bestScores.put(leaderboardId, score);
        }
        final LeaderboardScore submitted = new LeaderboardScore(1, PLAYER_NAME, score, null);
        return new PendingResult<SubmitScoreResult>(() -> submitted);
    }

    private LeaderboardScore playerScore(String leaderboardId) {
        Long best = bestScores.get(leaderboardId);
        return best == null ? null : new LeaderboardScore(1, PLAYER_NAME, best, null);
    }
}
