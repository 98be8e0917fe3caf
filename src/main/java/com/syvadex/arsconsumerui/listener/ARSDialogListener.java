/*
 * Callbacks for a dialog's positive and negative clicks, made Parcelable so the listener can be
 * stored in a Bundle.
 */
package com.syvadex.arsconsumerui.listener;

import android.os.Parcelable;

public interface ARSDialogListener extends Parcelable {

    void onPositiveClicked();
    void onNegativeClicked();
}
