/*
 * Tests the repeating reminder alarm and what follows when it fires. While the game is in the
 * background, firing posts a notification; while the game is in front, it shows a dialog at once.
 * A boot broadcast schedules the alarm again. reminderAlarm checks the next scheduled alarm's
 * interval and target receiver. fire sends the alarm's PendingIntent and then runs the looper so
 * the broadcast is handled. The notification is read back from the shadow NotificationManager by
 * id 1.
 */
package com.pririrel.triplepayslot;

import static com.pririrel.triplepayslot.GameHarness.idle;
import static com.pririrel.triplepayslot.GameHarness.idleUntil;
import static com.pririrel.triplepayslot.GameHarness.latestDialog;
import static com.pririrel.triplepayslot.GameHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.pririrel.triplepayslot.utils.AlarmManagerBroadcastReceiver;
import com.pririrel.triplepayslot.utils.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private ShadowAlarmManager.ScheduledAlarm reminderAlarm() {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // 21600000 ms is six hours (6 × 60 × 60 × 1000).
        assertEquals(21600000L, alarm.getIntervalMs());
        assertEquals(AlarmManagerBroadcastReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm;
    }

    /** The alarm goes off: its broadcast reaches the registered receiver. */
    private void fire() throws Exception {
        reminderAlarm().operation.send();
        idle();
    }

    @Test
    public void alarmInTheBackgroundPostsTheReminderThatOpensTheFreeCreditsDialog() throws Exception {
        GameHarness.launch(null).pause().stop().destroy();
        // One launch and teardown leave exactly one scheduled alarm.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        fire();

        Notification reminder = shadowOf(notifications).getNotification(1);
        // contentView holds RemoteViews. Applying them inside a FrameLayout inflates real views,
        // so the title and text can be read.
        FrameLayout shown = new FrameLayout(app);
        shown.addView(reminder.contentView.apply(app, shown));
        assertEquals(app.getString(R.string.app_name), text(shown, R.id.title));
        assertEquals(app.getString(R.string.notification_text), text(shown, R.id.text));

        reminder.contentIntent.send();
        // Tapping the notification starts an activity whose intent carries
        // open_from_notification=true. Launching with that intent shows the free-credits dialog.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertTrue(opened.getBooleanExtra("open_from_notification", false));
        MainActivity activity = GameHarness.launch(opened).get();
        AlertDialog dialog = latestDialog();
        assertEquals(app.getString(R.string.notification_text), String.valueOf(shadowOf(dialog).getMessage()));
        long highScore = Session.getHighScore();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting adds 500: credits go from 250 to 750 and the high score rises by 500. The
        // label is awaited because it is updated through the looper.
        assertEquals(750, Session.getCredits());
        assertEquals(highScore + 500, Session.getHighScore());
        idleUntil(() -> text(activity, R.id.txt_credits).equals("750"));
    }

    @Test
    public void reminderStillShowingIsNotPostedAgainUntilSwipedAway() throws Exception {
        GameHarness.launch(null).pause();
        fire();
        Notification first = shadowOf(notifications).getNotification(1);
        fire();
        // A second fire while the reminder is still posted leaves the same Notification object in
        // place.
        assertSame(first, shadowOf(notifications).getNotification(1));

        // Swiping the reminder away is reproduced in two steps: sending the deleteIntent the
        // system would send, then cancelling id 1. After that, the next fire posts a new
        // notification.
        first.deleteIntent.send();
        idle();
        notifications.cancel(1);
        fire();
        assertNotSame(first, shadowOf(notifications).getNotification(1));
    }

    @Test
    public void alarmWhileTheGameIsInFrontShowsTheDialogAtOnce() throws Exception {
        GameHarness.start();
        fire();
        assertEquals(app.getString(R.string.notification_text), String.valueOf(shadowOf(latestDialog()).getMessage()));
        // In this case no notification is posted at all.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void rebootSchedulesTheAlarmAgain() {
        // No alarm exists until the boot broadcast arrives; that broadcast alone leads to the
        // alarm being scheduled again.
        assertEquals(null, shadowOf(alarms).peekNextScheduledAlarm());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        reminderAlarm();
    }
}
