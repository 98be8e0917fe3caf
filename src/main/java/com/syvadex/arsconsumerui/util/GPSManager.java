/*
 * Checks whether location providers are switched on, keeping only the application context of the
 * context it is given.
 */
package com.syvadex.arsconsumerui.util;

import android.content.Context;
import android.location.LocationManager;

public class GPSManager {
    private Context mContext;

    public GPSManager(Context aContext){
        mContext = aContext.getApplicationContext();
    }

    public boolean isGPSEnabled(){
        boolean isEnabled = false;

        LocationManager locationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);

        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // True only when both the GPS and the network provider are enabled; if either is off the
        // result is false.
        if(!gpsEnabled || !networkEnabled){
            //Error: If one of the providers (either Network Provider or GPS Provider) is not enabled
        } else {
            isEnabled = true;
        }

        return isEnabled;
    }
}
