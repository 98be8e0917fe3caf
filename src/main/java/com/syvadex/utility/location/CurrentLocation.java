package com.syvadex.utility.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.syvadex.utility.library.Logging;
import com.google.android.m4b.maps.CameraUpdateFactory;
import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.CameraPosition;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;

/**
 * Takes fixes from both the network and GPS providers and reports them to one
 * CurrentLocationListener. It has two modes: a one-shot request via retrieveCurrentLocation, or
 * continuous updates via registerForLocationUpdates.
 */
public class CurrentLocation implements LocationListener {

	private static String TAG = "CurrentLocation";
	
	// Listener to receive Callback message of completed service call
	private CurrentLocationListener locationListener;
	private Context context; 
	// Location manager in android to retrieve location from Network or GPS
	private LocationManager locationManager;
	// To keep track of how long the location listener has been running
	private long startedListeningTime;

	private long requiredAccuracyInMetres;
	private long maxSecondsWaitForAccurateLocation;

	private boolean isUpdateLocationCalled = false;
	
	// Holds the most accurate location so far
	private Location mostAccurateLocationSoFar;
	private Location lastBestCurrentLocation;	
	
	
	public CurrentLocation(CurrentLocationListener listener, Context context){
		locationListener = listener;
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}
	
	/*
	 * This is useful especially in the case when the desired accuracy is not yet met and the timeout has expired.
	 */
	public Location getLastBestCurrentLocation(){
		return lastBestCurrentLocation;
	}
	
	
	@Override
	public void onLocationChanged(Location newLocation) {
		Logging.log("d", TAG, "locationChanged - level of accuracy: " + newLocation.getAccuracy());
		// Recorded before any check, so it holds the latest fix even when the required accuracy
		// was not met.
		lastBestCurrentLocation = newLocation;		
		if(!isUpdateLocationCalled){
			// Do Location Accuracy check for single location request
			if(newLocation.getAccuracy() <= requiredAccuracyInMetres){
				// Succeeding in getting accurate current location
				removeUpdates();
				locationListener.onCurrentLocationComplete(newLocation);
			}
			else{
				// A zero accuracy is skipped, because Location.getAccuracy returns 0.0 when no
				// accuracy is known.
				if(mostAccurateLocationSoFar == null || (newLocation.getAccuracy() != 0 && newLocation.getAccuracy() < mostAccurateLocationSoFar.getAccuracy()))
					mostAccurateLocationSoFar = newLocation;
				
				// Time out if sufficient seconds has elapsed
				if(startedListeningTime + maxSecondsWaitForAccurateLocation * 1000 < System.currentTimeMillis()){
					// The timeout is checked only when a fix arrives. With 25 seconds, a fix
					// arriving 26 s after the start ends the request. If no further fix arrives,
					// no callback is made. The location delivered may be coarser than required.
					removeUpdates();
					// Returns the most accurate location so far
					locationListener.onCurrentLocationComplete(mostAccurateLocationSoFar);				
				}			
			}
		}
		else{
			// Continuous mode forwards every fix with no accuracy filter and stays registered.
			locationListener.onCurrentLocationComplete(newLocation);
		}			
	}

