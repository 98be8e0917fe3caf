/*
 * Button that opens the phone dialer prefilled with the number stored through setCSRNumber. Each
 * constructor registers the button as its own click listener, so a tap calls launchDialer.
 */
package com.syvadex.arsconsumerui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class DialerButton extends Button implements Button.OnClickListener {
    private String mCSRNumber;

    public DialerButton(Context context) {
        super(context);
        this.setOnClickListener(this);
    }

    public DialerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnClickListener(this);
    }

    public DialerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOnClickListener(this);
    }

    /* Setters & Getters */
    public String getPhoneNumber() {
        // Strip everything but digits and dots (parentheses, dashes, spaces) for dialing.
        return this.getCSRNumber().replaceAll("[^\\d.]", "");
    }

    /**
     * Null until setCSRNumber is called, and getPhoneNumber calls replaceAll on this value
     * directly.
     */
    public String getCSRNumber() {
        return this.mCSRNumber;
    }

    public void setCSRNumber(String phoneNumber) {
        this.mCSRNumber = phoneNumber;
    }

    /* Event handler */
    @Override
    public void onClick(View v) {
        this.launchDialer();
    }

    /* Launch Dialer */
    public void launchDialer() {
        // ACTION_DIAL only fills in the dialer and the user still places the call; for "(555)
        // 123-4567" the data becomes tel:5551234567.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:" + this.getPhoneNumber()));
        getContext().startActivity(dialIntent);
    }
}
