package com.syvadex.utility.location;

import android.location.Location;

/**
 * Interface to receive the result of an asynchronous current location request
 */
public interface CurrentLocationListener {

	/**
	 * Called once per one-shot request, or on every fix when continuous.
	 */
	public void onCurrentLocationComplete(Location location);
}
