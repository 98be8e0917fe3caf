// Stand-in for com.google.android.m4b.maps (Google Maps SDK for Work, served by no registry):
// a line kept by the in-memory GoogleMap.
package com.google.android.m4b.maps.model;

import com.google.android.m4b.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final GoogleMap mMap;
    private final List<LatLng> mPoints;
    private final int mColor;

    /**
     * Only points and colour are kept; width and geodesic are dropped.
     */
    public Polyline(GoogleMap map, PolylineOptions options) {
        mMap = map;
        mPoints = new ArrayList<>(options.getPoints());
        mColor = options.getColor();
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public int getColor() {
        return mColor;
    }

    public void remove() {
        mMap.remove(this);
    }
}
