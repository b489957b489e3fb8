/*
 * Drives a repeating reminder: setAlarm schedules this receiver, and each delivery either posts an
 * ongoing status-bar notification when the app isn't in the foreground or asks MainActivity for an
 * in-app alert when it is. A shared preference flag records whether the posted notification was
 * canceled. isNotificationVisible combines that flag with a pending intent lookup, so a second
 * notification isn't posted while the first still shows. After a device boot the flag is set and
 * the alarm is scheduled again.
 */
package com.pririrel.triplepayslot.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.pririrel.triplepayslot.CustomApplication;
import com.pririrel.triplepayslot.MainActivity;
import com.pririrel.triplepayslot.R;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {
	
	/**
	 * Defaults to false, so before anything is written a notification counts as not canceled.
	 */
	public static boolean getNotificationCanceled(Context context) {
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	    return prefs.getBoolean(Constants.IS_NOTIFICATION_CANCELED, false);
	  }
	
	@Override
	public void onReceive(Context context, Intent intent) {

		if (Intent.ACTION_BOOT_COMPLETED.equalsIgnoreCase(intent.getAction())) {
			//after a reboot, mark the notification as canceled
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(Constants.IS_NOTIFICATION_CANCELED, true);
			editor.commit();
			//re-schedule the repeating alarm
		    setAlarm(context);
		} else { 
			

			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// A partial wake lock keeps the CPU running until the release at the end of this
			// branch, whichever path is taken.
			PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
			// Acquire the lock
			wl.acquire();

			if(!CustomApplication.isActivityVisible()) {	
				if(!isNotificationVisible(context)) {
					int icon = R.drawable.ic_launcher;
					Notification notification = new Notification(icon, context.getString(R.string.app_name), System.currentTimeMillis());
					NotificationManager mNotificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification);
					contentView.setImageViewResource(R.id.image, R.drawable.ic_launcher);
					contentView.setTextViewText(R.id.title, context.getString(R.string.app_name));
					contentView.setTextViewText(R.id.text, context.getString(R.string.notification_text));
		
					notification.contentView = contentView;
		
					Intent notificationIntent = new Intent(context, MainActivity.class);
					notificationIntent.putExtra(Constants.OPEN_FROM_NOTIFICATION, true);
					// isNotificationVisible looks up the same request code and target activity.
					// Extras don't count when intents are matched, so that lookup finds this
					// pending intent.
					PendingIntent contentIntent = PendingIntent.getActivity(context, Constants.ALARM_MANAGER_PENDING_INTENT_REQUEST_CODE,
							notificationIntent, 0);
					notification.contentIntent = contentIntent;
		
					// FLAG_NO_CLEAR keeps the notification when the user clears all notifications.
					notification.flags |= Notification.FLAG_NO_CLEAR;
					notification.defaults |= Notification.DEFAULT_LIGHTS;
					notification.defaults |= Notification.DEFAULT_VIBRATE;
					notification.defaults |= Notification.DEFAULT_SOUND;
					
					Intent notificationDeleteIntent = new Intent(context,  NotificationDeleteReceiver.class); 
					notification.deleteIntent = PendingIntent.getBroadcast(context, 0, notificationDeleteIntent, 0);
					
		
					// Because of the fixed id 1, a later notify with the same id replaces this
					// notification rather than adding another.
					mNotificationManager.notify(1, notification);	
					
					//mark the notification as shown (not canceled)
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean(Constants.IS_NOTIFICATION_CANCELED, false);
					editor.commit();
				}
			}
			else {
				//app is in the foreground: show the in-app alert instead
				MainActivity.showNotificationAlert(context);
			}
		
			// Release the lock
			wl.release();	
		}
	}

	private boolean isNotificationVisible(Context context) {
		Intent notificationIntent = new Intent(context, MainActivity.class);
        // FLAG_NO_CREATE returns null instead of making a pending intent, so a non-null result
        // means the notification's intent from onReceive still exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, Constants.ALARM_MANAGER_PENDING_INTENT_REQUEST_CODE, notificationIntent, PendingIntent.FLAG_NO_CREATE);   
        if (pendingIntent != null && getNotificationCanceled(context)) {
        	//the notification was canceled, so the pending intent is stale: cancel it
        	pendingIntent.cancel();
        	pendingIntent = null;
        }	
        
		if(pendingIntent != null)
			return true;
		else
			return false;
	}

	public void setAlarm(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
		i.putExtra(Constants.ONE_TIME, Boolean.FALSE);
		// FLAG_CANCEL_CURRENT drops any earlier pending broadcast for this receiver, so calling
		// setAlarm again replaces the alarm rather than adding a second one.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
		long intervalMillis = MainActivity.ALARM_DELAY;
		// The first alarm fires one interval from now and then repeats at that interval, waking
		// the device.
		am.setRepeating(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis() + intervalMillis), intervalMillis, pi); // every 6 hours
	}
}
