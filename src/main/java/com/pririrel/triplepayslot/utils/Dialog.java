/*
 * Builds and shows the leaderboard dialog with the player's name, credits and the ranked player
 * list. Tapping the name swaps the label for an edit field, and pressing Done or moving focus away
 * submits the trimmed name through RecordAsync, which restores the label on success or marks the
 * field with an error. AllPlayersAsync loads the list after a short delay, behind a progress
 * dialog that the task dismisses. The constructor initialises Session, and every read in
 * showLeaderboard depends on that.
 */
package com.pririrel.triplepayslot.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pririrel.triplepayslot.R;
import com.pririrel.triplepayslot.sync.AllPlayersAsync;
import com.pririrel.triplepayslot.sync.NetworkManager;
import com.pririrel.triplepayslot.sync.RecordAsync;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class Dialog {

	private Activity mActivity;

	/**
	 * Public and static, so code outside this class can reach the rank view; it is reassigned each
	 * time the dialog is built, so it points at the latest one.
	 */
	public static TextView mTxtRank;

	public Dialog(Activity activity) {
		mActivity = activity;
		Session.init(mActivity);
	}

	public void showLeaderboard() {

		final ProgressDialog progressDialog = new ProgressDialog(mActivity);
		progressDialog.setMessage(Constants.PLEASE_WAIT);
		// Not cancelable, so it stays up until AllPlayersAsync dismisses it when loading ends.
		progressDialog.setCancelable(false);

		final AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
		final InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		alertDialog.setCancelable(true);
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.dialog_leaderboard, null);
		final ListView listPlayer = (ListView) dialogView.findViewById(R.id.list_player);
		final TextView txtName = (TextView) dialogView.findViewById(R.id.txt_name);
		TextView txtScore = (TextView) dialogView.findViewById(R.id.txt_score);
		mTxtRank = (TextView) dialogView.findViewById(R.id.txt_rank);
		final EditText editName = (EditText) dialogView.findViewById(R.id.edit_name);

		// An empty stored name means none has been set yet, so a prompt is shown in its place.
		if(Session.getName().equals(""))
			txtName.setText(mActivity.getResources().getString(R.string.tap_to_enter));
		else
			txtName.setText(Session.getName());

		// Uses US grouping, so 12345 credits show as 12,345 whatever the device locale.
		NumberFormat nf = DecimalFormat.getInstance(Locale.US);
		txtScore.setText(nf.format(Session.getCredits()));

		txtName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txtName.setVisibility(View.GONE);
				editName.setVisibility(View.VISIBLE);
				editName.requestFocus();
				imm.showSoftInput(editName, InputMethodManager.SHOW_FORCED);
			}
		});

		editName.setOnEditorActionListener(new TextView.OnEditorActionListener() {        

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only IME_ACTION_DONE is consumed; other actions fall through to the default
				// handling.
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					handled = true;
					// A blank entry submits nothing and just restores the previous label.
					if(TextUtils.isEmpty(editName.getText().toString().trim())) {
						editName.setVisibility(View.GONE);
						txtName.setVisibility(View.VISIBLE);
						if(Session.getName().equals("")) {
							txtName.setText(mActivity.getResources().getString(R.string.tap_to_enter));
						}
						else
							txtName.setText(Session.getName());
						imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
					}
					else {
						// With no stored name yet, the label keeps the prompt until RecordAsync
						// succeeds and shows the saved name.
						if(Session.getName().equals("")) {
							txtName.setText(mActivity.getResources().getString(R.string.tap_to_enter));
						}
						else if(!TextUtils.isEmpty(editName.getText().toString().trim()))
							txtName.setText(editName.getText().toString().trim());
						else 
							txtName.setText(Session.getName());
						imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
						// Offline, no request is made and the edit field stays visible.
						if (NetworkManager.isConnected(mActivity)) {
							new RecordAsync(mActivity, txtName, editName).execute(new String[] {editName.getText().toString().trim()});
						} 
					}
				}
				return handled;
			}
		});

		listPlayer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press outside the edit field drops its focus, which fires the focus listener
				// below and so submits the name the same way as Done.
				if (event.getAction()==android.view.MotionEvent.ACTION_DOWN && editName.isFocused()) {
					Rect outRect = new Rect();
					editName.getGlobalVisibleRect(outRect);
					if (!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {
						editName.clearFocus();
						imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
					}
				}
				return false;
			}
		});

		editName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// The visibility check makes the listener ignore focus changes while the label is
				// shown.
				if(editName.getVisibility() == View.VISIBLE) {
					if (!hasFocus) {
						if(TextUtils.isEmpty(editName.getText().toString().trim())) {
							editName.setVisibility(View.GONE);
							txtName.setVisibility(View.VISIBLE);
							if(Session.getName().equals("")) {
								txtName.setText(mActivity.getResources().getString(R.string.tap_to_enter));
							}
							else
								txtName.setText(Session.getName());
							imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
						}
						else {
							if(Session.getName().equals("")) {
								txtName.setText(mActivity.getResources().getString(R.string.tap_to_enter));
							}
							else if(!TextUtils.isEmpty(editName.getText().toString().trim()))
								txtName.setText(editName.getText().toString().trim());
							else 
								txtName.setText(Session.getName());

							imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
							if (NetworkManager.isConnected(mActivity)) {
								new RecordAsync(mActivity, txtName, editName).execute(new String[] {editName.getText().toString().trim()});
							} 
						}
					}
				}
			}
		});

		alertDialog.setView(dialogView);
		alertDialog.show();

		// Without a connection only a toast is shown; the list stays empty and the progress dialog
		// never appears.
		if(!NetworkManager.isConnected(mActivity))
			Toast.makeText(mActivity, Constants.INTERNET, Toast.LENGTH_LONG).show();
		else {
			progressDialog.show();
			(new Handler()).postDelayed(new Runnable() {

				@Override
				public void run() {
					new AllPlayersAsync(mActivity, listPlayer, progressDialog).execute();
				}
			}, 1500);
		}
	}	
}
