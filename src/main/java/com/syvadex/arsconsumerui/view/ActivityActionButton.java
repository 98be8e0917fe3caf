/*
 * A Button that starts an activity in the context's package when clicked, with the target class
 * name, font and text size read from XML attributes. initialize builds an Intent from the
 * activityName attribute, and the click handler passes that Intent to the context's startActivity.
 * Only the attribute-set constructors call initialize, so a button built in code with just a
 * Context has no click listener, custom font or intent.
 */
package com.syvadex.arsconsumerui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.syvadex.arsconsumerui.R;
import com.syvadex.arsconsumerui.util.FontUtilsHelper;

public class ActivityActionButton extends Button implements View.OnClickListener {

    /**
     * Text size in sp used when arsTextBtnSize is absent from the XML.
     */
    public static final float DEFAULT_VAULE_TEXT_SIZE = 14f;
    private String mActivityName;
    private Intent mIntent;

    private String mFontName;

    public ActivityActionButton(Context context) {
        super(context);
    }

    public ActivityActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context,attrs);
    }

    public ActivityActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context,attrs);
    }

    private void initialize(Context context, AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ActivityActionButton);

        // Registered before the attributes are read, so clicks are wired even when initialize
        // returns early.
        setOnClickListener(this);

        if(a == null)
            return;

        mActivityName = a.getString(R.styleable.ActivityActionButton_activityName);
        mFontName = a.getString(R.styleable.ActivityActionButton_fontName);

        FontUtilsHelper.setCustomFont(this, mFontName, context);

        setTextSize(TypedValue.COMPLEX_UNIT_SP, a.getFloat(R.styleable.ActivityActionButton_arsTextBtnSize, DEFAULT_VAULE_TEXT_SIZE));

        a.recycle();

        // An empty or missing name leaves mIntent null, and clicks then do nothing.
        if(mActivityName != null && !mActivityName.isEmpty()){
            mIntent = new Intent().setClassName(getContext(), mActivityName);
        }
    }

    @Override
    public void onClick(View v) {
        navigateToNextActivity();
    }


    public void navigateToNextActivity(){
        // The intent is only built for a non-empty activity name
        if(mActivityName != null && mIntent != null)
            this.getContext().startActivity(mIntent);
    }

    public Intent getIntent() {
        return mIntent;
    }

    public String getActivityName() {
        return mActivityName;
    }

    public void setActivityName(String activityName) {
        this.mActivityName = activityName;
        // Only updates an intent that already exists; if none was built from XML, setting a name
        // here does not create one, so clicks still do nothing.
        if(mIntent != null) mIntent.setClassName(getContext(), getActivityName());
    }

    public String getmFontName() {
        return mFontName;
    }

    public void setmFontName(String mFontName) {
        this.mFontName = mFontName;
    }
}
