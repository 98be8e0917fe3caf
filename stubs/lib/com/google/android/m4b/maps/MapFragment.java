// Stand-in for com.google.android.m4b.maps (Google Maps SDK for Work, served by no registry):
// a platform Fragment showing a plain view instead of map tiles; it owns one in-memory GoogleMap.
package com.google.android.m4b.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    /** Like the real one, hands the map over on the main thread after this call returns. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // No main-thread check here, unlike the real fragment, which rejects calls from other
        // threads.
        if (mMap == null) {
            mMap = new GoogleMap();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }
}
