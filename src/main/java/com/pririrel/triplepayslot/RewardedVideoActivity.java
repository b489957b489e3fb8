package com.pririrel.triplepayslot;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.lang.ref.WeakReference;
import java.util.Map;

public class RewardedVideoActivity extends AppCompatActivity {

    protected TextView adStatusTextView;

    private AppLovinIncentivizedInterstitial incentivizedInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title and fullscreen window features have to be requested before super.onCreate
        // and setContentView, or requestWindowFeature throws once content exists.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_rewarded_video );

        // This assumes the theme supplies an action bar; with a no-action-bar theme
        // getSupportActionBar returns null and this line throws.
        getSupportActionBar().hide();

        // Set ad status text view
        adStatusTextView = (TextView) findViewById( R.id.statusLabel );

        // Initialize the AppLovin SDK.
        AppLovinSdk.getInstance( getApplicationContext() );

        // adStatusTextView is already assigned at this point, so this message reaches the status
        // label as well as stdout.
        log( "Rewarded video loading..." );

        // Create a weak reference to the activity to prevent memory leaks.
        final WeakReference<RewardedVideoActivity> weakRef = new WeakReference<RewardedVideoActivity>( this );

        // Create an Incentivized Ad instance
        incentivizedInterstitial = AppLovinIncentivizedInterstitial.create( getApplicationContext() );

        // Preload the ad
        incentivizedInterstitial.preload( new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd)
            {
                // Rewarded video loaded successfully.
                // You may use the isAdReadyToDisplay() method of AppLovinIncentivizedInterstitial
                // to define a boolean and set it here to keep track of if the ad is ready for future use.
                log( "Rewarded video loaded." );

                // The ad is shown as soon as it loads, with no user action, and only if the SDK
                // reports it ready; otherwise nothing is shown and no retry follows.
                if ( incentivizedInterstitial.isAdReadyToDisplay() )
                {
                    AppLovinAdRewardListener adRewardListener = new AppLovinAdRewardListener()
                    {
                        @Override
                        public void userRewardVerified(AppLovinAd appLovinAd, Map map)
                        {
                            // AppLovin servers validated the reward. Refresh user balance from your server, or increment the coin balance stored on the device.

                            String currencyName = (String) map.get( "currency" );
                            // The currency and amount values are read from the reward map as
                            // strings; if either key is absent the logged text shows "null".
                            String amountGivenString = (String) map.get( "amount" );

                            //TODO: update amount here in your game

                            log( "Rewarded " + amountGivenString + " " + currencyName );
                            // This overwrites the reward message on the label right away, so the
                            // reward text only stays in stdout.
                            log( "" );
                        }

                        @Override
                        public void userOverQuota(AppLovinAd appLovinAd, Map map)
                        {
                            // Your user has already earned the max amount you allowed for this session.
                        }

                        @Override
                        public void userRewardRejected(AppLovinAd appLovinAd, Map map)
                        {
                            // Your user has already earned the max amount you allowed for this user/day, or your reward request failed to validate server-side.
                        }

                        @Override
                        public void validationRequestFailed(AppLovinAd appLovinAd, int responseCode)
                        {
                            // AppLovin server could not be contacted.
                        }

                        @Override
                        public void userDeclinedToViewAd(AppLovinAd appLovinAd)
                        {
                            // The user exited out of the ad early.
                        }
                    };

                    AppLovinAdVideoPlaybackListener adVideoPlaybackListener = new AppLovinAdVideoPlaybackListener()
                    {
                        @Override
                        public void videoPlaybackBegan(AppLovinAd appLovinAd)
                        {
                            // A rewarded video was displayed
                            log( "Video Started" );
                        }

                        @Override
                        public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched)
                        {
                            // A rewarded video ended
                            log( "Video Ended" );
                        }
                    };

                    AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
                        @Override
                        public void adDisplayed(AppLovinAd appLovinAd)
                        {
                            log( "Ad Displayed" );
                        }

                        @Override
                        public void adHidden(AppLovinAd appLovinAd)
                        {
                            log( "Ad Dismissed" );
                        }
                    };

                    AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
                        @Override
                        public void adClicked(AppLovinAd appLovinAd)
                        {
                            log( "Ad Click" );
                        }
                    };

                    // weakRef.get() returns null if the activity has already been collected; show
                    // then receives a null activity.
                    incentivizedInterstitial.show( weakRef.get(), adRewardListener, adVideoPlaybackListener, adDisplayListener, adClickListener );
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode)
            {
                // Rewarded video failed to load.
                // You may use the isAdReadyToDisplay() method of AppLovinIncentivizedInterstitial
                // to define a boolean and set it here to keep track of if the ad is ready for future use.
                log( "Rewarded video failed to load with error code " + errorCode );
            }
        } );
    }

    /**
     * Print the given message and show it in the status label.
     *
     * @param message The text to log.
     */
    protected void log(final String message)
    {
        // Calls made before the label is bound only reach stdout.
        if ( adStatusTextView != null )
        {
            // SDK callbacks may arrive off the main thread, so the label is updated through
            // runOnUiThread.
            runOnUiThread( new Runnable()
            {
                @Override
                public void run()
                {
                    adStatusTextView.setText( message );
                }
            } );
        }

        System.out.println( message );
    }
}
