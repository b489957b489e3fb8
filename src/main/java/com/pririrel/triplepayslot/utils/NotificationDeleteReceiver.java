package com.pririrel.triplepayslot.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Runs when the reminder notification is swiped away: marks it cancelled so that the next alarm
 * posts it again.
 */
public class NotificationDeleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// This is the default preferences file, the same one Utils uses.
		editor.putBoolean(Constants.IS_NOTIFICATION_CANCELED, true);
		// commit writes synchronously, so the flag is stored before onReceive returns and the
		// process may end.
		editor.commit();
	}
}
