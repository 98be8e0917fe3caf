/*
 * Receives geocoding results together with the request type that produced them.
 */
package com.syvadex.utility.location;

import android.location.Address;

import java.util.List;

public interface GeoCoderListener {
	public void onActionComplete(List<Address> addr, int request);
}
