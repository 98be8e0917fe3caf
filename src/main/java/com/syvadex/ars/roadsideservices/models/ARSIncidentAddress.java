package com.syvadex.ars.roadsideservices.models;

/**
 * Where the incident happened ("incidentAddress" of the request info). No member of it is read or set by the code yet, so it carries no fields.
 */
public class ARSIncidentAddress {
}
