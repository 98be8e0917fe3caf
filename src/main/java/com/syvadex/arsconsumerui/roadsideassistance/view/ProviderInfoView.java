/*
 * Shows one service provider's distance, name, address, hours, phone and prices, plus a button
 * leading to a follow-up activity. The constructors read the next-activity drawable and class name
 * from styled attributes before initializeView inflates the layout. That order makes both values
 * available when the button image and the stored Intent are set up. The Intent is created once and
 * later retargeted by setNextActivityName, and navigateToNextActivity launches it. Name and
 * address text pass through Utils capitalization, and hours through Utils 12-hour conversion with
 * a fallback for the current day.
 */
package com.syvadex.arsconsumerui.roadsideassistance.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvadex.arsconsumerui.R;
import com.syvadex.arsconsumerui.util.Utils;

public class ProviderInfoView extends RelativeLayout {

    private TextView tvDistance, tvLocationName, tvLocationTime, tvLocationAddress;
    private TextView tvDealerPhoneNumber;
    private LinearLayout llDialer;
    private TextView tvPrice, tvAddPrice;

    private String mNextActivity;
    private Drawable mNextActivityDrawable;
    private ImageButton ibNextActivity;
    private ColorStateList mNextActivityBackgroundColor;
    private Intent mIntent;

    private OnClickListener mOnNexActivityButtonClickedListener;

    public ProviderInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributes(attrs);
        initializeView();
    }

    public ProviderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(attrs);
        initializeView();
    }

    public ProviderInfoView(Context context) {
        super(context);
        initializeView();
    }

    /**
     * mIntent is never null after this runs; without a name it has no target component until
     * setNextActivityName sets one.
     */
    private void initializeView() {
        inflate(getContext(), R.layout.view_provider_info, this);
        tvDistance = (TextView) findViewById(R.id.tvDistance);
        tvLocationAddress = (TextView) findViewById(R.id.tvLocationAddress);
        tvLocationName = (TextView) findViewById(R.id.tvLocationName);
        tvLocationTime = (TextView) findViewById(R.id.tvLocationTime);
        tvDealerPhoneNumber = (TextView) findViewById(R.id.tvDealerPhoneNumber);
        llDialer = (LinearLayout) findViewById(R.id.llDialer);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvAddPrice = (TextView) findViewById(R.id.tvAddPrice);

        ibNextActivity = (ImageButton) findViewById(R.id.ibNextActivity);
        if (mNextActivityDrawable != null) {
            ibNextActivity.setImageDrawable(mNextActivityDrawable);
        }

        if (mNextActivity != null) {
            mIntent = new Intent().setClassName(getContext(), mNextActivity);
        } else {
            mIntent = new Intent();
        }
    }

    /**
     * This is the only place the class registers a handler on the next-activity button; a click
     * does not navigate unless the listener calls navigateToNextActivity.
     */
    public void setOnNextActivityButtonClickedListener(OnClickListener listener) {
        mOnNexActivityButtonClickedListener = listener;
        ibNextActivity.setOnClickListener(mOnNexActivityButtonClickedListener);
    }

    /**
     * Skips launching when no activity name is set, since mIntent would then have no target.
     */
    public void navigateToNextActivity() {
        if (mNextActivity != null) {
            getContext().startActivity(mIntent);
        }
    }

    /**
     * Get next activity intent
     */
    public Intent getIntent() {
        return mIntent;
    }

    private void setAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ProviderInfoView);
        mNextActivityDrawable = a.getDrawable(R.styleable.ProviderInfoView_arsNextActivityDrawable);
        mNextActivity = a.getString(R.styleable.ProviderInfoView_arsNextActivityName);
        a.recycle();
    }

    public int getNextActivityBackgroundColor() {
        return mNextActivityBackgroundColor.getDefaultColor();
    }

    public Drawable getNextActivityDrawable() {
        return mNextActivityDrawable;
    }

    public String getNextActivityName() {
        return mNextActivity;
    }

    /**
     * Because initializeView creates mIntent, after construction this retargets the same Intent
     * that getIntent returns.
     */
    public void setNextActivityName(String name) {
        mNextActivity = name;
        if (mIntent != null) {
            mIntent.setClassName(getContext(), mNextActivity);
        }
    }

    public void setDistance(String distance) {
        tvDistance.setText(distance);
    }

    public String getDistance() {
        return tvDistance.getText().toString();
    }

    public void setLocationName(String name) {
        tvLocationName.setText(Utils.capFirstLetterOfWords(name));
    }

    public String getLocationName() {
        return tvLocationName.getText().toString();
    }

    /**
     * Both times are converted before the checks. The formatted range is used only when both
     * inputs are non-null and both conversions are non-empty. Otherwise the text falls back to the
     * default hours for the current day; for example, a null close time shows today's default.
     */
    public void setLocationTime(String open, String close) {
        String startTime = Utils.convert24HourTo12Hour(open), closeTime = Utils.convert24HourTo12Hour(close);

        if (open != null && close != null && !startTime.equals("") && !closeTime.equals(""))
            tvLocationTime.setText(getContext().getString(R.string.strDealerLocationTime, startTime, closeTime));
        else {
            tvLocationTime.setText(Utils.getDefaultOpenCloseHourForDealer(getContext(), Utils.getCurrentDay()));
        }
    }

    public void setLocationTimeAndNumberGone() {
        // The hours and the dial row are both hidden.
        tvLocationTime.setVisibility(View.GONE);
        llDialer.setVisibility(View.GONE);
    }

    public void setLocationTimeAndNumberVisible() {
        tvLocationTime.setVisibility(View.VISIBLE);
        llDialer.setVisibility(View.VISIBLE);
    }

    public String getLocationTime() {
        return tvLocationTime.getText().toString();
    }

    public TextView getLocationTimeView() {
        return tvLocationTime;
    }

    public void setLocationAddress(String address) {
        tvLocationAddress.setText(Utils.capFirstLetterOfWords(address));
    }

    public String getLocationAddress() {
        return tvLocationAddress.getText().toString();
    }

    public void setPrice(String price) {
        tvPrice.setText(price);
    }

    public String getPrice() {
        return tvPrice.getText().toString();
    }

    public void setAddPrice(String addPrice) {
        tvAddPrice.setText(addPrice);
    }

    public String getAddPrice() {
        return tvAddPrice.getText().toString();
    }

    public ImageButton getNextActivityButton() {
        return ibNextActivity;
    }

    /**
     * A null or empty number hides the dialer row and leaves the previous number text in place.
     */
    public void setTvDealerPhoneNumber(String phoneNumber){
        if(phoneNumber!=null && !phoneNumber.equals("")){
            tvDealerPhoneNumber.setText(phoneNumber);
            llDialer.setVisibility(View.VISIBLE);
        } else{
            llDialer.setVisibility(View.GONE);
        }
    }
}
