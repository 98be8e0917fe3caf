// Stand-in for com.google.android.m4b.maps (Google Maps SDK for Work, served by no registry):
// makes marker images.
package com.google.android.m4b.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor("hue:" + hue);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor("resource:" + resourceId);
    }

    /**
     * Keeps only the size; the real factory keeps the image.
     */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor("bitmap:" + image.getWidth() + "x" + image.getHeight());
    }
}
