/*
 * RecyclerView adapter that shows provider rows (distance, cost, address, name, opening hours,
 * phone) and tracks at most one selected row. mSelectedPosition holds the selected adapter
 * position, or -1 for none. mSelectedViewHolder holds the holder painted as selected, so a click
 * can unpaint the old row without a rebind. Clicking the selected row again clears the selection,
 * and each click then forwards the item to the registered listener. The selected and unselected
 * drawables are read at bind and click time; if they are unset, the indicator image is set to
 * null.
 */
package com.syvadex.arsconsumerui.roadsideassistance.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvadex.arsconsumerui.R;
import com.syvadex.arsconsumerui.roadsideassistance.listener.ProviderListItemOnClickListener;
import com.syvadex.arsconsumerui.roadsideassistance.model.ProviderListItem;
import com.syvadex.arsconsumerui.util.Utils;

import java.util.ArrayList;

public class ProviderAdapter extends RecyclerView.Adapter<ProviderAdapter.ViewHolder> {

    private static String TAG = "ProviderAdapter";
    private ArrayList<ProviderListItem> mProviderListItems;
    private ColorStateList mPrimaryColor;

    private Drawable mRowSelected;
    private Drawable mRowNotSelected;

    /**
     * The holder last painted as selected, kept so a later click can repaint it as unselected
     * without rebinding.
     */
    private ViewHolder mSelectedViewHolder = null;
    /**
     * -1 means no row is selected; any other value is the adapter position whose indicator shows
     * mRowSelected.
     */
    private int mSelectedPosition = -1;
    private ProviderListItemOnClickListener mProviderListItemOnClickListener;
    private Context mContext;
    private boolean isVinBase;

    public ProviderAdapter(ArrayList<ProviderListItem> items, @NonNull Context ctx) {
        // The application context is used for resources and strings, so the adapter keeps no
        // reference to the hosting screen.
        this.mContext = ctx.getApplicationContext();
        setProviderListItems(items);
    }

    public void setProviderListItems(ArrayList<ProviderListItem> providerListItems) {
        if (providerListItems != null) {
            // The list is copied, so later changes to the caller's list do not change what the
            // adapter shows. No notify call is made, so the caller must refresh the view.
            mProviderListItems = new ArrayList<>(providerListItems);
        } else {
            mProviderListItems = new ArrayList<>();
        }
    }

    public void setIsVinBase(boolean isVinBase){
        this.isVinBase = isVinBase;
    }

    public boolean isVinBase(){
        return isVinBase;
    }

    public ArrayList<ProviderListItem> getProviderListItems() {
        return mProviderListItems;
    }

    public ProviderListItemOnClickListener getProviderListItemOnClickListener() {
        return mProviderListItemOnClickListener;
    }

    public void setProviderListItemOnClickListener(ProviderListItemOnClickListener providerListItemOnClickListener) {
        this.mProviderListItemOnClickListener = providerListItemOnClickListener;
    }

    public ColorStateList getPrimaryColor() {
        return mPrimaryColor;
    }

    public void setPrimaryColor(ColorStateList primaryColor) {
        this.mPrimaryColor = primaryColor;
    }

    public Drawable getRowNotSelectedDrawable() {
        return mRowNotSelected;
    }

    public void setRowNotSelectedDrawable(Drawable rowNotSelected) {
        this.mRowNotSelected = rowNotSelected;
    }

    public Drawable getRowSelectedDrawable() {
        return mRowSelected;
    }

    public void setRowSelectedDrawable(Drawable rowSelected) {
        this.mRowSelected = rowSelected;
    }

