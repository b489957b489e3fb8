/*
 * Restores the player's name and server id into Session by asking the players server, in the
 * background, for the record that matches this device's IMEI.
 */
package com.pririrel.triplepayslot.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.pririrel.triplepayslot.utils.Session;
import com.pririrel.triplepayslot.utils.Utils;

import org.json.JSONArray;

public class RestoreAsync extends AsyncTask<Void, Void, Void> {

	private Utils mUtils;

	public RestoreAsync(Context context) {
		mUtils = new Utils(context);
	}

	@Override
	protected Void doInBackground(Void... params) {

		try {
			JSONArray json = (JSONArray) (new JSONParser()).getJSONfromUrl(Urls.getAllPlayersUrl() + "/" + mUtils.getIMEINo(), JSONParser.Type.GET);
			if (json != null) {
				// Only the first record is used; an empty array throws here and leaves Session
				// unchanged.
				String id = json.getJSONObject(0).getString("_id");
				String name = json.getJSONObject(0).getString("name");
				Session.setName(name);
				Session.setId(id);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
