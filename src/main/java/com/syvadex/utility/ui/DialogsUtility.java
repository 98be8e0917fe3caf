/*
 * Shows a modal alert with one OK button whose label comes from the string resource R.string.ok. A
 * null or empty title is replaced by a fixed default before the dialog is built.
 */
package com.syvadex.utility.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.syvadex.utility.R;

/** This class provides utility methods to aid in creating Dialogs. */
public class DialogsUtility {

    /**
     * This method creates an Alert Dialog with a single OK button for given messages and shows it.
     * 
     * @param activity
     *            Activity context for building the message
     * @param alertTitle
     *            Alert title for this alert message; a default title is used if null or empty
     * @param alertMessage
     *            alert message body
     * 
     */
    public static void alertMessage(Activity activity, String alertTitle, String alertMessage) {

        String okBtn = activity.getResources().getString(R.string.ok);

        // length() < 1 catches the empty string; the title is applied to the created dialog rather
        // than to the builder.
        if (alertTitle == null || alertTitle.length() < 1) {
            alertTitle = "We're Sorry";
        }

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        alertBuilder.setMessage(alertMessage);
        alertBuilder.setPositiveButton(okBtn, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling closes the dialog; no result is passed back to the caller.
                dialog.cancel();
            }
        });

        AlertDialog alertPopup = alertBuilder.create();
        alertPopup.setTitle(alertTitle);

        alertPopup.show();
    }
}
