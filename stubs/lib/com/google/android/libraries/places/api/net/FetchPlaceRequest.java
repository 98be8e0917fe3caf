// Stand-in for com.google.android.libraries.places (the Places SDK, client of a server that can't be had):
// asks for the given fields of one place.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public final class FetchPlaceRequest {

    private final String mPlaceId;
    private final List<Place.Field> mPlaceFields;

    private FetchPlaceRequest(String placeId, List<Place.Field> placeFields) {
        mPlaceId = placeId;
        mPlaceFields = placeFields;
    }

    public static Builder builder(String placeId, List<Place.Field> placeFields) {
        return new Builder(placeId, placeFields);
    }

    public String getPlaceId() {
        return mPlaceId;
    }

    public List<Place.Field> getPlaceFields() {
        return mPlaceFields;
    }

    /**
     * This builder takes no session or cancellation token, unlike the real one.
     */
    public static final class Builder {
        private final String mPlaceId;
        private final List<Place.Field> mPlaceFields;

        private Builder(String placeId, List<Place.Field> placeFields) {
            mPlaceId = placeId;
            mPlaceFields = placeFields;
        }

        public FetchPlaceRequest build() {
            return new FetchPlaceRequest(mPlaceId, mPlaceFields);
        }
    }
}
