/*
 * Holds one leaderboard entry and builds the request parameters sent when a player's name and
 * score are recorded.
 */
package com.pririrel.triplepayslot.sync;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class  Player {
	
	public String id;
	public String name;
	public double score;
	public int rank;
	
	public Player() {
		
	}
	
	public Player(String id, String name, double score) {
		this.id = id;
		this.name = name;
		this.score = score;
	}
	
	/**
	 * Uses only its arguments, not the fields; the name and score keys match the ones AllPlayers
	 * reads back.
	 */
	public List<NameValuePair> mapPlayer(String name, String score, String imei) {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("IMEI", imei));
		params.add(new BasicNameValuePair(AllPlayers.NAME, name));
		params.add(new BasicNameValuePair(AllPlayers.SCORE, score));
		
		return params;
	}

}