    /**
     * Records and paints the new selection only; clearing the previously selected row is left to
     * the click handler.
     */
    private void selectPosition(int position, ViewHolder holder) {
        mSelectedPosition = position;
        mSelectedViewHolder = holder;
        holder.ivRowSelected.setImageDrawable(mRowSelected);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_provider_info, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ProviderListItem listItem = mProviderListItems.get(position);
        if (mPrimaryColor != null) {
            holder.tvDistance.setTextColor(mPrimaryColor);
        }
        holder.tvDistance.setText(listItem.getFormattedDistance());
        holder.tvDistance.setTextColor(mContext.getResources().getColor(R.color.black));
        holder.tvTotalCost.setText(listItem.totalCost);
        holder.tvLocationAddress.setText(Utils.capFirstLetterOfWords(listItem.address));
        holder.tvLocationName.setText(Utils.capFirstLetterOfWords(listItem.name));
        // Both times are converted first. The specific hours are shown only when both raw values
        // are non-null and both converted strings are non-empty; otherwise Utils supplies default
        // hours for the current day.
        String openHour = Utils.convert24HourTo12Hour(listItem.openTime);
        String closeHour = Utils.convert24HourTo12Hour(listItem.closeTime);
        if (listItem != null && listItem.openTime != null && listItem.closeTime != null &&  !openHour.equals("") && !closeHour.equals("")) {
        holder.tvLocationTime.setText(mContext.getString(R.string.strDealerLocationTime, openHour, closeHour));
        }
        else {
            holder.tvLocationTime.setText(Utils.getDefaultOpenCloseHourForDealer(mContext,Utils.getCurrentDay()));
        }

        // Rows with no phone number, or an empty one, hide the whole dialer block. Visibility is
        // set in both branches because rows are recycled.
        if(listItem != null && listItem.phoneNumber != null && !listItem.phoneNumber.equals("")) {
            holder.tvDealerPhoneNumber.setText(listItem.phoneNumber);
            holder.llDialer.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.llDialer.setVisibility(View.GONE);
        }

        // Rebinding the selected position repaints its indicator and re-captures the holder, since
        // recycling may have given that position a different holder.
        if (mSelectedPosition == position) {
            holder.ivRowSelected.setImageDrawable(mRowSelected);
            mSelectedViewHolder = holder;
        } else {
            holder.ivRowSelected.setImageDrawable(mRowNotSelected);
        }
        holder.rlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with row 2 selected, a click on row 5 unpaints row 2's holder and
                // selects 5. A second click on row 5 finds mSelectedPosition == 5, clears it to -1
                // and unpaints row 5. With -1, any click simply selects.
                if (mSelectedPosition != -1) {
                    if ((mSelectedViewHolder != null) && (holder != mSelectedViewHolder)) {
                        mSelectedViewHolder.ivRowSelected.setImageDrawable(mRowNotSelected);
                    }
                    if (mSelectedPosition == position) {
                        mSelectedViewHolder = null;
                        mSelectedPosition = -1;
                        holder.ivRowSelected.setImageDrawable(mRowNotSelected);
                    } else {
                        selectPosition(position, holder);
                    }
                } else {
                    selectPosition(position, holder);
                }
                // The listener gets the clicked item on every click, including the click that
                // clears the selection.
                if (mProviderListItemOnClickListener != null && mProviderListItems != null) {
                    mProviderListItemOnClickListener.onClick(mProviderListItems.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mProviderListItems.size();
    }

    /**
     * Looks up the row views once per inflated row_provider_info layout, so each id must exist in
     * that layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivRowSelected;
        public RelativeLayout rlView;
        public TextView tvDistance;
        public TextView tvTotalCost;
        public TextView tvLocationAddress;
        public TextView tvLocationName,tvLocationTime;
        public LinearLayout llDialer;
        public TextView tvDealerPhoneNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            ivRowSelected = (ImageView) itemView.findViewById(R.id.ivRowSelected);
            rlView = (RelativeLayout) itemView.findViewById(R.id.rlView);
            tvDistance = (TextView) itemView.findViewById(R.id.tvDistance);
            tvTotalCost = (TextView) itemView.findViewById(R.id.tvTotalCost);
            tvLocationAddress = (TextView) itemView.findViewById(R.id.tvLocationAddress);
            tvLocationName = (TextView)itemView.findViewById(R.id.tvLocationName);
            tvLocationTime = (TextView)itemView.findViewById(R.id.tvLocationTime);
            llDialer = (LinearLayout)itemView.findViewById(R.id.llDialer);
            tvDealerPhoneNumber=(TextView)itemView.findViewById(R.id.tvDealerPhoneNumber);

        }
    }

    public int getmSelectedPosition(){
        return mSelectedPosition;
    }

    /**
     * Changes only the index: no row is repainted and mSelectedViewHolder is left as it was, so
     * the caller must trigger a rebind to show the change.
     */
    public void setmSelectedPosition(int mSelectedPosition){

        this.mSelectedPosition =mSelectedPosition;
    }

}
