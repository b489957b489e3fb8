/*
 * Sets up an AlertDialog with a fixed title, message and two buttons. Sign in hands control back
 * to the caller through SignInListener.signedIn. Cancel has no listener and only dismisses.
 */
package com.pririrel.triplepayslot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks the player to sign in before the leaderboard can be shown.
 */
public class SignInDialog extends AlertDialog {

    public interface SignInListener {
        void signedIn();
    }

    /**
     * The listener must be final because the anonymous click handler captures it. A null listener
     * fails only when Sign in is pressed.
     */
    public SignInDialog(Activity activity, final SignInListener listener) {
        super(activity);
        setTitle(R.string.app_name);
        setMessage("Sign in to see the leaderboard.");
        setButton(BUTTON_POSITIVE, "Sign in", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.signedIn();
            }
        });
        setButton(BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
    }
}
