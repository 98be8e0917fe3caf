package com.syvadex.ars.roadsideservices.models.request;

/**
 * An entry of "otherInfo" in the create-session payload. No member of it is read or set by the
 * code yet, so it carries no fields.
 */
public class ARSOtherInfo {
}
