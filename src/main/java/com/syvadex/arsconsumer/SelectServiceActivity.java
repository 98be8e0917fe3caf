/*
 * Shows the home screen's service tiles, which ARSConfig builds from this screen and the
 * application.
 */
package com.syvadex.arsconsumer;

import android.os.Bundle;

import com.syvadex.arsconsumerui.view.ActivityListView;

/**
 * The home screen: the service tiles, under the drawer.
 */
public class SelectServiceActivity extends RoadsideActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_service);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityListView serviceList = findViewById(R.id.selectServiceList);
        // The tiles are rebuilt on every resume rather than once, so they follow ARSConfig's
        // current answer each time the screen returns.
        serviceList.inflateList(ARSConfig.getSelectServiceItems(this, getConsumerApplication()));
    }
}
