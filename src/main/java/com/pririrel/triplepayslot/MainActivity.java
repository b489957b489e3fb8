/*
 * Runs a three-reel slot machine: three cyclic WheelViews are spun by random offsets from the spin
 * button (tap, hold, or a synthetic touch), and the result is scored through Winnings when the
 * third reel, the only one with scroll listeners, stops. Credits, bet, winnings, high score, the
 * pending video prize and several counters live in Session, which the lifecycle methods, the
 * button handlers and a 10-second handler tick all read and write. When a video ad ends, givePrize
 * grants either a two-minute 2x multiplier or 20 free spins. A Games API client, built on every
 * launch except the one whose stored count is 3, loads the player's score when it connects, backs
 * the leaderboard button, and is used to submit scores after wins.
 */
package com.pririrel.triplepayslot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.plus.Plus;
import com.pririrel.triplepayslot.adapters.SlotAdapter;
import com.pririrel.triplepayslot.gold.Credits;
import com.pririrel.triplepayslot.gold.GoldType;
import com.pririrel.triplepayslot.gold.Item;
import com.pririrel.triplepayslot.gold.Winnings;
import com.pririrel.triplepayslot.sync.RestoreAsync;
import com.pririrel.triplepayslot.utils.AlarmManagerBroadcastReceiver;
import com.pririrel.triplepayslot.utils.Alerts;
import com.pririrel.triplepayslot.utils.Constants;
import com.pririrel.triplepayslot.utils.Dialog;
import com.pririrel.triplepayslot.utils.Session;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * Handles clicks for the bottom buttons and the reel scroll callbacks; because only wheel 3
 * registers this activity, onScrollingStarted and onScrollingFinished fire once per spin.
 */
