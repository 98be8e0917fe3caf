package com.syvadex.ars.roadsideservices.models;

/**
 * A discount of a service cost ("discount", "couponDiscount"). No member of it is read or set by the code yet, so it carries no fields.
 */
public class ARSDiscount {
}
