/*
 * A Spinner whose items are ColorListItem entries, shown through a ColorSpinnerAdapter that every
 * constructor creates over an initially empty list. Data is added through addSpinnerData, and
 * position lookup, item count and refresh all delegate to that same adapter.
 */
package com.syvadex.arsconsumerui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.syvadex.arsconsumerui.adapter.ColorSpinnerAdapter;
import com.syvadex.arsconsumerui.model.ColorListItem;

import java.util.ArrayList;

public class ColorSpinner extends Spinner {

    private ColorSpinnerAdapter mSpinnerAdapter;
    private ArrayList<ColorListItem> mSpinnerItems;

    public ColorSpinner(Context context) {
        super(context);
        init(context, null);
    }

    public ColorSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ColorSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * All three constructors call this, so mSpinnerAdapter is set before any public method can
     * run.
     */
    private  void init(Context context, AttributeSet attrs){
         mSpinnerItems = new ArrayList<>();
         mSpinnerAdapter = new ColorSpinnerAdapter(context, mSpinnerItems);
         setAdapter(mSpinnerAdapter);
    }

    public int getPosition(ColorListItem listItem){
        return  mSpinnerAdapter.getPosition(listItem);
    }

    /**
     * A null list is ignored rather than clearing the existing items.
     */
    public void addSpinnerData(ArrayList<ColorListItem> spinnerItems){
        if(spinnerItems != null) {
            mSpinnerAdapter.addSpinnerListItems(spinnerItems);
        }
    }

    public int getItemCount(){
     return mSpinnerAdapter.getItemCount();
    }

    /**
     * Tells the adapter its data changed, so the spinner redraws from the adapter's current items.
     */
    public void update(){
     mSpinnerAdapter.notifyDataSetChanged();
    }
}
