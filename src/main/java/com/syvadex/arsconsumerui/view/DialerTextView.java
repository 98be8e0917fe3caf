/*
 * TextView that opens the dialer with the number shown in its own text when tapped. The
 * constructors chain to the three-argument one, and each level calls initView, which installs an
 * anonymous listener that calls launchDialer. Each call replaces the previous listener, so only
 * one stays active. getPhoneNumber reads the text at tap time, so later text changes are picked
 * up.
 */
package com.syvadex.arsconsumerui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class DialerTextView extends TextView {
    public DialerTextView(Context context) {
        this(context, null);
        this.initView(context, null, 0);
    }

    public DialerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.initView(context, attrs, 0);
    }

    public DialerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context, attrs, defStyleAttr);
    }

    /* Initialize View */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // setOnClickListener replaces any earlier listener, so repeated calls from the chained
        // constructors leave one.
        this.setOnClickListener(this.getOnClickListener());
    }

    /* OnClickListener */
    private OnClickListener getOnClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                launchDialer();
            }
        };
    }

    /* Launch Dialer */
    public void launchDialer() {
        // For the text "Call 555-0100" the dialer receives tel:5550100.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:" + this.getPhoneNumber()));
        getContext().startActivity(dialIntent);
    }

    /**
     * Reads the current text on every call rather than a cached number.
     */
    public String getPhoneNumber() {
        // Strip everything but digits and dots (parentheses, dashes, spaces) for dialing.
        return this.getText().toString().replaceAll("[^\\d.]", "");
    }
}
