/*
 * Loads the leaderboard off the UI thread. doInBackground fetches the player array through
 * LeaderBoard and converts it with AllPlayers. onPostExecute then runs on the UI thread, binds the
 * list to the ListView through LeaderBoardAdapter and closes the caller's progress dialog.
 */
package com.pririrel.triplepayslot.sync;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ListView;

import com.pririrel.triplepayslot.adapters.LeaderBoardAdapter;

import java.util.List;

import org.json.JSONArray;

public class AllPlayersAsync extends AsyncTask<Void, Void, List<Player>> {
	
	private Activity mActivity;
	private ListView mListView;
	private ProgressDialog mProgressDialog;
	
	
	public AllPlayersAsync(Activity activity, ListView listView, ProgressDialog progressDialog) {
		mActivity = activity;
		mListView = listView;
		mProgressDialog = progressDialog;
	}

	@Override
	protected List<Player> doInBackground(Void... params) {
		
		List<Player> players = null;
			
		try {
			JSONArray result = new LeaderBoard().getAllPlayers();
			players = new AllPlayers(result).getPlayers();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		// Null here covers both a failed fetch and a malformed record.
		return players;
	}
	
	@Override
	protected void onPostExecute(List<Player> result) {
		super.onPostExecute(result);
		
		if(result != null) 
			mListView.setAdapter(new LeaderBoardAdapter(mActivity, result));
		// Dismissed even when loading failed, so the non-cancelable dialog never stays up.
		mProgressDialog.dismiss();
	}
}
