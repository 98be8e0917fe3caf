/*
 * Defines string constants used as configuration key names: base URLs per environment, client id
 * and secret, and one key per service operation. The operations include the token, session,
 * catalog, cost, ETA, feedback, request-creation and cancellation calls.
 */
package com.syvadex.ars.roadsideservices.models;

/**
 * Every value except CONFIG_KEY_GET_START_YEAR equals its constant name without the CONFIG_KEY_
 * prefix; for example, CONFIG_KEY_GET_ETA is "GET_ETA". These are compile-time constants, so their
 * values are copied into each class that uses them, and changing one means recompiling those
 * classes.
 */
public class ConfigKeys {

    public static final String CONFIG_KEY_SANDBOX_BASE_URL =  "SANDBOX_BASE_URL";
    public static final String CONFIG_KEY_QA_BASE_URL =  "QA_BASE_URL";
    public static final String CONFIG_KEY_PD_BASE_URL =  "PD_BASE_URL";
    public static final String CONFIG_KEY_UT =  "UT";

    public static final String CONFIG_KEY_CLIENT_ID =  "CLIENT_ID";
    public static final String CONFIG_KEY_CLIENT_SECRET =  "CLIENT_SECRET";

    public static final String CONFIG_KEY_GET_AUTH_TOKEN =  "GET_AUTH_TOKEN";
    public static final String CONFIG_KEY_CREATE_SESSION =  "CREATE_SESSION";

    /**
     * Its value is a numeric string, unlike the other constants, whose values are key names.
     */
    public static final String CONFIG_KEY_GET_START_YEAR =  "1972";

    public static final String CONFIG_KEY_GET_MAKE =  "GET_MAKE";
    public static final String CONFIG_KEY_GET_MODEL =  "GET_MODEL";
    public static final String CONFIG_KEY_TOKENIZER =  "TOKENIZER";
    public static final String CONFIG_KEY_GET_PROVIDERS =  "GET_PROVIDERS";
    public static final String CONFIG_KEY_GET_BENEFITS =  "GET_BENEFITS";

    public static final String CONFIG_KEY_GET_TOW_LOCATIONS =  "GET_TOW_LOCATIONS";
    public static final String CONFIG_KEY_GET_SERVICE_COST =  "GET_SERVICE_COST";
    public static final String CONFIG_KEY_GET_ETA =  "GET_ETA";
    public static final String CONFIG_KEY_GET_SERVICE_REQUEST_INFO =  "GET_SERVICE_REQUEST_INFO";

    public static final String CONFIG_KEY_GET_SERVICE_AREA_VALIDATION =  "GET_SERVICE_AREA_VALIDATION";
    public static final String CONFIG_KEY_CREATE_FEEDBACK =  "CREATE_FEEDBACK";

    public static final String CONFIG_KEY_CREATE_TIRE_REQUEST =  "CREATE_TIRE_REQUEST";
    public static final String CONFIG_KEY_CREATE_TOW_REQUEST =  "CREATE_TOW_REQUEST";
    public static final String CONFIG_KEY_CREATE_LOCKOUT_REQUEST =  "CREATE_LOCKOUT_REQUEST";
    public static final String CONFIG_KEY_CREATE_BATTERY_REQUEST =  "CREATE_BATTERY_REQUEST";
    public static final String CONFIG_KEY_CREATE_GAS_REQUEST =  "CREATE_GAS_REQUEST";
    public static final String CONFIG_KEY_CANCEL_SERVICE_REQUEST =  "CANCEL_SERVICE_REQUEST";
}
