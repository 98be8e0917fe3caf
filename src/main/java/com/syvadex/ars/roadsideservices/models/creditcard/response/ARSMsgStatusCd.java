package com.syvadex.ars.roadsideservices.models.creditcard.response;

/**
 * Schema entry of the card bundle response's properties. No member of it is read by the code yet,
 * so it carries no fields.
 */
public class ARSMsgStatusCd {
}
