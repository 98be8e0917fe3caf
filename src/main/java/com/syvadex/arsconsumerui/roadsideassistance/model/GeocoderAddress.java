package com.syvadex.arsconsumerui.roadsideassistance.model;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.m4b.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

/**
 * Provides address utility to resolve latitude/longitude to an address.
 */
public class GeocoderAddress {
    private Geocoder mGeocoder;

    public GeocoderAddress(Geocoder locationGeocoder) {
        mGeocoder = locationGeocoder;
    }

    /**
     * Gets an address from a latitude longitude reference.
     * @param location The geographical location information.
     * @return The resolved address based on the latitude and longitude of the location given.  This
     * method will return null if the address wasn't found.
     */
    public Address getFromLatLng(LatLng location) throws IOException {
        try {
            // Asks for at most one result, so only the best match is ever used.
            List<Address> addressList = mGeocoder.getFromLocation(location.latitude, location.longitude, 1);
            if (addressList != null && !addressList.isEmpty()) {
                return addressList.get(0);
            } else {
                return null;
            }
        } catch (IOException ioException) {
            // Passed on to the caller, which catches it.
            throw ioException;
        }
    }

    /**
     * Gets a text representation of an address based on a latitude longitude reference.
     * @param location The geographical location information.
     * @return The resolved address based on the latitude and longitude of the location given.  This
     * method will return an empty string if the address wasn't found.
     */
    public String getAddressFromLatLng(LatLng location) throws IOException {
        String addressText = "";
        Address address = getFromLatLng(location);
        if (address == null)
            return addressText;

        // getMaxAddressLineIndex is -1 when the address has no lines, which gives "". Each line is
        // followed by a space, e.g. "1 Main St" and "Springfield" give "1 Main St Springfield ".
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
        {
            addressText += address.getAddressLine(i) + " ";
        }

        return addressText;
    }
}
