/*
 * Feeds a spinner with ColorListItem rows that show a name and, when a hex value is present, a
 * colour swatch. getView and getDropDownView both build their rows through getCustomView, which
 * reuses recycled rows through a holder kept in the view's tag. Counts and lookups read the
 * colorListItems field instead of the base class storage.
 */
package com.syvadex.arsconsumerui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvadex.arsconsumerui.R;
import com.syvadex.arsconsumerui.model.ColorListItem;

import java.util.ArrayList;

public class ColorSpinnerAdapter extends ArrayAdapter<ColorListItem> {

Context context;
ArrayList<ColorListItem> colorListItems;

public ColorSpinnerAdapter(@NonNull Context context, ArrayList<ColorListItem> colorListItems) {
        super(context, R.layout.row_color_item, colorListItems);
        this.context = context;

        setColorListItems(colorListItems);
        }

/**
 * Keeps the caller's list by reference, not a copy, and turns null into an empty list. No notify
 * call is made, so a visible spinner refreshes only after notifyDataSetChanged.
 */
public void setColorListItems(ArrayList<ColorListItem> colorListItems) {
        this.colorListItems = colorListItems == null ? new ArrayList<ColorListItem>() : colorListItems;
        }

public void addSpinnerListItems(ArrayList<ColorListItem> objects) {
        // Appends to the shared list; a null argument throws NullPointerException.
        colorListItems.addAll(objects);
        }

@Override
public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
        }

@Override
public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
        }

public View getCustomView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    View view = convertView;

    // A new row is inflated and its holder stored in the tag; a recycled row takes its holder back
    // from the tag, which skips the findViewById calls.
    if (view == null) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_color_item, parent, false);
        viewHolder = new ViewHolder();

        viewHolder.llColorItem = (LinearLayout) view.findViewById(R.id.llColorItem);
        viewHolder.tvColorName = (TextView) view.findViewById(R.id.tvColorName);
        viewHolder.vColor = view.findViewById(R.id.vColor);

        view.setTag(viewHolder);

    } else {
        viewHolder = (ViewHolder) view.getTag();
    }

    // Guards against an empty list, in which case the view is returned unfilled.
    if (getItemCount() > 0) {
        ColorListItem item = colorListItems.get(position);

        viewHolder.tvColorName.setText(item.getName());
        if (item.getHexValue() != null) {
            // Color.parseColor throws IllegalArgumentException on text it cannot parse, such as a
            // value that is not in #RRGGBB or #AARRGGBB form.
            viewHolder.vColor.setBackgroundColor(Color.parseColor(item.getHexValue()));
            viewHolder.vColor.setVisibility(View.VISIBLE);
        } else {
            // Hiding the swatch here also clears one left visible by the row this view showed
            // before.
            viewHolder.vColor.setVisibility(View.GONE);
        }
    }

    return view;
}

public int getItemCount() {
        if (colorListItems != null) {
        return colorListItems.size();
        }

        return 0;
        }

@Override
public int getCount() {
        return getItemCount();
        }

@Override
public ColorListItem getItem(int position) {
        return colorListItems.get(position);
        }

@Override
public int getPosition(ColorListItem item) {
        return colorListItems.indexOf(item);
        }

static class ViewHolder {
    public LinearLayout llColorItem;
    public TextView tvColorName;
    public View vColor;
}
}
