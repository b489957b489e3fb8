/*
 * Builds the game's alert dialogs on MainActivity and routes button presses back into it. The
 * video-prize offer calls get2xWinnings or getFreeSpins. The rate prompt records the rating in
 * Session, then opens the app's store page.
 */
package com.pririrel.triplepayslot.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pririrel.triplepayslot.MainActivity;
import com.pririrel.triplepayslot.R;

public class Alerts {

	private MainActivity mActivity;
	/**
	 * Kept so a later call can tell whether the offer is still on screen.
	 */
	private AlertDialog mFreeSpinDialog;

	public Alerts(MainActivity activity) {
		mActivity = activity;
	}

	/**
	 * Offers the two video prizes; only one offer is on screen at a time.
	 */
	public void showFreeSpinAlert() {
		// A call while the offer is showing does nothing, so repeated triggers never stack two
		// offers.
		if (mFreeSpinDialog != null && mFreeSpinDialog.isShowing())
			return;

		mFreeSpinDialog = new AlertDialog.Builder(mActivity)
				.setTitle(R.string.app_name)
				.setMessage("Watch a video and win a prize!")
				.setPositiveButton("2x winnings", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mActivity.get2xWinnings();
					}
				})
				.setNegativeButton("Free spins", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mActivity.getFreeSpins();
					}
				})
				.show();
	}

	public void showRateAlert(String message) {
		new AlertDialog.Builder(mActivity)
				.setTitle(R.string.app_name)
				.setMessage(message)
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The flag is saved before the store is opened, so it stays set even if
						// starting that activity throws. Later only closes the dialog.
						Session.setIsRated(true);
						mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + mActivity.getPackageName())));
					}
				})
				.setNegativeButton("Later", null)
				.show();
	}
}
