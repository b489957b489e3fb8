package com.pririrel.triplepayslot.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.pririrel.triplepayslot.R;
import com.pririrel.triplepayslot.utils.DownloadImageTask;

/******************************************************************************//**
 * LeaderboardScoresArrayAdapter
 *********************************************************************************/
public class LeaderboardScoresArrayAdapter extends ArrayAdapter<LeaderboardScore> {

//<editor-fold defaultstate="collapsed" desc="Vars.">

    /**
     * The mContext.
     */
    private Context mContext;

    /**
     * The mLeaderboardScoreBuffer.
     */
    private LeaderboardScore[] mLeaderboardScoreBuffer;

//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="Constructor">

    /**
     * Instantiates a new Leaderboard Scores Array Adapter.
     *
     * @param context the context
     * @param leaderboardScoreBuffer the leaderboard scores
     */
    public LeaderboardScoresArrayAdapter (
            Context               context,
            LeaderboardScore[]    leaderboardScoreBuffer ) {

        // A resource id of -1 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default view.
        super( context, -1, leaderboardScoreBuffer );

        this.mContext = context;
        this.mLeaderboardScoreBuffer = leaderboardScoreBuffer;
    }

//</editor-fold>

//<editor-fold defaultstate="collapsed" desc="Methods">

        /**
         * Get View.
         *
         * @return rowView
         */
    @Override
    public View getView (
            int position,
            View convertView,
            ViewGroup container) {

        // Inflate the View for this row.
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        // A fresh row is inflated on every call and convertView is ignored, so rows are never
        // recycled.
        View rowView = inflater
                .inflate(R.layout.item_leaderboard_score, container, false);

        // Find the Text View to set.
        TextView rankTextView = (TextView) rowView
                .findViewById( R.id.rankTextView );

        // Find the Image View to set.
        ImageView avatarImageView = (ImageView) rowView
                .findViewById( R.id.avatarImageView );

        // Find the Text View to set.
        TextView playerNameTextView = (TextView) rowView
                .findViewById( R.id.playerNameTextView );

        // Find the Text View to set.
        TextView scoreTextView = (TextView) rowView
                .findViewById( R.id.scoreTextView );

        // Sync the Text View to the proper rank.
        rankTextView.setText(
                mLeaderboardScoreBuffer[position].getDisplayRank());

        // Retrieve the image url.
        String url = mLeaderboardScoreBuffer[position]
                .getScoreHolderIconImageUrl();

        // Download in the background thread if the image url is not empty.
        if (   (url != null) && url.length() > 0 ) {
            // A new download starts each time the row is bound. If a row view were reused, an
            // older download could finish later and overwrite the avatar.
            new DownloadImageTask(avatarImageView).execute(url);
        }

        // Sync the Text View to the proper player name.
        playerNameTextView.setText(
                mLeaderboardScoreBuffer[position].getScoreHolderDisplayName());

        // Sync the Text View to the proper score.
        scoreTextView.setText(mLeaderboardScoreBuffer[position].getDisplayScore());

        // Return the View.
        return rowView;
    }

//</editor-fold>
}
