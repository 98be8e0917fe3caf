/*
 * Holds the display data for one menu entry (title, price, ETA, icon resource id and background
 * colour resource id). When the activity name matches one of two patterns, it also builds an
 * explicit Intent that launches that activity with FLAG_ACTIVITY_CLEAR_TOP. The icon Drawable is
 * loaded from the stored resource id on the first getIcon or setIconTint call, so the
 * constructor's Context is kept and used again later. setActivity retargets an Intent that already
 * exists but never builds one.
 */
package com.syvadex.arsconsumerui.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.syvadex.arsconsumerui.R;

public class ActivityListItem {

    private View.OnClickListener mOnClickListener;
    private Intent mIntent;
    private int mDrawableId;
    private boolean mCurrentlySelected;
    private Drawable mIcon;
    private Context mContext;
    private String mActivity;
    private String mTitle, mPrice, mETA;
    private int mBackgroundColorId;

    public ActivityListItem(Context context, String title, String price, String ETA, String activityName, int iconDrawableId, int bgColorId){
        init(context, title, price, ETA, activityName, activityName, iconDrawableId, bgColorId);
    }

    public ActivityListItem(Context context, String title, String activityName, int iconDrawableId){
        // Short form: price and ETA become a single space, and the background is R.color.white.
        init(context,  title, " ", " ",activityName,activityName,iconDrawableId,R.color.white);
    }

    public int getBackgroundColorId() {
        return mBackgroundColorId;
    }

    private void init(Context ctx, String title, String price, String ETA, String activity, String secondaryTitle, int iconDrawableId, int bgColorId){
        mContext = ctx;
        mTitle = title;
        mPrice = price;
        mETA = ETA;
        mActivity = activity;
        mDrawableId = iconDrawableId;
        mBackgroundColorId = bgColorId;

        // Only names containing either substring get an Intent; for any other name getIntent
        // returns null, and startActivity passes that null to the Context. setClassName resolves
        // the class name inside the given context's package.
        if (activity.contains("com.syvadex.arsconsumer") || activity.contains("mvp.view.RescueTrackerActivity")){
            mIntent = new Intent().setClassName(mContext, getActivity());
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    public Intent getIntent() {
        return mIntent;
    }

    public void startActivity(){
        mContext.startActivity(getIntent());
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public int getDrawableId(){
        return mDrawableId;
    }

    public String getActivity(){
        return mActivity;
    }

    public void setActivity(String activityName){
        this.mActivity = activityName;
        if (mIntent != null){
            mIntent.setClassName(mContext,getActivity());
        }
    }

    public Drawable getIcon(){
        // The icon is loaded on first use, so the stored Context must still be usable when this
        // runs.
        if (mIcon == null){
            setIcon(mDrawableId);
        }
        return mIcon;
    }

    public void setBackgroundColorID(int resId){
        mBackgroundColorId = resId;
    }

    public void isCurrentlySelected(boolean isCurrentlySelected) {
        mCurrentlySelected = isCurrentlySelected;
    }

    public boolean isCurrentlySelected(){
        return mCurrentlySelected;
    }

    public String getTitle(){
        return mTitle;
    }

    public String getPRice(){
        return mPrice;
    }

    public String getETA(){
        return mETA;
    }

    public void setIcon(int iconDrawable){
        // Replaces the cached Drawable, so a tint applied earlier through setIconTint does not
        // carry over to the new one.
        mIcon = ContextCompat.getDrawable(mContext,iconDrawable);
    }

    public void setIconTint(int tint){
        if (mIcon == null){
            setIcon(mDrawableId);
        }
        // SRC_IN keeps the icon's alpha shape and paints its visible pixels in the tint colour.
        mIcon.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
    }
}