public class MainActivity extends Activity implements View.OnClickListener, OnWheelChangedListener,
        OnWheelScrollListener {

    /**
     * Shared video-ad instance: get2xWinnings and getFreeSpins play an ad, and its onAdEnd
     * callback hands control to givePrize.
     */
    private static final VunglePub vunglePub = VunglePub.getInstance();

    /**
     * 10000 ms is 10 seconds, the period at which autoUpdateRunnable reposts itself.
     */
    public static final int RUNNABLE_UPDATE_DELAY = 10000;
    /**
     * 21600000 ms is 6 hours.
     */
    public static final int ALARM_DELAY = 21600000;
    /**
     * 259200000 ms is 72 hours of wall-clock time since the last rate prompt, after which the tick
     * shows the prompt again.
     */
    private static final int TIME_IN_GAME_BEFORE_RATE = 259200000;
    /**
     * 300000 ms is five minutes, the spacing of the free-spin offer alerts from both the tick and
     * mBonusForVideoTimer.
     */
    public static final int PRIZE_DIALOG_DELAY = 300000;

    /**
     * Added to both credits and high score when the notification dialog is confirmed.
     */
    private static final int NOTIFICATION_FREE_CREDITS_COUNT = 500;
    /**
     * An extra 6000 ms before the next auto-spin after a JACKPOT or SEVEN_FUEGO result, so the win
     * display can play.
     */
    private static final int AUTO_SPIN_AFTER_BIG_WIN_DELAY = 6000;
    /**
     * 500 ms is how long the spin button must be held before the auto-spin loop starts, and also
     * the pause between looped spins.
     */
    private static final int AUTO_SPIN_DELAY = 500;
    /**
     * 120000 ms is two minutes, the lifetime of the 2x prize, measured from lastPrizeTime.
     */
    private static final int PRIZE_DELAY = 120000;
    private static final int FREE_SPINS_COUNT = 20;
    private static final int INIT_CREDITS = 250;

    /**
     * Prize type markers stored in Session and in prizeType and selectedPrizeType; an empty string
     * means no prize is active.
     */
    private static final String PRIZE_TYPE_FREE_SPINS = "free spins";
    private static final String PRIZE_TYPE_2X = "2x";

    private static final String TAG = "SLOTS_LOG";

    /**
     * Static weak reference so the static showNotificationAlert can reach the live activity
     * without keeping it alive; onCreate sets it, and it must be set before that method runs.
     */
    private static WeakReference<Activity> activityWeakReference;
    private static MediaPlayer mWinSound;
    /**
     * Static because the listener of the static notification dialog updates credits through it and
     * txtCredit.
     */
    private static Winnings mWinnings;
    private static TextView txtCredit;
    private static TextView txtWinning;
    /**
     * Time at which a video prize was requested; getResult ends the 2x prize once more than
     * PRIZE_DELAY has passed since it.
     */
    private static long lastPrizeTime = 0;
    /**
     * prizeType is the prize in effect for spins, while selectedPrizeType is the one chosen before
     * the video; onPause clears both when a spin press is active.
     */
    private static String prizeType = "";
    private static String selectedPrizeType = "";

    /**
     * Free spins left; givePrize sets it to 20 and getResult counts it down, and spinSlots allows
     * a spin with no credits while it is non-zero.
     */
    public int freeSpinsCount = 0;

    /**
     * Start of the play time not yet added to Session; each tick and onDestroy add the time since
     * this value, and the tick then moves it forward.
     */
    private long sessionStartTime = 0;
    /**
     * Launch count as stored before this launch increments it: 1 is the first launch, and 3 makes
     * the tick show the rate prompt.
     */
    private long currentAppCount = 0;
    /**
     * Time of the last free-spin alert from the tick; 0 means the first online tick will set it
     * without showing an alert.
     */
    private long lastRunnableFreeAlertFireTime = 0;
    /**
     * Either 0 or AUTO_SPIN_AFTER_BIG_WIN_DELAY, set by getResult and added to the delay before
     * the next looped spin.
     */
    private int currentAutoSpinAfterBigWinDelay = 0;
    /**
     * Spins started by this activity instance; reaching 3 switches on the free-spin offer.
     */
    private int spinsAfterStart = 0;

    private Handler handler = new Handler();
    private View.OnTouchListener onTouchListener;
    private Runnable autoUpdateRunnable;
    private AlarmManagerBroadcastReceiver alarmManagerBroadcastReceiver;
    private AppLovinSdk appLovinSdk;
    private boolean isSoundMuted = false;
    private float volumeBeforeMute;
    private Animation mAnimation;
    private MediaPlayer mSpinSound;
    private MediaPlayer mBigWinSound;
    private MediaPlayer mJackpotSound;
    private Alerts alerts;
    private TextView txtBet;
    private ImageButton ibtnMoreGames;
    private ImageButton ibtnPlayers;
    /**
     * True from touch-down on spin until release or the end of a loop; while it is true,
     * onScrollingFinished schedules another spin.
     */
    private boolean isSpinButtonPressed;
    private ImageButton ibtnBetOne;
    private ImageButton ibtnBetMax;
    private ImageButton ibtnSpin;
    private ImageButton ibtnSound;
    private LinearLayout buttonsLayout;
    private ViewGroup centerLayout;
    private ImageView imgWin;
    private AdView adView;
    private LinearLayout layout;
    private Credits mCredits;
    private Item mItem;
    private boolean isRateAlertShowed;
    private boolean isScrolling;
    /**
     * Set when a held press turns into auto-spin; ACTION_UP then leaves the loop running, and a
     * later touch-down stops it.
     */
    public boolean isSpinInLoop;
    /**
     * Set by givePrize for the free-spin loop; onScrollingFinished ends that loop once
     * freeSpinsCount is 0.
     */
    public boolean isSpinInFreeLoop;
    /**
     * Set when the hold starts the loop and cleared on ACTION_UP; ACTION_DOWN stops a running loop
     * only while this flag is clear.
     */
    private boolean isSpinInLoopStarted;
    private boolean isActivityOnPause;
    private AppLovinInterstitialAdDialog appLovinInterstitialAdDialog;
    private ImageView x2Logo;
    private ImageView freeLogo;

    //GAME SERVICE
    private final int SIGN_IN_REQUEST_CODE = 112;
    /**
     * Stays null on the launch whose count is 3, which keeps isSignedIn false; connect is called
     * only after the sign-in dialog reports success, after a resolution returns RESULT_OK, or when
     * starting a resolution fails.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Last known leaderboard score: loaded on connect and raised on each submission, so a score is
     * sent only when credits exceed it.
     */
    private long mCurrentScore = 0;
    /**
     * Resolution attempts so far; two are allowed, then the counter goes back to 0.
     */
    private int mSignInAttempts = 0;
    private ImageButton mLeaderboardButton;

    /**
     * Marks the notification as cancelled in the default preferences, then, only if the activity
     * is still alive and no such dialog is showing, shows a non-cancelable dialog whose OK button
     * grants NOTIFICATION_FREE_CREDITS_COUNT credits.
     */
    public static void showNotificationAlert(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(Constants.IS_NOTIFICATION_CANCELED, true);
        editor.commit();

        final Activity activity = activityWeakReference.get();
        // The static notificationDialog check stops repeated calls from stacking dialogs.
        if (activity != null && (notificationDialog == null || !notificationDialog.isShowing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.app_name);
            builder.setMessage(activity.getString(R.string.notification_text));
            builder.setCancelable(false);
            builder.setPositiveButton(
                    "Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Credits before the grant are stored in oldCredits before Session
                            // changes, and updateCredits then refreshes txtCredit.
                            mWinnings.oldCredits = Session.getCredits();
                            Session.setHighScore(Session.getHighScore() + NOTIFICATION_FREE_CREDITS_COUNT);
                            Session.setCredits(Session.getCredits() + NOTIFICATION_FREE_CREDITS_COUNT);
                            mWinnings.updateCredits(txtCredit);
                        }
                    });

            // builder.show creates the dialog, and its message view exists only after that, so the
            // text is centred afterwards.
            notificationDialog = builder.show();
            TextView textView = (TextView) notificationDialog.findViewById(android.R.id.message);
            if (textView != null) {
                textView.setGravity(Gravity.CENTER);
            }
            notificationDialog.show();
        }
    }

    /**
     * Static so a later call, even from another instance, sees whether the dialog is still
     * showing.
     */
    private static AlertDialog notificationDialog;

    /**
     * Records the 2x choice both in the field and in Session, where onResume and givePrize read
     * it, and stamps lastPrizeTime before the ad plays, so the two-minute window includes ad time;
     * the prize itself comes from onAdEnd via givePrize.
     */
    public void get2xWinnings() {
        selectedPrizeType = PRIZE_TYPE_2X;
        Session.setPrizeType(selectedPrizeType);
        lastPrizeTime = System.currentTimeMillis();
        vunglePub.playAd();
    }

    /**
     * Same flow as get2xWinnings for the free-spins prize.
     */
    public void getFreeSpins() {
        selectedPrizeType = PRIZE_TYPE_FREE_SPINS;
        Session.setPrizeType(selectedPrizeType);
        lastPrizeTime = System.currentTimeMillis();
        vunglePub.playAd();
    }

    /**
     * Window features are requested before setContentView, as the platform requires; the rest of
     * setup runs in order: audio level, ads, Session and helpers, UI, then launch-count handling.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Removing the title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        /*Remember the current music volume as a fraction of the maximum*/
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Stream volume is turned into a 0..1 fraction for MediaPlayer.setVolume; for example,
        // level 9 of a maximum of 15 gives 0.6.
        volumeBeforeMute = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeBeforeMute = volumeBeforeMute / maxVolume;

        /*Set session start*/
        sessionStartTime = System.currentTimeMillis();
        activityWeakReference = new WeakReference<>(this);

        alarmManagerBroadcastReceiver = new AlarmManagerBroadcastReceiver();
        x2Logo = ((ImageView) findViewById(R.id.x2_logo));
        freeLogo = ((ImageView) findViewById(R.id.free_logo));

        appLovinSdk = AppLovinSdk.getInstance(this);
        appLovinInterstitialAdDialog = AppLovinInterstitialAd.create(appLovinSdk, this);
        addAppLovinListeners();
        // Listeners are attached before show, so adHidden can restore the players' volume after
        // the interstitial closes.
        appLovinInterstitialAdDialog.show();

        vunglePub.init(this, "YOUR_VUNGLE_APP_ID");
        vunglePub.setEventListeners(new EventListener() {
            @Override
            public void onAdStart() {
            }

            @Override
            public void onAdUnavailable(String reason) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shown when an ad is requested but none is available; no prize is
                        // granted.
                        Toast toast = Toast.makeText(MainActivity.this, "No video available for now.", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });
            }

            @Override
            public void onAdEnd(boolean wasSuccessfulView) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.givePrize();
                    }
                });
            }

            @Override
            public void onAdPlayableChanged(boolean isAdPlayable) {
            }

            @Override
            public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
            }
        });

        alerts = new Alerts(this);
        Session.init(this);
        mCredits = new Credits(this);
        mWinnings = new Winnings(this);
        mItem = new Item(this);
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);

        Constants.shuffleItems();

        initUI();

        // First launch: seeds the rate-prompt timer, sets INIT_CREDITS and starts RestoreAsync.
        long currentAppCount = Session.getAppCount();
        this.currentAppCount = currentAppCount;

        if (currentAppCount == 1) {
            Session.setLastRateFireTime(System.currentTimeMillis());
            Session.setCredits(INIT_CREDITS);
            new RestoreAsync(this).execute();
        }

        // On the launch whose count is 3, the count is only incremented: the alarm, the
        // notification alert, Chartboost, the Games client and the leaderboard button are all
        // skipped.
        if (currentAppCount == 3) {
            Session.setAppCount(currentAppCount + 1);
        } else {
            Session.setAppCount(currentAppCount + 1);

            // The alarm is set only once; the Session flag keeps later launches from setting it
            // again.
            if (!Session.getIsReceiverSet()) {
                startRepeatingTimer();
                Session.setIsReceiverSet(true);
            }

            if (getIntent().getBooleanExtra(Constants.OPEN_FROM_NOTIFICATION, false)) {
                showNotificationAlert(this);
            }

            Chartboost.startWithAppId(this, getResources().getString(R.string.chartboost_app_id),
                    getResources().getString(R.string.chartboost_app_signature));
            Chartboost.onCreate(this);

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(Constants.IS_NOTIFICATION_CANCELED, true);
            editor.commit();

            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {
                            // Loads the player's all-time public score so that getResult submits
                            // only when credits beat it.
                            Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mGoogleApiClient,
                                    getResources()
                                            .getString(R.string.leaderboard_easy),
                                    LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                                    .setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                                        @Override
                                        public void onResult(Leaderboards.LoadPlayerScoreResult loadPlayerScoreResult) {
                                            if (loadPlayerScoreResult != null && loadPlayerScoreResult.getScore() != null) {
                                                mCurrentScore = loadPlayerScoreResult.getScore().getRawScore();
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void onConnectionSuspended(int cause) {

                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            // Allows two resolutions: attempts 0 and 1 each start one, and at 2
                            // the counter resets to 0, so a later failure can try again.
                            if (connectionResult.hasResolution() && mSignInAttempts < 2) {
                                try {
                                    mSignInAttempts++;
                                    connectionResult.startResolutionForResult(MainActivity.this, SIGN_IN_REQUEST_CODE);
                                } catch (IntentSender.SendIntentException e) {
                                    // If the resolution intent cannot be sent, a plain reconnect
                                    // is tried instead.
                                    mGoogleApiClient.connect();
                                }
                            } else {
                                mSignInAttempts = 0;
                            }
                        }
                    })
                    .addApi(Games.API)
                    .addScope(Games.SCOPE_GAMES)
                    .addApi(Plus.API)
                    .addScope(Plus.SCOPE_PLUS_LOGIN)
                    .build();
            mLeaderboardButton = (ImageButton) findViewById(R.id.btn_leaderboard);
            // When connected, the button loads the top 10 all-time scores; otherwise it opens the
            // sign-in dialog, whose success triggers connect.
            mLeaderboardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isSignedIn()) {
                        Games.Leaderboards.loadTopScores(mGoogleApiClient,
                                getResources().getString(R.string.leaderboard_easy),
                                LeaderboardVariant.TIME_SPAN_ALL_TIME,
                                LeaderboardVariant.COLLECTION_PUBLIC, 10).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
                            @Override
                            public void onResult(Leaderboards.LoadScoresResult loadScoresResult) {
                                LeaderboardScoreBuffer leaderboardScoreBuffer = loadScoresResult.getScores();
                                // The buffer's entries are frozen into an array sized by getCount
                                // before it is handed to the leaderboard screen; the buffer is
                                // then released.
                                LeaderboardScore[] leaderboardScoreArray = new LeaderboardScore[leaderboardScoreBuffer.getCount()];
                                int scoreCounter = 0;
                                for (LeaderboardScore leaderboardScore : leaderboardScoreBuffer) {
                                    leaderboardScoreArray[scoreCounter++] = leaderboardScore.freeze();
                                }
                                leaderboardScoreBuffer.release();

                                // The frozen array is handed over through CustomApplication, where
                                // LeaderboardActivity can read it, and the screen is then started.
                                CustomApplication.setLeaderboardScoreBuffer(leaderboardScoreArray);

                                startActivity(new Intent(MainActivity.this, LeaderboardActivity.class));
                            }
                        });
                    } else {
                        final SignInDialog dialog = new SignInDialog(MainActivity.this, new SignInDialog.SignInListener() {
                            @Override
                            public void signedIn() {
                                mGoogleApiClient.connect();
                            }
                        });
                        dialog.show();
                    }
                }
            });
        }
    }

    private boolean isSignedIn() {
        // False while the client is null, as on the launch whose count is 3, or while it is not
        // connected.
        return (mGoogleApiClient != null && mGoogleApiClient.isConnected());
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful resolution reconnects; a cancelled one leaves the client disconnected.
        if (requestCode == SIGN_IN_REQUEST_CODE && resultCode == RESULT_OK) {
            mGoogleApiClient.connect();
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            result.getSignInAccount();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Chartboost.onStart(this);
    }

    /**
     * Moves any prize type left in Session into both prize fields and clears it in Session,
     * recreates the sound players, enables the controls, and starts the periodic tick.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (Session.getPrizeType() != "") {
            prizeType = Session.getPrizeType();
            selectedPrizeType = Session.getPrizeType();
            Session.setPrizeType("");
        }

        this.initSounds();
        // Passes false whatever isSoundMuted holds, so all four new players get volumeBeforeMute.
        changeStreamMute(false);

        changeBetButtonsState(true);
        ibtnSpin.setEnabled(true);
        isActivityOnPause = false;


        // The runnable is built once per instance and reused; onPause removes its callbacks, so
        // only one chain of posts runs at a time.
        if (this.autoUpdateRunnable == null) {
            this.autoUpdateRunnable = new Runnable() {
                @Override
                public void run() {
                    // A tick while paused or offline does nothing except post the next tick.
                    if (!isActivityOnPause && isOnline()) {
                        if (lastRunnableFreeAlertFireTime == 0) {
                            lastRunnableFreeAlertFireTime = System.currentTimeMillis();
                        }

                        // Once three spins have been made, the tick shows the free-spin offer at
                        // most every five minutes.
                        if (Session.getIsThreeSpinsCatch() &&
                                System.currentTimeMillis() - lastRunnableFreeAlertFireTime > MainActivity.PRIZE_DIALOG_DELAY) {
                            lastRunnableFreeAlertFireTime = System.currentTimeMillis();
                            alerts.showFreeSpinAlert();
                        }

                        // Each tick adds the time since the previous one, and onDestroy the rest.
                        long now = System.currentTimeMillis();
                        Session.setTimeInGame(Session.getTimeInGame() + (now - sessionStartTime));
                        sessionStartTime = now;

                        // Until rated, the third launch shows the prompt once, on its first online
                        // tick; any other launch shows it when 72 hours have passed since the
                        // stored fire time, which each showing resets.
                        if (!Session.isRated()) {
                            if (currentAppCount == 3 && !isRateAlertShowed) {
                                Session.setLastRateFireTime(System.currentTimeMillis());
                                isRateAlertShowed = true;
                                alerts.showRateAlert(Constants.RATE_APP);
                            } else {
                                if (System.currentTimeMillis() - Session.getLastRateFireTime() > TIME_IN_GAME_BEFORE_RATE) {
                                    Session.setLastRateFireTime(System.currentTimeMillis());
                                    isRateAlertShowed = true;
                                    alerts.showRateAlert(Constants.RATE_APP);
                                }
                            }
                        }
                    }

                    handler.postDelayed(this, RUNNABLE_UPDATE_DELAY);
                }
            };
        }

        // The first tick comes 10 seconds after resume.
        handler.postDelayed(this.autoUpdateRunnable, RUNNABLE_UPDATE_DELAY);
        populateUI();
        vunglePub.onResume();
        CustomApplication.activityResumed();
        Chartboost.onResume(this);
    }

    /**
     * Reads the prize type from Session. 2x shows its logo and, after PRIZE_DELAY, clears the
     * prize and resets the item multiplier to 1. Free spins sets 20 spins and sends a touch-down
     * with no matching touch-up to the spin button.
     */
    private void givePrize() {
        switch (Session.getPrizeType()) {
            case PRIZE_TYPE_2X: {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        prizeType = PRIZE_TYPE_2X;
                        x2Logo.setVisibility(View.VISIBLE);
                        x2Logo.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                prizeType = "";
                                selectedPrizeType = "";
                                x2Logo.setVisibility(View.INVISIBLE);
                                mItem.setX2Prize(1);
                            }
                        }, PRIZE_DELAY);
                    }
                });

                break;
            }
            case PRIZE_TYPE_FREE_SPINS: {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        prizeType = PRIZE_TYPE_FREE_SPINS;
                        freeLogo.setVisibility(View.VISIBLE);

                        freeSpinsCount = FREE_SPINS_COUNT;
                        long downTime = SystemClock.uptimeMillis();
                        long eventTime = SystemClock.uptimeMillis() + 600;
                        float x = 0.0f;
                        float y = 0.0f;
                        int metaState = 0;
                        // Because no ACTION_UP follows, isSpinButtonPressed stays true, so the
                        // touch listener's 500 ms runnable starts the spin loop; the event time is
                        // 600 ms after the down time.
                        MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, x, y, metaState);
                        isSpinInFreeLoop = true;
                        ibtnSpin.dispatchTouchEvent(motionEvent);
                    }
                });

                break;
            }
        }
    }

    /**
     * Only adHidden acts, reapplying the current mute state to the sound players after the
     * interstitial closes.
     */
    private void addAppLovinListeners() {
        appLovinInterstitialAdDialog.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
            }
        });

        appLovinInterstitialAdDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd ad) {
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
            }
        });

        appLovinInterstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                changeStreamMute(isSoundMuted);
            }
        });

        appLovinInterstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
            }
        });
    }

    /**
     * Stops the tick. If a spin press is active, it drops the selected video prize, hides its
     * logo, ends both loops and resets the spin button. It then stops any playing sound.
     */
    @Override
    protected void onPause() {
        this.handler.removeCallbacks(this.autoUpdateRunnable);
        isActivityOnPause = true;
        vunglePub.onPause();

        if (isSpinButtonPressed) {
            // Compares against the prize constants by reference, matching how selectedPrizeType is
            // set from those constants.
            if (selectedPrizeType == PRIZE_TYPE_FREE_SPINS) {
                prizeType = "";
                selectedPrizeType = "";
                freeLogo.setVisibility(View.INVISIBLE);
            } else if (selectedPrizeType == PRIZE_TYPE_2X) {
                prizeType = "";
                selectedPrizeType = "";
                x2Logo.setVisibility(View.INVISIBLE);
            }

            isSpinButtonPressed = false;
            isSpinInLoop = false;
            isSpinInFreeLoop = false;

            ibtnSpin.setImageResource(R.drawable.spin_normal);
            changeBetButtonsState(true);
            ibtnSpin.setEnabled(true);
        }

        if (mSpinSound.isPlaying()) {
            mSpinSound.stop();
        }
        if (mWinSound.isPlaying()) {
            mWinSound.stop();
        }
        if (mBigWinSound.isPlaying()) {
            mBigWinSound.stop();
        }
        if (mJackpotSound.isPlaying()) {
            mJackpotSound.stop();
        }

        CustomApplication.activityPaused();
        super.onPause();
        Chartboost.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }

    /**
     * Cancels the free-spin offer timer, clears the three-spin flag so the next instance starts
     * without it, adds the remaining play time, and deletes external files older than 600000 ms
     * (10 minutes).
     */
    @Override
    protected void onDestroy() {
        mBonusForVideoTimer.cancel();
        Session.setIsThreeSpinsCatch(false);
        Session.setTimeInGame(Session.getTimeInGame() + (System.currentTimeMillis() - sessionStartTime));

        clearCache(activityWeakReference.get(), 600000);

        super.onDestroy();
        Chartboost.onDestroy(this);
    }

    /* Initialize the UI elements */
    private void initUI() {
        // Views are looked up first because the touch listener, addSlot and initListeners all use
        // them.
        txtBet = (TextView) findViewById(R.id.txt_bet);
        txtCredit = (TextView) findViewById(R.id.txt_credits);
        txtWinning = (TextView) findViewById(R.id.txt_winnings);
        ibtnMoreGames = (ImageButton) findViewById(R.id.btn_more_games);
        ibtnPlayers = (ImageButton) findViewById(R.id.btn_players);
        ibtnBetOne = (ImageButton) findViewById(R.id.btn_betone);
        ibtnBetMax = (ImageButton) findViewById(R.id.btn_betmax);
        buttonsLayout = (LinearLayout) findViewById(R.id.buttons_layout);
        centerLayout = (ViewGroup) findViewById(R.id.ll_center);
        ibtnSpin = (ImageButton) findViewById(R.id.btn_spin);

        // Spin button gestures: on touch-down, a 500 ms check turns a still-held press into
        // auto-spin, and a touch-down while a loop runs stops it. On touch-up, a plain tap settles
        // a running win display or starts one spin if the reels are idle.
        this.onTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        isSpinButtonPressed = true;

                        ibtnSpin.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isSpinButtonPressed) {
                                            isSpinInLoop = true;
                                            isSpinInLoopStarted = true;
                                            ibtnSpin.setImageResource(R.drawable.stop_button);

                                            // If a win display is still playing, the first loop
                                            // step settles it instead of spinning; the next step
                                            // comes from onScrollingFinished only after a spin, so
                                            // the loop continues only from a spin.
                                            if (mWinSound.isPlaying() || mBigWinSound.isPlaying() || mJackpotSound.isPlaying()) {
                                                handleWinnings();
                                            } else {
                                                spinSlots();
                                            }
                                        }
                                    }
                                });
                            }
                        }, AUTO_SPIN_DELAY);

                        if (isSpinInLoop && !isSpinInLoopStarted) {
                            isSpinInLoop = false;
                            ibtnSpin.setImageResource(R.drawable.spin_normal);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        if (!isSpinInLoop) {
                            isSpinButtonPressed = false;
                            ibtnSpin.setImageResource(R.drawable.spin_normal);

                            if (mWinSound.isPlaying() || mBigWinSound.isPlaying() || mJackpotSound.isPlaying()) {
                                handleWinnings();
                            } else {
                                if (!isScrolling) {
                                    spinSlots();
                                }
                            }
                        }

                        isSpinInLoopStarted = false;
                        break;
                }
                // Returning false leaves the event to the button's own touch handling.
                return false;
            }
        };
        ibtnSpin.setOnTouchListener(this.onTouchListener);

        // Touching the reel area settles a running win display, but not while the reels are
        // moving.
        centerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!isScrolling) {
                    handleWinnings();
                }
                return false;
            }
        });

        ibtnSound = (ImageButton) findViewById(R.id.btn_sound);
        imgWin = (ImageView) findViewById(R.id.img_splash);
        adView = (AdView) findViewById(R.id.adView);
        layout = (LinearLayout) findViewById(R.id.layout_slot);

        // IDs 1 to 3 also serve as view IDs for getWheel; only wheel 3, which gets the longest
        // spin time (2600 ms), gets the listeners, so its stop marks the end of a spin.
        addSlot(1, false);
        addSlot(2, false);
        addSlot(3, true);

        initListeners();
        getAds();
    }

    /* Populate the UI elements with data */
    private void populateUI() {
        // Session holds the numbers; these labels just show them.
        txtBet.setText(Session.getBet() + "");
        txtCredit.setText(Session.getCredits() + "");
        txtWinning.setText(Session.getWinnings() + "");
    }

    /* Register the listeners for the UI elements */
    private void initListeners() {
        ibtnMoreGames.setOnClickListener(this);
        ibtnPlayers.setOnClickListener(this);
        ibtnBetOne.setOnClickListener(this);
        ibtnBetMax.setOnClickListener(this);
        // onClick has no case for btn_spin, so spins come from the touch listener above.
        ibtnSpin.setOnClickListener(this);
        ibtnSound.setOnClickListener(this);
        initSounds();
    }

    /* Initialize the audio files */
    private void initSounds() {
        // The players of an earlier call are released before new ones take their place.
        for (MediaPlayer sound : new MediaPlayer[] {mSpinSound, mWinSound, mBigWinSound, mJackpotSound}) {
            // Win and big-win sounds loop until something stops them, while the jackpot sound
            // plays once.
            if (sound != null) {
                sound.release();
            }
        }
        mSpinSound = MediaPlayer.create(this, R.raw.spinning);
        mWinSound = MediaPlayer.create(this, R.raw.winning);
        mBigWinSound = MediaPlayer.create(this, R.raw.bigwin);
        mJackpotSound = MediaPlayer.create(this, R.raw.jackpot);
        mWinSound.setLooping(true);
        mBigWinSound.setLooping(true);
        mJackpotSound.setLooping(false);
    }

    /* Initialize the AdView */
    private void getAds() {
        adView = (AdView) this.findViewById(R.id.adView);
        // Requests an ad with the emulator registered as a test device.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(
                AdRequest.DEVICE_ID_EMULATOR).build();
        this.adView.loadAd(adRequest);
    }

    /**
     * Each reel starts at a random item from 0 to 9, is cyclic, and ignores touch and focus, so
     * only spinSlot moves it; all three share the row with a weight of 1 each.
     */
    private void addSlot(int id, boolean setListener) {
        WheelView slot = addWheel(id);
        slot.setFocusable(false);
        slot.setFocusableInTouchMode(false);
        slot.setOnTouchListener(null);
        slot.setViewAdapter(new SlotAdapter(this));
        slot.setCurrentItem((int) (Math.random() * 10));
        if (setListener) {
            slot.addChangingListener(this);
            slot.addScrollingListener(this);
        }
        slot.setCyclic(true);
        slot.setEnabled(false);
        layout.addView(slot, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
    }

    private void spinSlot(int id, int time) {
        WheelView slot = getWheel(id);
        // Scrolls between 301 and 350 items backwards; for example, a random value of 0.5 gives 25
        // - 350 = -325. The reel's stop position depends on its start and this offset.
        int random = (int) (Math.random() * 50) - 350;
        slot.scroll(random, time);
    }

    private WheelView getWheel(int id) {
        return (WheelView) findViewById(id);
    }

    private WheelView addWheel(int id) {
        WheelView slot = new WheelView(this);
        slot.setId(id);
        return slot;
    }

    /**
     * Scroll the slot machine
     */
    private void spinSlots() {
        // A spin needs credits or free spins left. It clears the splash, stops the big-win and
        // jackpot sounds, charges unless the free-spin prize is active, zeroes winnings, starts
        // the reels with staggered durations, and plays the spin sound at the current mute level.
        if (Session.getCredits() > 0 || freeSpinsCount != 0) {
            imgWin.setImageResource(0);

            if (mBigWinSound.isPlaying()) {
                mBigWinSound.stop();
            }

            if (mJackpotSound.isPlaying()) {
                mJackpotSound.stop();
            }

            if (prizeType != PRIZE_TYPE_FREE_SPINS) {
                // The text returned by reduceCredits replaces the credit label.
                txtCredit.setText(mCredits.reduceCredits());
            }
            Session.setWinnings(0);

            spinsAfterStart++;
            // The third spin after launch turns on the free-spin offer: it is shown now and the
            // timer repeats it every PRIZE_DIALOG_DELAY (300000 ms, five minutes), starting
            // immediately, while the activity is not paused, until it is destroyed. The counter
            // keeps rising, so this happens only once per activity instance.
            if (spinsAfterStart == 3) {
                Session.setIsThreeSpinsCatch(true);

                lastRunnableFreeAlertFireTime = System.currentTimeMillis();
                alerts.showFreeSpinAlert();

                mBonusForVideoTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isActivityOnPause) {
                                    alerts.showFreeSpinAlert();
                                }
                            }
                        });
                    }
                }, 0, PRIZE_DIALOG_DELAY);
            }

            txtWinning.setText(Session.getWinnings() + "");
            // The staggered durations make the reels stop left to right at 1.5, 2.0 and 2.6
            // seconds.
            spinSlot(1, 1500);
            spinSlot(2, 2000);
            spinSlot(3, 2600);

            changeStreamMute(isSoundMuted);
            mSpinSound.start();
        } else {
            // With nothing to spend, a held loop ends here, so a loop stops by itself once credits
            // run out.
            if (isSpinButtonPressed) {
                isSpinButtonPressed = false;
                isSpinInLoop = false;

                ibtnSpin.setImageResource(R.drawable.spin_normal);
            }

            Toast toast = Toast.makeText(this, "You have 0 credits", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            // Offers the video prize only when a network is present.
            if (isOnline()) {
                alerts.showFreeSpinAlert();
            }
        }
    }

    /**
     * Bet buttons are disabled during a spin and re-enabled when it finishes, or by onPause and
     * onResume.
     */
    private void changeBetButtonsState(boolean state) {
        ibtnBetOne.setEnabled(state);
        ibtnBetMax.setEnabled(state);
    }

    /**
     * Invoked when the slot machine stops, this method checks the result, i.e.
     * verifies if the user has hit a jackpot
     */
    private void getResult() {
        // For the 2x prize, a result 90 s after lastPrizeTime still gets multiplier 2; one at 130
        // s ends the prize and sets the multiplier back to 1.
        if (prizeType == PRIZE_TYPE_2X) {
            if (System.currentTimeMillis() - lastPrizeTime > PRIZE_DELAY) {
                prizeType = "";
                selectedPrizeType = "";

                x2Logo.setVisibility(View.INVISIBLE);
                mItem.setX2Prize(1);
            } else {
                mItem.setX2Prize(2);
            }
        }

        if (prizeType == PRIZE_TYPE_FREE_SPINS) {
            // Each finished free spin takes one from the count; the first result that finds it at
            // 0 clears the prize and hides its logo, while onScrollingFinished has already ended
            // the loop on seeing 0.
            if (freeSpinsCount > 0) {
                freeSpinsCount--;
            } else {
                prizeType = "";
                selectedPrizeType = "";
                freeLogo.setVisibility(View.INVISIBLE);
            }
        }

        // Get the current value of each slot
        int slotOne = getWheel(1).getCurrentItem();
        int slotTwo = getWheel(2).getCurrentItem();
        int slotThree = getWheel(3).getCurrentItem();
        // The three stopped item indices are turned into a GoldType; null means no win.
        GoldType goldType = mWinnings.getGold(slotOne, slotTwo, slotThree);

        if (goldType == null) {
            currentAutoSpinAfterBigWinDelay = 0;
            // With 1 to 3 credits left, the bet is lowered to the credit count; for example, 2
            // credits with bet 3 gives bet 2. Other credit counts leave the bet as it is.
            switch ((int) Session.getCredits()) {
                case 1:
                    if (Session.getBet() > 1) {
                        Session.setBet(1);
                        txtBet.setText("1");
                    }
                    break;
                case 2:
                    if (Session.getBet() > 2) {
                        Session.setBet(2);
                        txtBet.setText("2");
                    }
                    break;
                case 3:
                    if (Session.getBet() > 3) {
                        Session.setBet(3);
                        txtBet.setText("3");
                    }
                    break;
            }
        } else {
            currentAutoSpinAfterBigWinDelay = 0;
            mWinnings.oldCredits = Session.getCredits();

            // Each winning type calls one mItem setter; only JACKPOT and SEVEN_FUEGO lengthen the
            // next auto-spin delay.
            switch (goldType) {
                case JACKPOT:
                    currentAutoSpinAfterBigWinDelay = AUTO_SPIN_AFTER_BIG_WIN_DELAY;
                    mItem.setSeven();
                    break;
                case SEVEN_FUEGO:
                    currentAutoSpinAfterBigWinDelay = AUTO_SPIN_AFTER_BIG_WIN_DELAY;
                    mItem.setDiamond();
                    break;
                case SEVEN:
                    mItem.setTripleBar();
                    break;
                case DOLLAR:
                    mItem.setDoubleBar();
                    break;
                case BELL:
                    mItem.setBarCherry();
                    break;
                case CHERRY:
                    mItem.setBarCherry();
                    break;
                case DOUBLE_CHERRY:
                    mItem.setBarCherry2();
                    break;
                case SINGLE_CHERRY:
                    mItem.setSingleCherry();
                    break;
                case THREE_DIFFERENT_BAR:
                    mItem.setBarCherry2();
                    break;
            }

            // The high score grows by this result's Session winnings, and updateCredits then
            // refreshes the credit label from oldCredits.
            long highScore = Session.getHighScore();
            highScore = highScore + Session.getWinnings();
            Session.setHighScore(highScore);
            mWinnings.updateCredits(txtCredit);

            // Winnings tiers: 80 to 480 show the big-win splash with its looping sound; 800 to
            // 5000 show the jackpot splash with the one-shot jackpot sound plus the win sound; any
            // other amount, such as 40, 600 or 6000, plays only the win sound.
            if (Session.getWinnings() >= 80 && Session.getWinnings() <= 480) {
                imgWin.setImageResource(R.drawable.splash_bigwin);
                imgWin.startAnimation(mAnimation);
                mWinnings.playSound(mBigWinSound, txtWinning);

            } else if (Session.getWinnings() >= 800 && Session.getWinnings() <= 5000) {
                imgWin.setImageResource(R.drawable.splash_jackpot);
                imgWin.startAnimation(mAnimation);
                mWinnings.playSingleSound(mJackpotSound);
                mWinnings.playSound(mWinSound, txtWinning);
            } else {
                mWinnings.playSound(mWinSound, txtWinning);
            }

            if (isSignedIn()) {
                long credits = Session.getCredits();

                // Current credits, not the high score, are submitted, and mCurrentScore is raised
                // at once without waiting for the callback.
                if (mCurrentScore < credits) {
                    Games.Leaderboards.submitScoreImmediate(mGoogleApiClient,
                            getResources().getString(R.string.leaderboard_easy),
                            credits).setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>() {
                        @Override
                        public void onResult(Leaderboards.SubmitScoreResult submitScoreResult) {
                            submitScoreResult.getScoreData();
                        }
                    });

                    mCurrentScore = credits;
                }
            }

            // The same bet limit as above, applied to the credits as changed by this win.
            switch ((int) Session.getCredits()) {
                case 1:
                    if (Session.getBet() > 1) {
                        Session.setBet(1);
                        txtBet.setText("1");
                    }
                    break;
                case 2:
                    if (Session.getBet() > 2) {
                        Session.setBet(2);
                        txtBet.setText("2");
                    }
                    break;
                case 3:
                    if (Session.getBet() > 3) {
                        Session.setBet(3);
                        txtBet.setText("3");
                    }
                    break;
            }
        }
    }

    /**
     * Triggered by the user while a win is being shown, this method stops the
     * winning threads and sounds and displays the final winnings and credits
     */
    private synchronized void handleWinnings() {
        // Synchronized. It stops the winnings counter and shows the final numbers. Each playing
        // sound is stopped, released and replaced by a freshly created player, because a stopped
        // MediaPlayer cannot start again without being prepared.
        mWinnings.stopCounting();

        txtWinning.setText(Session.getWinnings() + "");
        txtCredit.setText(Session.getCredits() + "");

        if (mSpinSound.isPlaying()) {
            mSpinSound.stop();
            mSpinSound.release();
            mSpinSound = MediaPlayer.create(this, R.raw.spinning);
        }
        if (mWinSound.isPlaying()) {
            mWinSound.stop();
            mWinSound.release();
            mWinSound = MediaPlayer.create(this.getApplicationContext(), R.raw.winning);
            mWinSound.setLooping(true);
        }
        if (mBigWinSound.isPlaying()) {
            mBigWinSound.stop();
            mBigWinSound.release();
            mBigWinSound = MediaPlayer.create(this, R.raw.bigwin);
            mBigWinSound.setLooping(true);
        }
        if (mJackpotSound.isPlaying()) {
            mJackpotSound.stop();
            mJackpotSound.release();
            mJackpotSound = MediaPlayer.create(this, R.raw.jackpot);
            mJackpotSound.setLooping(false);
        }

        // New players start at full volume, so the mute state is applied again.
        changeStreamMute(isSoundMuted);

        txtWinning.setText(Session.getWinnings() + "");
        txtCredit.setText(Session.getCredits() + "");
    }

    /* Listener invoked at every button click */
    @Override
    public void onClick(View v) {
        // Both bet buttons first settle a running win display; only a later press changes the bet.
        // Bet max also starts a spin right away.
        switch (v.getId()) {
            case R.id.btn_more_games:
                Chartboost.showMoreApps("Game Screen");
                break;
            case R.id.btn_players:
                new Dialog(this).showLeaderboard();
                break;
            case R.id.btn_sound: {
                // Toggles the flag and its icon; changeStreamMute either silences the players or
                // restores the stored level.
                isSoundMuted = !isSoundMuted;

                if (isSoundMuted) {
                    ibtnSound.setImageResource(R.drawable.sound_off);
                } else {
                    ibtnSound.setImageResource(R.drawable.sound_on);
                }

                changeStreamMute(isSoundMuted);

                break;
            }
            case R.id.btn_betone:
                if (mWinSound.isPlaying() || mBigWinSound.isPlaying() || mJackpotSound.isPlaying()) {
                    handleWinnings();
                } else {
                    // Hands the bet label to Session's TextView overload, which changes the bet
                    // and its display.
                    Session.setBet(txtBet);
                }
                break;
            case R.id.btn_betmax:
                if (mWinSound.isPlaying() || mBigWinSound.isPlaying() || mJackpotSound.isPlaying()) {
                    handleWinnings();
                } else {
                    Session.setBet(3);
                    Session.setMax(true);
                    txtBet.setText(Session.getBet() + "");
                    spinSlots();
                }
                break;
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        // Bet buttons are always disabled during a spin. The spin button stays enabled during an
        // auto-spin loop so a touch can stop it, except during free spins with some left.
        isScrolling = true;
        changeBetButtonsState(false);

        if (!isSpinInLoop) {
            ibtnSpin.setEnabled(false);
        }

        if (isSpinInFreeLoop && freeSpinsCount > 0) {
            ibtnSpin.setEnabled(false);
        }
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // After a single spin the controls come back; during a loop they stay disabled.
        if (!isSpinInLoop) {
            changeBetButtonsState(true);
            ibtnSpin.setEnabled(true);
        }

        if (isSpinInFreeLoop && freeSpinsCount == 0) {
            ibtnSpin.setEnabled(true);
            isSpinInFreeLoop = false;
            isSpinButtonPressed = false;
            isSpinInLoop = false;

            ibtnSpin.setImageResource(R.drawable.spin_normal);
        }

        // Scores the spin before isScrolling is cleared, then, if the press or loop is still
        // active, schedules the next spin after 500 ms, or 6500 ms after a JACKPOT or SEVEN_FUEGO
        // result.
        getResult();
        isScrolling = false;

        if (isSpinButtonPressed) {
            ibtnSpin.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the press may have been released during the
                            // delay; a running win display is settled before the next spin.
                            if (isSpinButtonPressed) {

                                if (mWinSound.isPlaying() || mBigWinSound.isPlaying() || mJackpotSound.isPlaying()) {
                                    handleWinnings();
                                }

                                spinSlots();
                            }
                        }
                    });
                }
            }, AUTO_SPIN_DELAY + currentAutoSpinAfterBigWinDelay);
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

    }

    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // False when there is no active network, which is when getActiveNetworkInfo returns null.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void startRepeatingTimer() {
        // The application context keeps the alarm independent of this activity.
        Context context = this.getApplicationContext();

        if (this.alarmManagerBroadcastReceiver != null) {
            this.alarmManagerBroadcastReceiver.setAlarm(context);
        }
    }

    private void clearCache(Context context, long milliseconds) {
        // getExternalFilesDir can return null when storage is unavailable; clearCacheFolder then
        // does nothing.
        File dir = context.getExternalFilesDir("");
        clearCacheFolder(dir, milliseconds);
    }

    /**
     * Walks the tree depth first and returns how many entries were deleted. An entry is deleted
     * when its modification time is older than the cutoff; with 600000 ms, anything last changed
     * over 10 minutes ago. A directory is deleted only if it ends up empty. Any exception stops
     * the walk, logs the error, and returns the count so far.
     */
    private int clearCacheFolder(final File dir, final long milliseconds) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    // read before emptying a subdirectory, which makes it look modified now
                    boolean isOld = child.lastModified() < new Date().getTime() - milliseconds;

                    //first delete subdirectories recursively
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, milliseconds);
                    }

                    //then delete the files and subdirectories in this dir
                    //only empty directories can be deleted, so subdirs have been done first
                    if (isOld) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, String.format("Failed to clean the cache, error %s", e.getMessage()));
            }
        }
        return deletedFiles;
    }

    /**
     * One timer per instance: spinSlots schedules the offer on it once, on the third spin, and
     * onDestroy cancels it; its tasks run off the UI thread, so they post to it.
     */
    private Timer mBonusForVideoTimer = new Timer();

    /**
     * Muting captures the current stream volume as a fraction, e.g. 6 of 15 gives 0.4, and
     * silences the four players; unmuting sets them back to that fraction. Only the players
     * change; the system stream volume is untouched.
     */
    private void changeStreamMute(boolean isMuted) {

        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (isMuted) {
            volumeBeforeMute = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volumeBeforeMute = volumeBeforeMute / maxVolume;

            mSpinSound.setVolume(0.0f, 0.0f);
            mWinSound.setVolume(0.0f, 0.0f);
            mBigWinSound.setVolume(0.0f, 0.0f);
            mJackpotSound.setVolume(0.0f, 0.0f);
        } else {
            mSpinSound.setVolume(volumeBeforeMute, volumeBeforeMute);
            mWinSound.setVolume(volumeBeforeMute, volumeBeforeMute);
            mBigWinSound.setVolume(volumeBeforeMute, volumeBeforeMute);
            mJackpotSound.setVolume(volumeBeforeMute, volumeBeforeMute);
        }
    }
}
