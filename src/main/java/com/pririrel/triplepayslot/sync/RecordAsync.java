/*
 * Registers or renames the player on the players server in the background and reports whether the
 * server accepted it. The name passed to execute is sent with the stored credits and the device
 * IMEI, and a returned _id is saved to Session. When the task was built with the name views,
 * onPostExecute swaps the edit field back to the label or flags the name as taken.
 */
package com.pririrel.triplepayslot.sync;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pririrel.triplepayslot.utils.Session;
import com.pririrel.triplepayslot.utils.Utils;

import org.json.JSONObject;

public class RecordAsync extends AsyncTask<String, Void, Boolean> {

	private Activity mActivity;
	private TextView mTextView;
	private EditText mEditText;
	
	public RecordAsync(Activity activity) {
		mActivity = activity;
	}

	public RecordAsync(Activity activity, TextView textView, EditText editText) {
		mActivity = activity;
		mTextView = textView;
		mEditText = editText;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {

		boolean isAdded = false;
		String name = null;
		try {
			// With no argument the exception is caught and name stays null, so the stored session
			// name is sent instead.
			name = params[0];			
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String result = new UrlSync().getUrlResponse(Urls.getAllPlayersUrl(),
					new Player().mapPlayer(name == null ? Session.getName() : name, Session.getCredits() + "",
							(new Utils(mActivity)).getIMEINo()));
			JSONObject json = null;
			try {
				json = new JSONObject(result);
				String id = json.getString("_id");
				Session.setId(id);
				Session.setName(name);
				isAdded = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// When the response wasn't JSON, json is still null here, so this throws and the catch
			// compares the raw response with "1" instead.
			try {
				String message = json.getString("message");
				if (message.contains("1") && name != null) {
					Session.setName(name);
					isAdded = true;
				}

			} catch (Exception e) {
				e.printStackTrace();
				if (result.equals("1") && name != null) {
					Session.setName(name);
					isAdded = true;
				}
			}

			System.out.println("add player: " + result);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAdded;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		if(mTextView != null) {
			if(!result) {
				mEditText.setError("Name already taken!");
				mEditText.requestFocus();
			}
			else {
				Toast.makeText(mActivity, "Player name updated!", Toast.LENGTH_LONG).show();
				mEditText.setVisibility(View.GONE);
				mTextView.setVisibility(View.VISIBLE);
				mTextView.setText(Session.getName());
			}
		}
	}
}
