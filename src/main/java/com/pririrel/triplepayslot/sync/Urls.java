package com.pririrel.triplepayslot.sync;

public class Urls {
	
	private static final String ALL_PLAYERS = "http://slots.example:3006/api/players";
	
	public static String getAllPlayersUrl() {
		return ALL_PLAYERS;
	}
}
