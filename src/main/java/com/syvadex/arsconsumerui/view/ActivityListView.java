/*
 * A RecyclerView preset with a vertical LinearLayoutManager that shows ActivityListItem entries
 * through an ActivityAdapter. The adapter exists only after inflateList, so getActivityAdapter
 * returns null before that call.
 */
package com.syvadex.arsconsumerui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvadex.arsconsumerui.adapter.ActivityAdapter;
import com.syvadex.arsconsumerui.model.ActivityListItem;

import java.util.ArrayList;

public class ActivityListView extends RecyclerView {

    private ActivityAdapter mActivityAdapter;

    public ActivityListView(Context context) {
        super(context);
        init(context);
    }

    public ActivityListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActivityListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){

        // Skipped in the layout editor preview, where isInEditMode is true.
        if(!isInEditMode()){
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    /**
     * Each call builds a fresh adapter over the given list and replaces the previous one.
     */
    public void inflateList(ArrayList<ActivityListItem> listData){
        mActivityAdapter = new ActivityAdapter(listData, getContext());
        setAdapter(mActivityAdapter);
    }

    public ActivityAdapter getActivityAdapter() {
        return mActivityAdapter;
    }
}
