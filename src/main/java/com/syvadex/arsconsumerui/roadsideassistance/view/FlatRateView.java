/*
 * A vertical flat-rate price panel with a title, a main content paragraph, an item heading and a
 * container of priced rows. Texts and colors come from XML attributes and are read into fields
 * before the layout is inflated, because the view setup copies those fields into the inflated text
 * views. Rows arrive either as XML children, which addView routes into the row container and
 * recolors, or through addFlatRateViewItems, which builds each row from a FlatRateItem. A color
 * field left null means the layout's own color is kept.
 */
package com.syvadex.arsconsumerui.roadsideassistance.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvadex.arsconsumerui.R;
import com.syvadex.arsconsumerui.roadsideassistance.model.FlatRateItem;

import java.util.ArrayList;

public class FlatRateView extends LinearLayout{
	/**
	 * Empty strings, not null, are the defaults, so the text views show nothing when the attribute
	 * is absent.
	 */
	private String mFlatRateTitle = "";
	private String mFlatRateMainContent = "";
	private String mItemTitle = "";
	/**
	 * Boxed so that null can mark an unset attribute; when set, it holds the default color of a
	 * ColorStateList.
	 */
	private Integer mItemTextColor;
	private Integer mItemTitleTextColor;
	private Integer mContentPartBackgroundColor;
	private Integer mTitleTextColor;
	private Integer mMainContentTextColor;
	private Integer mSubItemTextColor;
	private Integer mPriceTextColor;
	/**
	 * Row container; it is null during the inflate in init, which lets the layout's content attach
	 * to this view directly.
	 */
	private LinearLayout llFlatRate;

	public FlatRateView(Context context) {
		super(context);
		// No attribute set is read here, so all texts stay empty and all colors stay null.
		init(context);
	}
	
	public FlatRateView(Context context, AttributeSet attrs){
		super(context, attrs);
		// Attributes are read first because init's view setup reads the fields they fill.
		applyAttributeSet(attrs, context);
		init(context);
	}
	
