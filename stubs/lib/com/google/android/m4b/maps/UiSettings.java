// Stand-in for com.google.android.m4b.maps (Google Maps SDK for Work, served by no registry):
// the map's control switches, kept in memory.
package com.google.android.m4b.maps;

public final class UiSettings {

    private boolean mMapToolbarEnabled = true;
    private boolean mZoomControlsEnabled = true;

    /**
     * Only stored; the real setter also changes what the map shows.
     */
    public void setMapToolbarEnabled(boolean enabled) {
        mMapToolbarEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }
}
