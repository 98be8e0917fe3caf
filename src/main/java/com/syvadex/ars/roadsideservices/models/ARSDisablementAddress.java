package com.syvadex.ars.roadsideservices.models;

/**
 * Where the vehicle is disabled ("disablementAddress" of a service request). Its point is the latitude and longitude it takes from ARSLocation.
 */
public class ARSDisablementAddress extends ARSLocation {
}
