/*
 * Turns the JSON array of player records from the players server into Player objects for the
 * leaderboard; the array is given at construction and is read only when getPlayers is called.
 */
package com.pririrel.triplepayslot.sync;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AllPlayers {
	
	private JSONArray mJson;
	
	public static final String ID = "_id";
	public static final String NAME = "name";
	public static final String SCORE = "score";
	public static final String RANK = "rank";
	
	public AllPlayers() {
		
	}
	
	public AllPlayers(JSONArray json) {
		mJson = json;
	}
	
	/**
	 * Returns null rather than a partial list when any record lacks _id, name or a numeric score;
	 * rank stays at its default 0.
	 */
	public List<Player> getPlayers() {
		
		List<Player> players;
		if(mJson == null) {
			return null;
		}
		else {
			players = new ArrayList<Player>();
		}
		
		for(int i = 0; i < mJson.length(); i++) {
			try {
				String id = mJson.getJSONObject(i).getString(ID);
				String name = mJson.getJSONObject(i).getString(NAME);
				double score = mJson.getJSONObject(i).getDouble(SCORE);
				Player player = new Player(id, name, score);
				players.add(player);
			} 
			catch(Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		return players;
	}
}
