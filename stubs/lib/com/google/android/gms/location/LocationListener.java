// Stand-in for com.google.android.gms.location (play-services-location: its fused provider lives in the
// Play services app, which no machine here has):
// receives device locations.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
