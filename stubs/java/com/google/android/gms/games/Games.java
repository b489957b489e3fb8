/*
 * Stand-in for Google sign-in and Play Games services: sign-in services are not rebuilt here. It
 * signs in at once and keeps the leaderboard scores of this device in memory, so that the game runs.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.leaderboard.Leaderboards;

public class Games {

    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope();
    public static final Leaderboards Leaderboards = new Leaderboards();
}
