// Stand-in for com.google.android.m4b.maps (Google Maps SDK for Work, served by no registry):
// the callback MapFragment.getMapAsync hands the map to.
package com.google.android.m4b.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