	/**
	 * Retrieve Current Location
	 */
	public void retrieveCurrentLocation(long requiredLocationAccuracy_MetresUpperLimit_MaxAccuracyTriggerCallback, 
							int maxSecsWaitForMostAccuratedLocation_TimeoutTriggerCallback){
		// For example, with 50 m and 25 s, the first fix within 50 m completes the request.
		// Otherwise the first fix after 25 s delivers the most accurate one seen.
		requiredAccuracyInMetres = requiredLocationAccuracy_MetresUpperLimit_MaxAccuracyTriggerCallback;
		mostAccurateLocationSoFar = null;
		startedListeningTime = System.currentTimeMillis();
		maxSecondsWaitForAccurateLocation = maxSecsWaitForMostAccuratedLocation_TimeoutTriggerCallback;
		// Register the listener with the Location Manager to receive location updates
		// Updates from network location provider
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this); 
		// Updates from GPS location provider
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
	}
	
	public void registerForLocationUpdates(long desiredAccuracyInMetres, int minSecondsToUpdates){
		// Nothing shown ever resets this flag, so after this call the instance stays in continuous
		// mode.
		isUpdateLocationCalled = true; // Should come back only when there is a location change
		requiredAccuracyInMetres = desiredAccuracyInMetres; // Not to be used for update
		maxSecondsWaitForAccurateLocation = minSecondsToUpdates; // Not to be used for update
		startedListeningTime = System.currentTimeMillis(); // Not to be used for update
		
		// Register for location updates
		// Updates from network location provider
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this); 
		// Updates from GPS location provider
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);		
	}
	
	// Remove requests for updates from location listener
	public void removeUpdates(){
		// One call stops both providers, since both were registered with this listener.
		locationManager.removeUpdates(this);
	}
	
	public boolean isGpsEnabled(){
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	public boolean isNetworkEnabled(){
		return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
	
	//Retrieve the last known location immediately even if it is older
	public Location getLastKnownLocation(){
		// Returns the newer fix by time, regardless of age or accuracy. Returns null only when
		// neither provider has one.
		Location loc1 = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Location loc2 = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if(loc1 == null && loc2 == null)
			return null;
		if(loc1 == null)
			return loc2;
		if(loc2 == null)
			return loc1;
		return (loc2.getTime() > loc1.getTime() ? loc2 : loc1);
	}
	
	//Retrieve the last known location immediately only if it is recent
	public Location retrieveBestLastKnownLocation(){		
		Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		// GPS wins if it is under 5 seconds old. Network is used only if it is also under 5
		// seconds old and better than 30 m. Otherwise the result is null.
		if (gpsLocation != null && (System.currentTimeMillis() - gpsLocation.getTime()) < 5000) {
			Logging.log("e", "current",  "gpsLocation.getTi" + gpsLocation.getTime() + " System.currentTimeM: " + System.currentTimeMillis());
			lastBestCurrentLocation = gpsLocation;
			return gpsLocation;
		}
		else if (networkLocation != null && networkLocation.getAccuracy() < 30 && 
				(System.currentTimeMillis() - networkLocation.getTime()) < 5000) {

			Logging.log("e", "current",  "location acc:" + networkLocation.getAccuracy() +
													"networkLocation.getTime: " + networkLocation.getTime() + " System.currentTimeM: " + System.currentTimeMillis());
			lastBestCurrentLocation = networkLocation;
			return networkLocation;
		}

		return null;
	}

	@Override
	public void onProviderDisabled(String provider) {		
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	
	public static void placeLatLngMarkerOnMap(GoogleMap map, Marker marker, LatLng latlng){
		// Only latitude and longitude are read, so the provider name is left empty.
		Location location = new Location("");
		location.setLatitude(latlng.latitude);
		location.setLongitude(latlng.longitude);
		placeLocationMarkerOnMap(map, marker, location);
	}
	
	public static void placeLocationMarkerOnMap(GoogleMap map, Marker marker, Location location){
		if(map != null){
			// Removes everything on the map first, so only the new marker remains.
			map.clear();
			if(location == null)
			{
				location = new Location("");
				location.setLatitude(LocationConstants.CurrentLocationDefaultLatitude);
				location.setLongitude(LocationConstants.CurrentLocationDefaultLongitude);
			}
			LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
			// Exact match with the defaults: the default point gets no title and zoom 8. Any other
			// point gets a title and zoom 14.
			if (location.getLatitude() == LocationConstants.CurrentLocationDefaultLatitude && location.getLongitude() == LocationConstants.CurrentLocationDefaultLongitude){
				Marker m = map.addMarker(new MarkerOptions().position(latlng));
				m.setDraggable(true);
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 8));
			}
			
			else
			{
				Marker m = map.addMarker(new MarkerOptions().position(latlng).title("Current Location"));
				m.setDraggable(true);
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 14));
			}
		}
	}
	
	public static void placeLocationMarkerOnMap(GoogleMap map, Marker marker, Location location, float zoomLevel){
		if(map != null){
			map.clear();
			// Unlike the overload above, location must not be null here.
			LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());			
			Marker m = map.addMarker(new MarkerOptions().position(latlng).title("Current Location"));
			m.setDraggable(true);
			// A negative zoom falls back to 14.
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 
					(zoomLevel < 0 ? 14 : zoomLevel)));		
		}
	}
	
	public static void placeLocationMarkerOnMap(GoogleMap map, Marker marker, LatLng latlng, float zoomLevel, String markerLabel){
		if(map != null){
			map.clear();
			String title = "Info";
			// A null or empty label falls back to "Info".
			if(markerLabel != null && markerLabel.length() >=1)
				title = markerLabel;
			Marker m = map.addMarker(new MarkerOptions().position(latlng).title(title));
			m.setDraggable(false);
			m.setSnippet("current location");
			
			// A zoom below 1 falls back to 17. Bearing 90 and tilt 30 are fixed.
			CameraPosition position = new CameraPosition.Builder()
					.target(latlng).zoom(zoomLevel < 1 ? 17 : zoomLevel).bearing(90).tilt(30).build();
			map.animateCamera(CameraUpdateFactory.newCameraPosition(position));
		}
	}
	
}
