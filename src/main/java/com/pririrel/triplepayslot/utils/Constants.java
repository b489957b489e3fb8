/*
 * Holds the preference keys, extras, request code and user messages shared across the app, plus
 * the slot symbol drawables. shuffleItems reorders those drawables in place, and because items is
 * a public static array, every reader sees the shuffled order.
 */
package com.pririrel.triplepayslot.utils;

import com.pririrel.triplepayslot.R;

import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

public class Constants {
	
	public static final String OPEN_FROM_NOTIFICATION = "open_from_notification";
	
	public static final String IS_NOTIFICATION_CANCELED = "is_notif_canceled";
	
	public static final String IS_RATED = "is_rated";
	
	public static final String RATE_DIALOG_LAST_FIRE_TIME = "rate_dialog_last_fire_time";
	
	public static final String APP_COUNT = "count";
	
	public static final String ID = "id";
	
	public static final String NAME = "name";
	
	public static final String RATE_APP = "Would you like to rate our app?";
	
	public static final String RATE_ALERT = "RateAlert";
	
	public static final String FREE_SPIN_ALERT = "FreeSpinAlert";
	
	public static final String WINNINGS = "winnings";
	
	public static final String BET = "bet";
	
	public static final String ONE_TIME = "onetime";
	
	public static final String IS_THREE_SPINS_CATCH = "is_three_spins_catch";
	
	public static final String CREDITS = "credits";
	
	public static final String PRIZE_TYPE = "prize_type";
	
	public static final String TIME_IN_GAME = "time_in_game";
	
	public static final String RECEIVER_SET = "receiver_set";
	
	public static final String HIGHSCORE = "highScore";
	
	public static final String MAX = "max";

	public static final String INTERNET = "No Internet Connection Found";
	
	public static final CharSequence PLEASE_WAIT = "Please Wait...";

	/**
	 * The notification's pending intent and the lookup that checks whether it still exists both
	 * use this value, so they must stay in step.
	 */
	public static final int ALARM_MANAGER_PENDING_INTENT_REQUEST_CODE = 1990;
	
	public static int[] items = new int[] {
														R.drawable.slot_sevenfuego,//0
														R.drawable.slot_jackpot, //1
														R.drawable.slot_seven, //2
														R.drawable.slot_bar2x, //3
														R.drawable.slot_cherry, //4
														R.drawable.slot_bell //5		
											};


	/**
	 * Each pass swaps a random position with the slot at the count of distinct positions drawn so
	 * far, and the loop stops once every position has been drawn. With six items, drawing 3 swaps
	 * items[3] and items[0] (count 1), drawing 3 again swaps items[3] and items[1], and then
	 * drawing 5 swaps items[5] and items[1] (count 2).
	 */
	public static void shuffleItems() {
		
		Random rand = new Random();
		Set<Integer> swappedPositions = new LinkedHashSet<Integer>();
		while(swappedPositions.size() < items.length) {
			Integer pos = rand.nextInt(items.length);
			int tmp = items[pos];
			items[pos] = items[swappedPositions.size()];
			items[swappedPositions.size()] = tmp;
			swappedPositions.add(pos);
		}
	}

}
