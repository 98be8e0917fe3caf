package com.syvadex.ars.roadsideservices.models.creditcard.request;

/**
 * Schema entry of the card bundle request's properties. No member of it is read or set by the code
 * yet, so it carries no fields.
 */
public class ARSValidateAndTokenizeRqExt {
}
