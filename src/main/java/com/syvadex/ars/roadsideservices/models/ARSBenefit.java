package com.syvadex.ars.roadsideservices.models;

/**
 * A benefit entry of the create-session payload ("benefits"). No member of it is read or set by the code yet, so it carries no fields.
 */
public class ARSBenefit {
}
