package com.syvadex.utility.location;

/**
 * Constants for Location services
 */
public class LocationConstants {

	// Default longitude to use when required location accuracy is not obtained
	public static final Double CurrentLocationDefaultLongitude = -87.875486;
	// Default latitude to use when required location accuracy is not obtained
	public static final Double CurrentLocationDefaultLatitude = 42.102615;
	
	/** Boundary in metres around a location within which the current location is considered close enough */
	public static final int CurrentLocationBoundaryInMetres = 50;
	
	/** Boundary in metres within which only the state needs to be specified */
	public static final int CurrentLocationBoundaryInMetres_OnlyNeedToSpecifyState = 1000;
	
	// Time out in seconds if Current Location cannot be retrieved
	public static final int CurrentLocationTimeoutInSeconds = 25;
	
	// Conversion factor between metres and feet
	public static final double METERS_TO_FEET = 0.305;
	
	
}
