package com.syvadex.ars.roadsideservices.models.request;

/**
 * Body of a create-feedback call. No member of it is set by the code yet, so it carries no fields.
 */
public class ARSCreateFeedbackRequestPayload {
}
