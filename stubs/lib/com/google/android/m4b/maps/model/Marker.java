// Stand-in for com.google.android.m4b.maps (Google Maps SDK for Work, served by no registry):
// a marker kept by the in-memory GoogleMap.
package com.google.android.m4b.maps.model;

import com.google.android.m4b.maps.GoogleMap;

public final class Marker {

    private final GoogleMap mMap;
    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private String mTitle;
    private String mSnippet;
    private boolean mDraggable;

    public Marker(GoogleMap map, MarkerOptions options) {
        mMap = map;
        mPosition = options.getPosition();
        mIcon = options.getIcon();
        mTitle = options.getTitle();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setSnippet(String snippet) {
        mSnippet = snippet;
    }

    public void setDraggable(boolean draggable) {
        mDraggable = draggable;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    /** Read-back for runs (not a member of the real marker). */
    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void showInfoWindow() {
        mMap.showInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return mMap.getInfoWindowMarker() == this;
    }

    public void remove() {
        mMap.remove(this);
    }
}