	public FlatRateView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyAttributeSet(attrs, context);
		init(context);
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
	    if (llFlatRate == null) {
	        super.addView(child, index, params);
	    } else {
	        // Rows go into the container with the caller's index and params, and a
	        // FlatRateViewItem child also gets any configured item, sub-item and price colors,
	        // found by the same view ids its own layout uses.
	        llFlatRate.addView(child, index, params);

	        if(child instanceof FlatRateViewItem){
	        	if(mItemTextColor !=null)
					((TextView)child.findViewById(R.id.tvItem)).setTextColor(mItemTextColor);
				if(mSubItemTextColor !=null)
					((TextView)child.findViewById(R.id.tvSubItem)).setTextColor(mSubItemTextColor);
				if(mPriceTextColor !=null)
					((TextView)child.findViewById(R.id.tvFlatRatePrice)).setTextColor(mPriceTextColor);
			}

	    }
	}
	
	private void applyAttributeSet(AttributeSet attrs, Context context){
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FlatRateViewContainer);
		//Load all the attributes
		ColorStateList item_text_color = array.getColorStateList(R.styleable.FlatRateViewContainer_item_text_color);
		ColorStateList item_title_text_color = array.getColorStateList(R.styleable.FlatRateViewContainer_item_title_text_color);
		ColorStateList title_text_color = array.getColorStateList(R.styleable.FlatRateViewContainer_title_text_color);
		ColorStateList main_content_text_color = array.getColorStateList(R.styleable.FlatRateViewContainer_main_content_text_color);
		ColorStateList content_part_background_color = array.getColorStateList(R.styleable.FlatRateViewContainer_content_part_background_color);
		ColorStateList sub_item_text_color = array.getColorStateList(R.styleable.FlatRateViewContainer_sub_item_text_color);
		ColorStateList item_price_text_color = array.getColorStateList(R.styleable.FlatRateViewContainer_item_price_text_color);
		String title_text = array.getString(R.styleable.FlatRateViewContainer_title_text);
		String main_content_text = array.getString(R.styleable.FlatRateViewContainer_main_content_text);
		String item_title_text = array.getString(R.styleable.FlatRateViewContainer_item_title_text);
		// Recycled only after every value has been copied out into locals.
		array.recycle();

		//Set values from attributes
		if(item_text_color != null)
			mItemTextColor = item_text_color.getDefaultColor();
		if(sub_item_text_color != null)
			mSubItemTextColor = sub_item_text_color.getDefaultColor();
		if(item_price_text_color != null)
			mPriceTextColor = item_price_text_color.getDefaultColor();
		if(item_title_text_color != null)
			mItemTitleTextColor = item_title_text_color.getDefaultColor();
		if(main_content_text_color != null)
			mMainContentTextColor = main_content_text_color.getDefaultColor();
		if(title_text_color != null)
			mTitleTextColor = title_text_color.getDefaultColor();
		if(content_part_background_color != null)
			mContentPartBackgroundColor = content_part_background_color.getDefaultColor();
		// A missing text attribute keeps the empty-string default instead of storing null.
		if(title_text != null)
			mFlatRateTitle = title_text;
		if(main_content_text != null)
			mFlatRateMainContent = main_content_text;
		if(item_title_text != null)
			mItemTitle = item_title_text;
	}
	
	private void init(Context context){
		// Inflating with this as the root sends the layout through addView while llFlatRate is
		// still null.
		inflate(context, R.layout.flat_rate_view, this);
		initView(this);
	}

	
	private void initView(View view){
		// From here on, addView forwards children to this container.
		llFlatRate = (LinearLayout) view.findViewById(R.id.llFlatRate);
		RelativeLayout rlMainLayout = (RelativeLayout) view.findViewById(R.id.rlLayoutMain);
		
		TextView tvFlatRateTitle = (TextView) view.findViewById(R.id.tvFlatRateTitle);
		tvFlatRateTitle.setText(mFlatRateTitle);
		TextView tvFlatRateTitleContent = (TextView) view.findViewById(R.id.tvFlatRateTitleContent);
		tvFlatRateTitleContent.setText(mFlatRateMainContent);
		TextView tvItemTitle = (TextView) view.findViewById(R.id.tvFlatRateItemTitle);
		tvItemTitle.setText(mItemTitle);
		
		if(mItemTitleTextColor != null)
			tvItemTitle.setTextColor(mItemTitleTextColor);
		if(mMainContentTextColor != null)
			tvFlatRateTitleContent.setTextColor(mMainContentTextColor);
		if(mTitleTextColor != null)
			tvFlatRateTitle.setTextColor(mTitleTextColor);
		// The background color applies to the main content layout, not to the whole view.
		if(mContentPartBackgroundColor != null)
			rlMainLayout.setBackgroundColor(mContentPartBackgroundColor);
	}
	
	public void addFlatRateViewItems(ArrayList<FlatRateItem> lstFlatRateItems){
		for(FlatRateItem item : lstFlatRateItems){
			// Requires the view's context to be an Activity, or the cast throws
			// ClassCastException; each row is inflated with no parent, so the root layout params
			// from its XML are not applied.
			View newView = ((Activity)getContext()).getLayoutInflater()
					.inflate(R.layout.flat_rate_item, null);
			TextView tvItem = (TextView) newView.findViewById(R.id.tvItem);
			TextView tvSubItem = (TextView) newView.findViewById(R.id.tvSubItem);
			TextView tvPrice = (TextView) newView.findViewById(R.id.tvFlatRatePrice);
			
			// A null field on an item leaves the inflated layout's own text in place.
			if(item.getTitle() != null)
				tvItem.setText(item.getTitle());
			if(item.getSubTitle() != null)
				tvSubItem.setText(item.getSubTitle());
			if(item.getPrice() != null)
				tvPrice.setText(item.getPrice());
			// Colors are applied here directly, so rows built from data get the configured colors
			// whatever addView's type check decides.
			if(mItemTextColor !=null)
				tvItem.setTextColor(mItemTextColor);
			if(mSubItemTextColor !=null)
				tvSubItem.setTextColor(mSubItemTextColor);
			if(mPriceTextColor !=null)
				tvPrice.setTextColor(mPriceTextColor);
			
			// Goes through the addView override, so each row is appended to llFlatRate in list
			// order.
			this.addView(newView);

		}
	}
}
