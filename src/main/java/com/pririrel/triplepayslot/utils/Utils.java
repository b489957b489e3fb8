/*
 * Wraps the default SharedPreferences with one overloaded getter and setter per type. The static
 * type of the value or default argument picks long, int, boolean or String storage. Each setter
 * commits synchronously, so the value is on disk before it returns.
 */
package com.pririrel.triplepayslot.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

/**
 * Reads and writes the game state in the app's default SharedPreferences.
 */
public class Utils {

	private Context mContext;
	private SharedPreferences mPreferences;

	public Utils(Context context) {
		mContext = context;
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Passing 5 stores an int and 5L stores a long. Reading a key with a getter of another type
	 * throws ClassCastException, so writer and reader must agree on the type.
	 */
	public void setPreference(String key, long value) {
		mPreferences.edit().putLong(key, value).commit();
	}

	public long getPreference(String key, long defaultValue) {
		return mPreferences.getLong(key, defaultValue);
	}

	public void setPreference(String key, int value) {
		mPreferences.edit().putInt(key, value).commit();
	}

	public int getPreference(String key, int defaultValue) {
		return mPreferences.getInt(key, defaultValue);
	}

	public void setPreference(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}

	public boolean getPreference(String key, boolean defaultValue) {
		return mPreferences.getBoolean(key, defaultValue);
	}

	public void setPreference(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}

	public String getPreference(String key, String defaultValue) {
		return mPreferences.getString(key, defaultValue);
	}

	/**
	 * Asks the telephony service, reached through the context given at construction, for the
	 * device id.
	 */
	public String getIMEINo() {
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}
}
