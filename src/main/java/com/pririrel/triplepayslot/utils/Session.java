/*
 * Exposes the game's persistent state, such as credits, bet, name, server id, flags and counters,
 * through static getters and setters over preferences kept by a Utils instance. init must run
 * before any other call, because every method goes through the static mUtils it sets. The Activity
 * passed to the last init call is the one used.
 */
package com.pririrel.triplepayslot.utils;

import android.app.Activity;
import android.widget.TextView;

public class Session {

	private static Utils mUtils;

	public static void init(Activity activity) {
		mUtils = new Utils(activity);
	}

	public static void setCredits(long credits) {
		mUtils.setPreference(Constants.CREDITS, credits);
	}

	public static long getCredits() {
		return mUtils.getPreference(Constants.CREDITS, (long) 0);
	}

	public static void setWinnings(int winnings) {
		mUtils.setPreference(Constants.WINNINGS, winnings);
	}

	public static long getWinnings() {
		return mUtils.getPreference(Constants.WINNINGS, 0);
	}

	/**
	 * For example, with 40 credits a bet of 100 is stored as 40.
	 */
	public static void setBet(long bet) {
		//the bet can't exceed the available credits
		long value = Session.getCredits() < bet ? Session.getCredits() : bet;
		mUtils.setPreference(Constants.BET, value);
	}

	/**
	 * A stored 0, including the default before any bet is set, is reported as 1.
	 */
	public static long getBet() {
		long result = mUtils.getPreference(Constants.BET, (long) 0);
		if(result == 0)
			result = result + 1;
		return result;
	}

	/**
	 * Steps the bet up by one and wraps to 1 past a cap of 3, or past the credits when there are
	 * fewer. With 100 credits a bet of 3 becomes 1 and a bet of 2 becomes 3; with 2 credits a bet
	 * of 2 becomes 1. With no credits the stored bet is clamped to 0, which getBet and the label
	 * report as 1.
	 */
	public static void setBet(TextView txtBet) {
		long bet = getBet();
		int max = 3;
		if(getCredits() < max)
			max = (int)getCredits();
		if(bet >= max)
			setBet(1L);
		else
			setBet(1 + bet);
		txtBet.setText("" + getBet());	
	}

	public static void setIsReceiverSet(boolean isReceiverSet) {
		mUtils.setPreference(Constants.RECEIVER_SET, isReceiverSet);
	}

	public static boolean getIsReceiverSet() {
		return mUtils.getPreference(Constants.RECEIVER_SET, false);
	}

	public static void setIsThreeSpinsCatch(boolean isThreeSpinsCatch) {
		mUtils.setPreference(Constants.IS_THREE_SPINS_CATCH, isThreeSpinsCatch);
	}

	public static boolean getIsThreeSpinsCatch() {
		return mUtils.getPreference(Constants.IS_THREE_SPINS_CATCH, false);
	}

	public static void setHighScore(long highScore) {
		mUtils.setPreference(Constants.HIGHSCORE, highScore);
	}

	/**
	 * Defaults to 250 until a high score is stored.
	 */
	public static long getHighScore() {
		return mUtils.getPreference(Constants.HIGHSCORE, (long) 250);
	}

	public static void setMax(boolean max) {
		mUtils.setPreference(Constants.MAX, max);
	}

	public static boolean isMax() {
		return mUtils.getPreference(Constants.MAX, false);
	}

	public static void setIsRated(boolean isRated) {
		mUtils.setPreference(Constants.IS_RATED, isRated);
	}

	public static boolean isRated() {
		return mUtils.getPreference(Constants.IS_RATED, false);
	}

	/**
	 * Defaults to 1 until a count is stored.
	 */
	public static long getAppCount() {
		return mUtils.getPreference(Constants.APP_COUNT, (long)1);
	}

	public static void setAppCount(long count) {
		mUtils.setPreference(Constants.APP_COUNT, count);
	}

	/**
	 * Returns an empty string when no name has been saved, and callers treat that as no name.
	 */
	public static String getName() {
		return mUtils.getPreference(Constants.NAME, "");
	}

	public static void setName(String name) {
		mUtils.setPreference(Constants.NAME, name);	
	}

	public static String getId() {
		return mUtils.getPreference(Constants.ID, "");
	}

	public static void setId(String id) {
		mUtils.setPreference(Constants.ID, id);	
	}

	public static long getTimeInGame() {
		return mUtils.getPreference(Constants.TIME_IN_GAME, (long)0);
	}

	public static void setTimeInGame(long timeInGame) {
		mUtils.setPreference(Constants.TIME_IN_GAME, timeInGame);	
	}

	public static long getLastRateFireTime() {
		return mUtils.getPreference(Constants.RATE_DIALOG_LAST_FIRE_TIME, (long)0);
	}

	public static void setLastRateFireTime(long lastRateFireTime) {
		mUtils.setPreference(Constants.RATE_DIALOG_LAST_FIRE_TIME, lastRateFireTime);	
	}

	public static String getPrizeType() {
		return mUtils.getPreference(Constants.PRIZE_TYPE, "");
	}

	public static void setPrizeType(String prizeType) {
		mUtils.setPreference(Constants.PRIZE_TYPE, prizeType);
	}

}
