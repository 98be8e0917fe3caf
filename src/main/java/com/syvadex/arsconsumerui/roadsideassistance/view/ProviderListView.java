/*
 * A vertical list of providers that builds and owns its ProviderAdapterGHR_Skinny. The styled
 * attributes for colors, row drawables and the VIN-base flag are read before init. init hands the
 * non-null ones to the adapter and attaches it with a LinearLayoutManager. Callers then fill the
 * list through inflateList and receive row taps through setProviderListItemOnClickListener.
 */
package com.syvadex.arsconsumerui.roadsideassistance.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvadex.arsconsumerui.R;
import com.syvadex.arsconsumerui.roadsideassistance.adapter.ProviderAdapterGHR_Skinny;
import com.syvadex.arsconsumerui.roadsideassistance.listener.ProviderListItemOnClickListener;
import com.syvadex.arsconsumerui.roadsideassistance.model.ProviderListItem;

import java.util.ArrayList;

public class ProviderListView extends RecyclerView {

    private ProviderAdapterGHR_Skinny mProviderAdapter;

    private ColorStateList mPrimaryColor;
    private ColorStateList mSecondaryColor;
    private Drawable mRowNotSelected;
    private Drawable mRowSelected;

    private boolean arsFlavourIsVinBase;

    public ProviderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributes(attrs);
        init();
    }

    public ProviderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(attrs);
        init();
    }

    public ProviderListView(Context context) {
        super(context);
        init();
    }

    /**
     * Unset colors and drawables come back null, and init then skips the matching adapter setter.
     */
    private void setAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ProviderListView);
        mPrimaryColor = a.getColorStateList(R.styleable.ProviderListView_arsPrimaryColor);
        mSecondaryColor = a.getColorStateList(R.styleable.ProviderListView_arsSecondaryColor);
        mRowNotSelected = a.getDrawable(R.styleable.ProviderListView_arsRowNotSelectedDrawable);
        mRowSelected = a.getDrawable(R.styleable.ProviderListView_arsRowSelectedDrawable);
        arsFlavourIsVinBase = a.getBoolean(R.styleable.ProviderListView_arsFlavourIsVinBase, false);
        a.recycle();
    }

    /**
     * In the layout editor no adapter is created, so mProviderAdapter stays null there and the
     * methods below need a running app. Outside it, the adapter starts with a null list until
     * inflateList supplies one.
     */
    private void init() {
        if (!isInEditMode()) {
            setLayoutManager(new LinearLayoutManager(getContext()));
            mProviderAdapter = new ProviderAdapterGHR_Skinny(null, getContext());

            if (mPrimaryColor != null) {
                mProviderAdapter.setPrimaryColor(mPrimaryColor);
            }

            if (mRowNotSelected != null) {
                mProviderAdapter.setRowNotSelectedDrawable(mRowNotSelected);
            }

            if (mRowSelected != null) {
                mProviderAdapter.setRowSelectedDrawable(mRowSelected);
            }

            mProviderAdapter.setIsVinBase(arsFlavourIsVinBase);
            setAdapter(mProviderAdapter);
        }
    }

    /**
     * Replaces the adapter's whole list and redraws every row instead of diffing items.
     */
    public void inflateList(ArrayList<ProviderListItem> list) {
        mProviderAdapter.setProviderListItems(list);
        mProviderAdapter.notifyDataSetChanged();
    }

    public ProviderAdapterGHR_Skinny getProviderAdapter() {
        return mProviderAdapter;
    }

    /**
     * The listener is handed straight to the adapter, which owns row click handling.
     */
    public void setProviderListItemOnClickListener(ProviderListItemOnClickListener listener) {
        mProviderAdapter.setProviderListItemOnClickListener(listener);
    }
}
