/*
 * Shows a list of ActivityListItem rows in a RecyclerView, working from its own copy of the list
 * it is given. A flag fixed at construction picks the menu or normal row layout, hides the icon in
 * menu mode and, outside menu mode, stretches rows to share the parent's height. Each bind fills
 * the icon, HTML-formatted title, price and ETA and the background colour, then sets the click
 * action. setIconColor tints every item and redraws.
 */
package com.syvadex.arsconsumerui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syvadex.arsconsumerui.R;
import com.syvadex.arsconsumerui.model.ActivityListItem;

import java.util.ArrayList;

public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ViewHolder> {
  /**
   * Used only to resolve each item's background colour resource while binding.
   */
  private Context mContext;
  private Intent mIntent;
  /**
   * Returned as-is by getActivityListItems, so changes made through that reference alter the rows
   * without any notify call.
   */
  private ArrayList<ActivityListItem> mActivityListItems;
  /**
   * Fixed per instance, so every holder this adapter makes uses the same layout and icon
   * visibility.
   */
  private boolean mIsMenuAdapter = false;

  public ArrayList<ActivityListItem> getActivityListItems() {
    return mActivityListItems;
  }

  public ActivityAdapter(ArrayList<ActivityListItem> activityListItems, Context context) {
    setContext(context);
    setActivityListItems(activityListItems);
  }

  public ActivityAdapter(ArrayList<ActivityListItem> activityListItems, Context context, boolean isMenuAdapter) {
    setContext(context);
    setActivityListItems(activityListItems);
    mIsMenuAdapter = isMenuAdapter;
  }

  /**
   * Copying keeps later changes to the caller's list from reaching the rows; null becomes an empty
   * list, so getItemCount returns 0.
   */
  private void setActivityListItems(ArrayList<ActivityListItem> activityListItems) {
    if (activityListItems == null) {
      this.mActivityListItems = new ArrayList<>();
    } else {
      this.mActivityListItems = new ArrayList<>(activityListItems);
    }
  }

  /**
   * Fails early, because a null context would otherwise break later in ContextCompat.getColor
   * while binding.
   */
  private void setContext(@NonNull Context context) {
    if (context == null) {
      throw new IllegalArgumentException("context cannot be null");
    }
    mContext = context;
  }

  @NonNull
  @Override
  public ActivityAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view;
    if (mIsMenuAdapter) {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_activity_menu_item, parent, false);
    } else {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_activity_item, parent, false);
    }
    if (!mIsMenuAdapter) {
      // Rows split the parent's measured height evenly by integer division, e.g. 1000 px over 3
      // items gives a minimum of 333 px.
      view.setMinimumHeight(parent.getMeasuredHeight() / mActivityListItems.size());
    }

    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ActivityAdapter.ViewHolder holder, int position) {
    final ActivityListItem item = mActivityListItems.get(position);

    holder.ivIcon.setImageDrawable(item.getIcon());
    holder.tvTitle.setText(Html.fromHtml(item.getTitle()));
    if (item.getPRice() != null) {
      holder.tvPrice.setText(Html.fromHtml(item.getPRice()));
    } else {
      // Blank text is set because a recycled holder would otherwise keep the previous row's price;
      // the ETA branch below does the same.
      holder.tvPrice.setText("");
    }
    if (item.getETA() != null){
      holder.tvETA.setText(Html.fromHtml(item.getETA()));
    } else {
      holder.tvETA.setText("");
    }
    if (mIsMenuAdapter) {
      holder.ivIcon.setVisibility(View.GONE);
    }
    // The item's own colour goes on first so that a selected row can override it with gray.
    holder.rlView.setBackgroundColor(ContextCompat.getColor(mContext, item.getBackgroundColorId()));

    if (item.isCurrentlySelected()) {
      holder.rlView.setBackgroundColor(Color.GRAY);
    }

    // The listener is replaced on every bind so a recycled row never keeps the action of the item
    // it showed before; without a listener the row falls back to item.startActivity().
    if (item.getOnClickListener() != null) {
      holder.rlView.setOnClickListener(item.getOnClickListener());
    } else {
      holder.rlView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            item.startActivity();
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    return mActivityListItems.size();
  }

  public void setIconColor(@ColorInt int color) {
    // On an empty list nothing is tinted and no redraw is requested.
    if (mActivityListItems != null && !mActivityListItems.isEmpty()) {
      for (ActivityListItem item : mActivityListItems) {
        item.setIconTint(color);
      }

      // Rebinds visible rows so they pick up the tint.
      this.notifyDataSetChanged();
    }
  }

  /**
   * Looks each view up once per row; binding uses all five fields, so every row layout is expected
   * to provide each id.
   */
  public static class ViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivIcon;
    public TextView tvTitle;
    public TextView tvPrice;
    public RelativeLayout rlView;
    public TextView tvETA;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);

      ivIcon = itemView.findViewById(R.id.ivIcon);
      tvTitle = itemView.findViewById(R.id.tvTitle);
      tvPrice = itemView.findViewById(R.id.tvPrice);
      rlView = itemView.findViewById(R.id.rlView);
      tvETA = itemView.findViewById(R.id.tvETA);
    }
  }
}
