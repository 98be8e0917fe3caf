// Stand-in for com.google.android.m4b.maps (Google Maps SDK for Work, served by no registry):
// a marker image, kept as what it was made from so a run can tell icons apart.
package com.google.android.m4b.maps.model;

public final class BitmapDescriptor {

    private final String mSource;

    BitmapDescriptor(String source) {
        mSource = source;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BitmapDescriptor && ((BitmapDescriptor) o).mSource.equals(mSource);
    }

    @Override
    public int hashCode() {
        return mSource.hashCode();
    }

    /** "resource:&lt;id&gt;", "hue:&lt;degrees&gt;" or "bitmap:&lt;w&gt;x&lt;h&gt;". */
    @Override
    public String toString() {
        return mSource;
    }
}
