/*
 * Text view that opens the URL from its url XML attribute when tapped, by sending an ACTION_VIEW
 * intent through the context it was built with. setAttributes reads the attribute, keeps that
 * context and registers the view as its own click listener. The one-argument constructor skips
 * setAttributes, so such an instance has no listener and no url.
 */
package com.syvadex.arsconsumerui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.syvadex.arsconsumerui.R;

public class ConsumerHyperLinkText extends TextView implements View.OnClickListener {
    private String TAG;
    private String url;
    private Context activityContext;

    public ConsumerHyperLinkText(Context context) {
        super(context);
    }

    public ConsumerHyperLinkText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setAttributes(attrs, context);
    }

    public ConsumerHyperLinkText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setAttributes(attrs, context);
    }

    private void setAttributes(AttributeSet attrs, Context context) {
        // Initialize global variables
        TAG = getClass().toString();

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ConsumerHyperLinkText);
        // Null when the XML sets no url attribute.
        this.url = typedArray.getString(R.styleable.ConsumerHyperLinkText_url);

        typedArray.recycle();
        this.activityContext = context;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A view without a url ignores taps instead of building an intent from null.
        if (this.url == null) {
            return;
        }
        // Which app handles the intent depends on the URI scheme.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
        this.activityContext.startActivity(browserIntent);
    }

    public String getUrl() {
        return url;
    }
}
