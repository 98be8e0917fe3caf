// Stand-in for com.google.android.libraries.places (the Places SDK, client of a server that can't be had):
// a place; only the fields a request asked for are filled, as with the real service.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {

    public enum Field {
        /**
         * Only six fields exist here; the real enum has many more, such as types and opening
         * hours.
         */
        ID, NAME, ADDRESS, LAT_LNG, RATING, PHONE_NUMBER
    }

    private final String mId;
    private final String mName;
    private final String mAddress;
    private final LatLng mLatLng;
    private final Double mRating;
    private final String mPhoneNumber;

    public Place(String id, String name, String address, LatLng latLng, Double rating, String phoneNumber) {
        mId = id;
        mName = name;
        mAddress = address;
        mLatLng = latLng;
        mRating = rating;
        mPhoneNumber = phoneNumber;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }

    public Double getRating() {
        return mRating;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }
}
