// Stand-in for com.google.android.gms.location (play-services-location: its fused provider lives in the
// Play services app, which no machine here has):
// how often locations are wanted.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long mInterval = 3600000;
    private long mFastestInterval = 600000;
    private int mPriority = 102;

    /**
     * Negative intervals and unknown priorities pass unchecked here; the real class throws
     * IllegalArgumentException.
     */
    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        mFastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }

    public int getPriority() {
        return mPriority;
    }
}
