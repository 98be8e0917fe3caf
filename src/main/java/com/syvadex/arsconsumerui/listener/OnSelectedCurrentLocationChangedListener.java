/*
 * Receives the new latitude and longitude each time the selected current location changes.
 */
package com.syvadex.arsconsumerui.listener;

import com.google.android.m4b.maps.model.LatLng;

public interface OnSelectedCurrentLocationChangedListener {

    void onSelectedCurrentLocationChanged(LatLng selectedCurrentLocation);


}
