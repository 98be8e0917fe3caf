package com.syvadex.ars.roadsideservices.models;

/**
 * Where the vehicle is taken ("destinationAddress" of a service request). Its point is the latitude and longitude it takes from ARSLocation.
 */
public class ARSDestinationAddress extends ARSLocation {
}
