/*
 * A compound header view that shows a service title and a current-location address line, with an
 * optional leading icon next to the address. The constructors read XML attributes, then inflate
 * the layout and fill in the header and icon. Callers supply the address text later through
 * setAddressViewText. Once the inner details container has been looked up, addView sends XML
 * children into it.
 */
package com.syvadex.arsconsumerui.roadsideassistance.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvadex.arsconsumerui.R;

public class DriverView extends RelativeLayout {

    /**
     * Assigned in initializeView; it must be set before setAddressViewText is called.
     */
    TextView addressTV;
    TextView headerTV;
    RelativeLayout detailsContainer;
    Drawable titleDrawableLeft;
    String serviceTitle;
    ColorStateList brandColor;

    public DriverView(Context context) {
        super(context);
        setAttributes(context, null);
    }

    public DriverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(context, attrs);
    }

    public DriverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAttributes(context, attrs);
    }

    //Load attributes from XML
    private void setAttributes(Context context, AttributeSet attrs){
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DriverView);
        if(array!=null){
            titleDrawableLeft = array.getDrawable(R.styleable.DriverView_arsConsumerDriverViewTitleDrawableLeft);
            serviceTitle = array.getString(R.styleable.DriverView_arsConsumerDriverViewServiceTitle);
            brandColor = array.getColorStateList(R.styleable.DriverView_arsDriverViewBrandColor);
            array.recycle();
        }

        // Must follow attribute loading, since initializeView reads the fields set above.
        initializeView();
    }

    private void initializeView(){
        inflate(getContext(), R.layout.driver_view, this);
        // Before this assignment, the inflate call above adds the layout into this view itself
        // through addView; after it, new children go to the container.
        detailsContainer = (RelativeLayout) findViewById(R.id.driver_serviceDetailsContainer);
        addressTV = (TextView) findViewById(R.id.current_location_address_tv);
        headerTV = (TextView) findViewById(R.id.driver_serviceDetailsText);
        setAddressViewDrawable();
        setHeaderViewText();
    }

    //Forward all children to the container
    @Override public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (detailsContainer == null) {
            super.addView(child, index, params);
        } else {
            detailsContainer.addView(child, index, params);
        }
    }

    //Public interface
    public void setAddressViewText(String address){
        // Only valid after construction, because addressTV is looked up during initializeView.
        addressTV.setText(address);
    }

    private void setAddressViewDrawable(){
        Drawable drawable = this.titleDrawableLeft;
        // The brand color tints the icon with SRC_IN, keeping its shape but replacing its colors;
        // a missing icon passes null, which leaves the address with no left drawable.
        if(drawable!=null && brandColor!=null)
            drawable.setColorFilter(brandColor.getDefaultColor(), PorterDuff.Mode.SRC_IN);
        // Intrinsic bounds size the drawable at its natural width and height.
        addressTV.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    private void setHeaderViewText() {
        // A missing title attribute sets null text, so the header shows nothing.
        headerTV.setText(serviceTitle);
        if(brandColor!=null)
            headerTV.setTextColor(brandColor.getDefaultColor());
    }
}
