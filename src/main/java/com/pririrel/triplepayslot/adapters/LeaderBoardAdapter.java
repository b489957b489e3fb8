/*
 * Sorts the given players by score from highest to lowest, gives each a rank, URL-decodes each
 * name and binds each player to a recycled row with alternating colours. The constructor does all
 * the work on the list it is handed: the caller's list is reordered and its Player objects get new
 * rank and name values. It also writes the session player's rank into the shared Dialog.mTxtRank
 * view. The adapter methods then only read the already ranked data.
 */
package com.pririrel.triplepayslot.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririrel.triplepayslot.R;
import com.pririrel.triplepayslot.sync.Player;
import com.pririrel.triplepayslot.utils.Dialog;
import com.pririrel.triplepayslot.utils.Session;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class LeaderBoardAdapter extends BaseAdapter {

    //<editor-fold defaultstate="collapsed" desc="Properties">
    private LayoutInflater mInflater;
    private List<Player> mPlayers;
    private NumberFormat mFormat;
    private Resources mRes;
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Players">
    public LeaderBoardAdapter(Activity context, List<Player> players) {
        mPlayers = players;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRes = context.getResources();
        mFormat = DecimalFormat.getInstance(Locale.US);

        // Sort by best score.
        Collections.sort(mPlayers, new Comparator<Player>() {

            @Override
            public int compare(Player lhs, Player rhs) {
                // Subtracts lhs from rhs so that higher scores sort first: lhs 50 and rhs 80 give
                // 30, which places rhs before lhs.
                return (int) (rhs.score - lhs.score);
            }

        });

        // Ranks start at 1, so 0 can only mean that no row matched the session name.
        int nPlayerRank = 0;// No player rank.
        for (int i = 0; i < mPlayers.size(); i++) {
            Player currentPlayer = mPlayers.get(i);
            Player previousPlayer = null;

            try {
                // At i = 0 the index -1 throws, the exception is caught and previousPlayer stays
                // null, so the first player always takes the else branch below.
                previousPlayer = mPlayers.get(i - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            int currentPlayerScore = (int) currentPlayer.score;
            int previousPlayerScore = 0;
            try {
                // When previousPlayer is null this throws and is caught, leaving the previous
                // score at 0.
                previousPlayerScore = (int) previousPlayer.score;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the score is equal to last player's, then set the same rank.
            if (previousPlayer != null && previousPlayerScore == currentPlayerScore) {
                try {

                    mPlayers.get(i).rank = previousPlayer.rank;
                } catch (Exception e) {
                }
            } else {
                mPlayers.get(i).rank = (i + 1);
            }
            try {
                // The decoded name replaces the stored one, so building a second adapter on the
                // same list decodes each name again.
                mPlayers.get(i).name = URLDecoder.decode(mPlayers.get(i).name, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The name match ignores case, and if several rows match then the last one's rank is
            // kept.
            if (mPlayers.get(i).name.equalsIgnoreCase(Session.getName()))
                nPlayerRank = mPlayers.get(i).rank;
        }

        // The rank label is left unchanged when the session player is not in the list.
        if (nPlayerRank != 0)
            Dialog.mTxtRank.setText("" + nPlayerRank);
    }
    //</editor-fold>

    @Override
    public int getCount() {
        return mPlayers.size();
    }

    @Override
    public Object getItem(int position) {
        return mPlayers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;

        // A new row is inflated only when there is no view to reuse; a reused row gets its holder
        // back from its tag, which saves the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_player, null);

            vh = new ViewHolder();
            vh.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            vh.txtScore = (TextView) convertView.findViewById(R.id.txt_score);
            vh.txtRank = (TextView) convertView.findViewById(R.id.txt_rank);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Player player = mPlayers.get(position);
        vh.txtName.setText(player.name);
        // Formats with US grouping, so a score of 1234567 shows as 1,234,567.
        vh.txtScore.setText(mFormat.format(player.score));
        vh.txtRank.setText("" + player.rank);

        // Row layout rules. (Zebra striping)
        if (position % 2 == 0) {
            vh.txtName.setTextColor(mRes.getColor(R.color.blue));
            vh.txtScore.setTextColor(mRes.getColor(R.color.blue));
            vh.txtRank.setTextColor(mRes.getColor(R.color.blue));
            convertView.setBackgroundResource(R.drawable.list_lightblue);
        } else {
            vh.txtName.setTextColor(mRes.getColor(R.color.white));
            vh.txtScore.setTextColor(mRes.getColor(R.color.white));
            vh.txtRank.setTextColor(mRes.getColor(R.color.white));
            convertView.setBackgroundResource(R.drawable.list_darkblue);
        }

        return convertView;
    }

    //<editor-fold defaultstate="collapsed" desc="View holder">
    /**
     * The view holder is a static class to define the views in the list.
     */
    static class ViewHolder {
        TextView txtName;
        TextView txtScore;
        TextView txtRank;
    }
    //</editor-fold>
}
