/*
 * Every position call is translated by EXTRA: position 0 is the placeholder, and position n is
 * wrapped item n - 1. The placeholder appears only in the closed spinner; in the open list it is
 * an empty View and cannot be picked. The wrapped adapter keeps its own data, and this class only
 * shifts positions.
 */
package com.syvadex.arsconsumer.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

/**
 * Wraps a spinner adapter with a "nothing selected" row at position 0, shown with the given
 * layout while no choice is made. The wrapped items follow it, each shifted by one position.
 */
public class NothingSelectedSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private static final int EXTRA = 1;
    private final SpinnerAdapter adapter;
    private final int nothingSelectedLayout;
    private final Context context;

    public NothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter, int nothingSelectedLayout, Context context) {
        this.adapter = spinnerAdapter;
        this.nothingSelectedLayout = nothingSelectedLayout;
        this.context = context;
    }

    @Override
    public int getCount() {
        int count = adapter.getCount();
        // An empty wrapped adapter gives 0 rows, not 1, so no placeholder appears when there is
        // nothing to choose. Three items give 4 rows.
        return count == 0 ? 0 : count + EXTRA;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 gives null. Position 2 gives wrapped item 1.
        return position == 0 ? null : adapter.getItem(position - EXTRA);
    }

    @Override
    public long getItemId(int position) {
        // The placeholder's id is 0 - EXTRA, that is -1.
        return position >= EXTRA ? adapter.getItemId(position - EXTRA) : position - EXTRA;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return LayoutInflater.from(context).inflate(nothingSelectedLayout, parent, false);
        }
        // convertView is not passed on, because a recycled view may be the placeholder layout,
        // which the wrapped adapter cannot reuse.
        return adapter.getView(position - EXTRA, null, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The "nothing selected" row is not offered in the open list.
        if (position == 0) {
            return new View(context);
        }
        return adapter.getDropDownView(position - EXTRA, null, parent);
    }

    @Override
    public boolean isEnabled(int position) {
        // Position 0 cannot be chosen, so once the user picks an item the spinner cannot return to
        // the placeholder.
        return position != 0;
    }
}
