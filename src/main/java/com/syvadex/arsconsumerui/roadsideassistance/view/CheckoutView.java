/*
 * A compound checkout panel that inflates its own layout into itself and shows a service title, an
 * edit icon and an optional motor-club icon and label, all set from XML attributes. Each
 * constructor reads the styled attributes, inflates the layout, looks up the child views and
 * writes the attribute values into them. Once the inner details container has been looked up,
 * addView sends any children declared inside this view in XML into it. This makes the view a
 * framed wrapper around content the caller supplies. A brand color, when given, tints both the
 * title text and the edit icon.
 */
package com.syvadex.arsconsumerui.roadsideassistance.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvadex.arsconsumerui.R;

public class CheckoutView extends RelativeLayout {

    /**
     * Target for forwarded children; it stays null until initialize looks it up, which is what
     * lets the inflated layout itself attach directly to this view.
     */
    RelativeLayout detailsContainer;
    private String serviceTitle;
    private TextView serviceTitleTV;
    private ImageView editIconIV;
    private Drawable editIcon;
    private Drawable motorClubIcon;
    private ImageView motorClubIV;
    private TextView motorClubTV;
    private String motorClubText;
    /**
     * Only its default color is used; colors for other states in the list are ignored.
     */
    private ColorStateList brandColor;

    //View constructors
    public CheckoutView(Context context) {
        super(context);
        setAttributes(null);
    }

    public CheckoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(attrs);
    }

    public CheckoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributes(attrs);
    }

    //Method 1: Forwards children to the container
    @Override public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // While the constructor's inflate runs, the container is still null, so the layout's own
        // content is added to this view; afterwards every child, including XML children, goes into
        // the container with the same index and params.
        if (detailsContainer == null) {
            super.addView(child, index, params);
        } else {
            detailsContainer.addView(child, index, params);
        }
    }

    //Method 2: Get reference and assign all the attributes
    private void setAttributes(AttributeSet attrs) {
        // Attributes missing from the XML leave the matching field null, which the setters below
        // treat as hide or leave as is.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CheckoutView);
        if(array != null){
            serviceTitle = array.getString(R.styleable.CheckoutView_arsConsumerServiceTitle);
            editIcon = array.getDrawable(R.styleable.CheckoutView_arsConsumerCheckoutEditIcon);
            motorClubText = array.getString(R.styleable.CheckoutView_arsConsumerCheckoutMotorClubText);
            motorClubIcon = array.getDrawable(R.styleable.CheckoutView_arsConsumerCheckoutMotorClubIcon);
            brandColor = array.getColorStateList(R.styleable.CheckoutView_arsConsumerCheckoutServiceBrandColor);
            // The values have already been copied into fields, so the array can be recycled here.
            array.recycle();
        }

        // The view lookups must come before any setter, since each setter writes to a view field
        // that initialize assigns.
        initialize();
        setEditIcon();
        setMotorIcon();
        setMotorText();
        setServiceTitle();
    }

    //Method 3: Instantiate UI elements and set values
    private void initialize(){
        // Inflating with this as the root attaches the layout's contents through the addView
        // override above.
        inflate(getContext(), R.layout.checkout_view, this);
        serviceTitleTV = (TextView) findViewById(R.id.serviceDetailsText);
        detailsContainer = (RelativeLayout) findViewById(R.id.serviceDetailsContainer);
        editIconIV = (ImageView) findViewById(R.id.image_editServiceDetails);
        motorClubTV = (TextView) findViewById(R.id.motorClubTV);
        motorClubIV = (ImageView) findViewById(R.id.motorClubIV);
        setValues();
    }

    private void setValues(){
        setServiceTitle();
        setEditIcon();
        setMotorIcon();
        setMotorText();
    }

    private void setServiceTitle(){
        serviceTitleTV.setText(serviceTitle);
        if(brandColor != null)
            serviceTitleTV.setTextColor(brandColor.getDefaultColor());
    }

    private void setMotorText(){
        if(motorClubIcon != null)
            motorClubTV.setText(motorClubText);
        else
            motorClubTV.setVisibility(GONE);
    }

    @SuppressLint("NewApi")
    private void setMotorIcon(){
        // With no icon attribute, the image view is removed from layout with GONE instead of being
        // left empty.
        if(motorClubIcon != null)
            motorClubIV.setBackground(motorClubIcon);
        else
            motorClubIV.setVisibility(GONE);
    }

    @SuppressLint("NewApi")
    private void setEditIcon(){
        Drawable icon = this.editIcon;
        // SRC_IN keeps the icon's alpha shape but paints it entirely in the brand color; without a
        // brand color the icon keeps its own colors.
        if(icon != null && brandColor != null)
            icon.setColorFilter(brandColor.getDefaultColor(), PorterDuff.Mode.SRC_IN);
        // A null icon here clears the image view's background.
        editIconIV.setBackground(icon);
    }
}
