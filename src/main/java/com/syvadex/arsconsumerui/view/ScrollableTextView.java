/*
 * Shows a string from XML in a TextView inflated into this ScrollView, so long text can scroll.
 * The text attribute is read first, then the layout is inflated and given that text.
 */
package com.syvadex.arsconsumerui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvadex.arsconsumerui.R;

public class ScrollableTextView extends ScrollView {

    private String mText;

    private TextView mScrollableTextView;

    public ScrollableTextView(Context context) {
        super(context);
    }

    public ScrollableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public ScrollableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollableTextView);

        if (a != null) {
            mText = a.getString(R.styleable.ScrollableTextView_ars_consumer_common_scroll_text);
            a.recycle();
        }

        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.scroll_view, this);
        mScrollableTextView = (TextView) findViewById(R.id.scrollableTextView);
        // The text is null when the attribute is missing.
        mScrollableTextView.setText(mText);
    }

    /**
     * Returns the attribute value, not whatever was later set on the inner TextView.
     */
    public String getText() {
        return mText;
    }
}
