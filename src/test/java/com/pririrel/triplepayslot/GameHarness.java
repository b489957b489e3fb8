package com.pririrel.triplepayslot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import com.pririrel.triplepayslot.utils.Constants;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Plays the phone's part for the tests: a media player, a device id and a fresh process. */
public final class GameHarness {

    /**
     * A fixed id, so every test reads the same value through Utils.getIMEINo.
     */
    public static final String DEVICE_ID = "356938035643809";
    /**
     * The copy is taken when the class loads, before any test overwrites Constants.items, and
     * launch restores the array from it.
     */
    private static final int[] SYMBOLS = Constants.items.clone();

    private GameHarness() {
    }

    /** What a phone has and Robolectric lacks: playable sounds, a music volume and a device id. */
    public static void preparePhone() {
        // Every sound reports a length of 400 ms and no preparation delay, so the game's players
        // can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(400, 0));
        Context context = RuntimeEnvironment.getApplication();
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
    }

    /** Launches MainActivity in a fresh process on a prepared phone, as the launcher does. */
    public static ActivityController<MainActivity> launch(Intent intent) {
        preparePhone();
        // A new process starts without the statics of an earlier one.
        for (String field : new String[] {"prizeType", "selectedPrizeType"}) {
            ReflectionHelpers.setStaticField(MainActivity.class, field, "");
        }
        ReflectionHelpers.setStaticField(MainActivity.class, "notificationDialog", null);
        // Restores the real symbol order that onlySymbol or PayRulesTest may have overwritten
        // earlier in the same JVM.
        System.arraycopy(SYMBOLS, 0, Constants.items, 0, SYMBOLS.length);
        // setup runs create, start, postCreate and resume, then makes the activity visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs the main-thread work posted during start-up before the test looks at the screen.
        idle();
        return controller;
    }

    public static MainActivity start() {
        return launch(null).get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, while background threads work. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20 seconds, since 20_000_000_000 ns equals 20 s.
        long end = System.nanoTime() + 20_000_000_000L;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Real threads, such as image downloads, need wall time, while idle only drains the
            // looper.
            Thread.sleep(10);
        }
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The drawable resource an ImageView shows. */
    public static int imageOf(View imageView) {
        // Only drawables created from a resource carry an id here. A downloaded bitmap does not.
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    public static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // The touch lands at (1, 1) with down time and event time both now.
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Every reel position shows the same symbol, so any spin lands three of it on the pay line. */
    public static void onlySymbol(int drawable) {
        // The shared array is written in place, so every SlotAdapter sees the change at once.
        // launch restores it.
        Arrays.fill(Constants.items, drawable);
    }

    /** Counts the spins from now on: each time the third reel starts to turn. */
    public static AtomicInteger countSpins(Activity activity) {
        final AtomicInteger spins = new AtomicInteger();
        ((WheelView) activity.findViewById(3)).addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                spins.incrementAndGet();
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
            }
        });
        return spins;
    }

    /** The messages of the alert dialogs shown so far, oldest first. */
    public static List<String> shownMessages() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                messages.add(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
            }
        }
        return messages;
    }

    public static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A tap on the reels (ending any count-up), a tap on SPIN, then the reels run until the last one stops. */
    public static void spin(Activity activity) {
        touch(activity.findViewById(R.id.ll_center), MotionEvent.ACTION_DOWN);
        View spin = activity.findViewById(R.id.btn_spin);
        touch(spin, MotionEvent.ACTION_DOWN);
        touch(spin, MotionEvent.ACTION_UP);
        // Three seconds of looper time is taken to be enough for the last reel to stop. A longer
        // reel run needs more.
        idleFor(3000);
    }
}
