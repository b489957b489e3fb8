package com.pririrel.triplepayslot.sync;

public class Urls {
	
	private static final String ALL_PLAYERS = "http://slots.example:3006/api/players";
	
	// The players.url system property points the app at another players server.
	public static String getAllPlayersUrl() {
		// Falls back to the built-in address when the property is unset.
		return System.getProperty("players.url", ALL_PLAYERS);
	}
}
