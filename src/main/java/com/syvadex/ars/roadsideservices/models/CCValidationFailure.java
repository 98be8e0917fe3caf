package com.syvadex.ars.roadsideservices.models;

/**
 * One entry of the "Failure" list of a card validation failure. No member of it is read or set by the code yet, so it carries no fields.
 */
public class CCValidationFailure {
}
