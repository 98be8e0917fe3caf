package com.syvadex.ars.roadsideservices.models;

/**
 * Where the vehicle is taken ("destinationAddress" of a service request). No member of it is read or set by the code yet, so it carries no fields.
 */
public class ARSDestinationAddress {
}
