/*
 * Runs Android Geocoder lookups off the main thread. The request type given to the constructor
 * picks reverse geocoding from a coordinate pair or forward geocoding from place text.
 * doInBackground hands the string parameters to geocode, and onPostExecute passes the resulting
 * list, or null, to the listener with that request type.
 */
package com.syvadex.utility.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.syvadex.utility.library.Logging;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeoCoderWebServiceCall extends AsyncTask {
	
	public static final String TAG = "GeoCoderWebServiceCall";
	
	public static final int GEOCODER_GET_ADDRESS_FROM_LATLONG = 1;
	public static final int GEOCODER_GET_ADDRESS_FROM_LOCATION_STRING = 2;
	
	GeoCoderListener listener = null;
	private int request;
	private Context mcontext;
	
	public GeoCoderWebServiceCall(GeoCoderListener listener, Context context, int request){
		mcontext = context;
		this.listener = listener;
		this.request = request;
	}

	/**
	 * For request 1, the inputs are the latitude and then the longitude as decimal text; for
	 * request 2, the input is the place text. At most one address is asked for.
	 */
	protected List<Address> geocode(String... location){
		
		Geocoder geocoder = new Geocoder(mcontext, Locale.getDefault()); 
		List<Address> addr = null;
		switch(request){
			case GEOCODER_GET_ADDRESS_FROM_LATLONG:
				// Text that is not a number throws NumberFormatException, which is not caught
				// here.
				double latitude = Double.parseDouble(location[0]);
				double longitude = Double.parseDouble(location[1]);
				try {
					addr = geocoder.getFromLocation(latitude, longitude, 1);
					return addr;
				} catch (IOException e) {
					// The I/O failure is only logged, so this path falls through to return null.
					Logging.log("e", TAG, e.getMessage());
				} 
				break;
			case GEOCODER_GET_ADDRESS_FROM_LOCATION_STRING:
				try {
					addr = geocoder.getFromLocationName(location[0], 1);
					return addr;
				} catch (IOException e1) {
					Logging.log("e", TAG, e1.getMessage());
				}
				break;
			default:
		}
		return null;
		 
	}
	
 
	protected void deliverResult(List<Address> address) {
		// This runs on the main thread because onPostExecute calls it.
		listener.onActionComplete(address, request);
	}


	@Override
	protected Object doInBackground(Object[] params) {
		// The parameters array itself must be a String[], or this cast fails.
		String[] p = (String[])params;
		return geocode(p);
	}


	@Override
	protected void onPostExecute(Object result) {
		List<Address> addr = (List<Address>)result;
		deliverResult(addr);
	}


	@Override
	protected void onPreExecute() {
		
	}
	 
}
