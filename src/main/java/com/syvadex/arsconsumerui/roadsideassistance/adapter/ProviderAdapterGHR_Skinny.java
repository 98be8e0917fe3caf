/*
 * RecyclerView adapter for a compact provider row (distance, cost, address, name and a star
 * rating) inflated from row_provider_info_ghr_skinny. At most one row is selected:
 * mSelectedPosition holds its adapter position or -1, and mSelectedViewHolder holds the holder
 * painted as selected so a click can unpaint it directly. Clicking the selected row again clears
 * the selection, and every click passes the item to the registered listener. The list is copied
 * when set, without any notify call.
 */
package com.syvadex.arsconsumerui.roadsideassistance.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvadex.arsconsumerui.R;
import com.syvadex.arsconsumerui.roadsideassistance.listener.ProviderListItemOnClickListener;
import com.syvadex.arsconsumerui.roadsideassistance.model.ProviderListItem;
import com.syvadex.arsconsumerui.util.Utils;

import java.util.ArrayList;

public class ProviderAdapterGHR_Skinny extends RecyclerView.Adapter<ProviderAdapterGHR_Skinny.ViewHolder> {

    private static String TAG = "ProviderAdapter";
    private ArrayList<ProviderListItem> mProviderListItems;
    private ColorStateList mPrimaryColor;

    private Drawable mRowSelected;
    private Drawable mRowNotSelected;

    /**
     * The holder currently painted with mRowSelected; a click uses it to repaint the old row
     * without rebinding.
     */
    private ViewHolder mSelectedViewHolder = null;
    /**
     * -1 means no row is selected; any other value is the adapter position shown as selected.
     */
    private int mSelectedPosition = -1;
    private ProviderListItemOnClickListener mProviderListItemOnClickListener;
    private Context mContext;
    private boolean isVinBase;


    //here the list is constructed
    public ProviderAdapterGHR_Skinny(ArrayList<ProviderListItem> items, @NonNull Context ctx) {
        // The application context is used only for resources, so the adapter holds no reference to
        // the hosting screen.
        this.mContext = ctx.getApplicationContext();
        setProviderListItems(items);
    }

    public void setProviderListItems(ArrayList<ProviderListItem> providerListItems) {
        if (providerListItems != null) {
            // A copy is kept, so the caller's later edits do not reach the adapter; since nothing
            // is notified here, the caller must refresh the view.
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
     * Paints only the new selection; unpainting the previous holder happens in the click handler
     * before this is called.
     */
    private void selectPosition(int position, ViewHolder holder) {
        mSelectedPosition = position;
        mSelectedViewHolder = holder;
        holder.ivRowSelected.setImageDrawable(mRowSelected);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_provider_info_ghr_skinny, parent, false);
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
        // The rating string must parse as a float, or parseFloat throws NumberFormatException.
        // When it is null, the row shows no rating (a recycled row must not keep another's).
        if(listItem.rating != null) {
            // Example: a rating of "4.5" sets the bar to 4.5 and shows the text "4.5"; how the bar
            // draws it depends on its star count and step size in the layout.
            holder.rbRating_list.setRating(Float.parseFloat(listItem.rating));

            holder.tvTotalRating.setText(listItem.rating);
        } else {
            holder.rbRating_list.setRating(0);
            holder.tvTotalRating.setText("");
        }
        String openHour = Utils.convert24HourTo12Hour(listItem.openTime);
        String closeHour = Utils.convert24HourTo12Hour(listItem.closeTime);
        if (listItem != null && listItem.openTime != null && listItem.closeTime != null &&  !openHour.equals("") && !closeHour.equals("")) {
        }

        if(listItem != null && listItem.phoneNumber != null && !listItem.phoneNumber.equals("")) {
        }

        // On rebind, the selected position repaints its indicator and re-captures its holder,
        // since recycling may have changed which holder shows that row.
        if (mSelectedPosition == position) {
            holder.ivRowSelected.setImageDrawable(mRowSelected);
            mSelectedViewHolder = holder;
        } else {
            holder.ivRowSelected.setImageDrawable(mRowNotSelected);
        }
        holder.rlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with row 0 selected, a click on row 3 unpaints row 0's holder and
                // selects 3. Clicking row 3 again resets the state to -1 and unpaints it. From -1,
                // a click just selects.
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
                // The item is forwarded on every click, including one that cleared the selection,
                // so the listener cannot assume the item is now selected.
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
     * Row views are looked up once per inflated row_provider_info_ghr_skinny layout, so each id
     * must exist there.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivRowSelected;
        public RelativeLayout rlView;
        public TextView tvDistance;
        public TextView tvTotalCost;
        public TextView tvLocationAddress;
        public TextView tvLocationName;
        public RatingBar rbRating_list;
        public TextView tvTotalRating;

        public ViewHolder(View itemView) {
            super(itemView);
            ivRowSelected = (ImageView) itemView.findViewById(R.id.ivRowSelected);
            rlView = (RelativeLayout) itemView.findViewById(R.id.rlView);
            tvDistance = (TextView) itemView.findViewById(R.id.tvDistance);
            tvTotalCost = (TextView) itemView.findViewById(R.id.tvTotalCost);
            tvLocationAddress = (TextView) itemView.findViewById(R.id.tvLocationAddress);
            tvLocationName = (TextView)itemView.findViewById(R.id.tvLocationName);
            rbRating_list = (RatingBar)itemView.findViewById(R.id.rbRating_list);
            tvTotalRating = (TextView)itemView.findViewById(R.id.tvTotalRating);


        }
    }

    public int getmSelectedPosition(){
        return mSelectedPosition;
    }

    /**
     * Changes only the index; nothing is repainted and the stored holder is untouched until rows
     * rebind.
     */
    public void setmSelectedPosition(int mSelectedPosition){

        this.mSelectedPosition =mSelectedPosition;
    }

}
