/*
 * A single flat-rate row showing an item title, a subtitle and a price, each taken from XML
 * attributes and written into an inflated row layout. The attributes are read into fields before
 * inflating, because the view setup copies those fields into the text views. When placed inside a
 * FlatRateView, the row's text colors are set by that container's addView.
 */
package com.syvadex.arsconsumerui.roadsideassistance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvadex.arsconsumerui.R;

//For adding an item to a FlatRateView
public class FlatRateViewItem extends RelativeLayout {
	/**
	 * The empty defaults cover the one-argument constructor, which reads no attributes, and any
	 * attribute left unset.
	 */
	private String mItemTitle = "";
	private String mItemSubTitle = "";
	private String mFlatRatePrice = "";

	public FlatRateViewItem(Context context){
		super(context);
		init(getContext());
	}
	
	public FlatRateViewItem(Context context, AttributeSet attrs){
		super(context, attrs);
		applyAttributeSet(attrs, context);
		init(context);
	}
	
	public FlatRateViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyAttributeSet(attrs, context);
		init(context);
	}
	
	private void applyAttributeSet(AttributeSet attrs, Context context){
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FlatRateItem);
		
		String item_title = array.getString(R.styleable.FlatRateItem_item_title);
		String item_subtitle = array.getString(R.styleable.FlatRateItem_item_sub_title);
		String price = array.getString(R.styleable.FlatRateItem_item_price);
		
		array.recycle();
		
		// A missing attribute keeps the empty-string default instead of null.
		if(item_title != null)
			mItemTitle = item_title;
		if(item_subtitle != null)
			mItemSubTitle = item_subtitle;
		if(price != null)
			mFlatRatePrice = price;
	}

	private void init(Context context){
		// Inflates the row layout into this view itself; the ids looked up next belong to that
		// layout.
		inflate(context, R.layout.flat_rate_item, this);
		initView(this);
	}
	
	private void initView(View view){
		((TextView)view.findViewById(R.id.tvItem)).setText(mItemTitle);
		((TextView)view.findViewById(R.id.tvSubItem)).setText(mItemSubTitle);
		((TextView)view.findViewById(R.id.tvFlatRatePrice)).setText(mFlatRatePrice);
	}
}
