/*
 * Shows a modal dialog with an optional header, a message and one or two buttons, configured
 * entirely through the fragment's argument Bundle. Each newInstance overload writes some of the
 * keys "header", "content", "confirm_button", "cancel_button", "dialog_listener" and
 * "hide_cancel_button", and onCreateView reads the same keys back, so the key strings must match
 * on both sides. A button click dismisses the dialog and then forwards to the listener, if one was
 * supplied. Because the dialog is made non-cancelable, back presses and outside touches do not
 * close it.
 */
package com.syvadex.arsconsumerui.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.syvadex.arsconsumerui.R;
import com.syvadex.arsconsumerui.listener.ARSDialogListener;

public class ARSDialog extends DialogFragment {

    /**
     * Listener told about button clicks; it may stay null. A listener stored in the arguments
     * replaces one set earlier through setARSDialogListener once onCreateView runs.
     */
    private ARSDialogListener mARSDialogListener;

    private String mHeader;
    private String mContent;
    private String mPositiveButton;
    private String mNegativeButton;

    private TextView tvHeader;
    private TextView tvContent;
    private Button bPositive;
    private Button bNegative;

    /**
     * Factory method to get the required Fragment instance.
     * Always use these non-empty constructors to get new instance
     */
    public static ARSDialog newInstance(String header, String content) {
        // Stores no listener, so clicks only dismiss the dialog, and the cancel button is hidden,
        // leaving a single button with the default confirm label.
        ARSDialog fragment = new ARSDialog();
        Bundle bundle = new Bundle();
        bundle.putString("header", header);
        bundle.putString("content", content);
        bundle.putBoolean("hide_cancel_button",true);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ARSDialog newInstance(String header, String content, ARSDialogListener arsDialogListener) {
        ARSDialog fragment = new ARSDialog();
        Bundle bundle = new Bundle();
        bundle.putString("header", header);
        bundle.putString("content", content);
        bundle.putParcelable("dialog_listener", arsDialogListener);
        bundle.putBoolean("hide_cancel_button", true);//hiding the cancel option here, by default, can over-ride by passing button titles in further overloads
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only this overload leaves "hide_cancel_button" unset, so both buttons are shown with the
     * given labels.
     */
    public static ARSDialog newInstance(String header, String content, String confirmButton, String cancelButton, ARSDialogListener arsDialogListener) {
        ARSDialog fragment = new ARSDialog();
        Bundle bundle = new Bundle();
        bundle.putString("header", header);
        bundle.putString("content", content);
        // A null label is stored as null, and Bundle.getString with a default returns that
        // default, so R.string.ok_got_it is shown instead.
        bundle.putString("confirm_button", confirmButton);
        bundle.putString("cancel_button", cancelButton);
        bundle.putParcelable("dialog_listener", arsDialogListener);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ARSDialog newInstance(String header, String content, String confirmButton, ARSDialogListener arsDialogListener) {
        ARSDialog fragment = new ARSDialog();
        Bundle bundle = new Bundle();
        bundle.putString("header", header);
        bundle.putString("content", content);
        bundle.putString("confirm_button", confirmButton);
        bundle.putBoolean("hide_cancel_button",true); //hiding the cancel option here, by default, can over-ride by passing button titles in further overloads
        bundle.putParcelable("dialog_listener", arsDialogListener);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout containing a title and body text.
        View v = inflater.inflate(R.layout.dialog_ars, container);
        // Requires the fragment to come from a newInstance overload, since the arguments are used
        // below without a null check.
        Bundle bundle =  getArguments();
        // Drops the platform title bar because the inflated layout supplies its own header view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Only the listener overloads store this key; otherwise the field keeps whatever
        // setARSDialogListener assigned.
        if(bundle.containsKey("dialog_listener"))
            mARSDialogListener = (ARSDialogListener)bundle.getParcelable("dialog_listener");

        tvHeader = (TextView)v.findViewById(R.id.tvTitle);
        tvContent = (TextView)v.findViewById(R.id.tvMessage);
        bPositive = (Button)v.findViewById(R.id.bPositive);
        bNegative = (Button)v.findViewById(R.id.bNegative);

        // Negative interaction of the Dialog is to remove the cancel button.
        if(bundle.getBoolean("hide_cancel_button",false))
            bNegative.setVisibility(View.GONE);

        // Missing keys fall back to an empty string, so an absent header hides tvHeader below,
        // while absent content just shows empty text.
        mHeader = bundle.getString("header","");
        mContent = bundle.getString("content","");
        if(mHeader == null || mHeader.isEmpty() )
            tvHeader.setVisibility(View.GONE);


        // Labels fall back to string resources when the key is absent or null; the cancel label is
        // still set when the button is hidden.
        mPositiveButton = bundle.getString("confirm_button",getString(R.string.ok_got_it));
        mNegativeButton = bundle.getString("cancel_button",getString(R.string.cancel));

        tvHeader.setText(mHeader);
        tvContent.setText(mContent);
        bPositive.setText(mPositiveButton);
        bNegative.setText(mNegativeButton);
        // Blocks dismissal by back press or touch outside, so one of the buttons must be used to
        // close the dialog.
        setCancelable(false);

        bPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback, and the callback fires only when a listener is
                // present.
                ARSDialog.this.dismiss();
                if(mARSDialogListener != null)
                mARSDialogListener.onPositiveClicked();
            }
        });

        bNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARSDialog.this.dismiss();
                if(mARSDialogListener != null)
                mARSDialogListener.onNegativeClicked();
            }
        });

        return v;
    }

    /**
     * Null until a listener is set here or read from the arguments.
     */
    public ARSDialogListener getARSDialogListener() {
        return mARSDialogListener;
    }

    public void setARSDialogListener(ARSDialogListener mARSDialogListener) {
        this.mARSDialogListener = mARSDialogListener;
    }

    public String getmContent() {
        return mContent;
    }

    @Override
    public void onDestroyView() {
        ARSDialog dialogFragment = new ARSDialog();
        if(getRetainInstance())
            dialogFragment.setArguments(null);
        super.onDestroyView();
    }

}
