/*
 * Shared string and number constants for the SDK: raw resource file names, fixed UT responses, key
 * names, URL query fragments, application identifiers, environment base URLs and HTTP status
 * values. The class cannot be instantiated, and every field is static and final except the two
 * credit card entries.
 */
package com.syvadex.ars.roadsideservices.utils;

public final class Constants {

    /**
     * Path prefix for bundled raw resources; joined with a file name such as ERROR_RESPONSE it
     * gives "res/raw/error_response.json".
     */
    public static final String RAW_FOLDER_PATH = "res/raw/";
    public static final String ERROR_RESPONSE = "error_response.json";
    public static final String RESCUE_APP_PREFS = "rescueAppPrefs";
    public static final String GET_ENV_CONFIG_RESPONSE = "get_env_config.json";

    /**
     * Fixed values under the UT label; the ETA values are strings rather than numbers, and the
     * make and model arrays each hold two entries.
     */
    public static final String UT = "UT";
    public static final String UT_NON_TOW_ETA_RESPONSE = "15";
    public static final String UT_TOW_ETA_RESPONSE = "45";
    public static final String SESSION_ID_UT_RESPONSE = "mock_B3lpH1GPaepMKZ8lGSFGQgqe1111";
    public static final String ACCESS_TOKEN_UT_RESPONSE = "mock_4a7ac318-3ef4-49e9-b181-caa399f111111";
    public static final String[] UT_MAKE_RESPONSE = {"Make1", "Make2"};
    public static final String[] UT_MODEL_RESPONSE = {"Model1", "Model2"};
    public static final String GENERIC_REQUEST_ERROR_MESSAGE = "Request is not constructed properly, please input all values in request";
    public static final String GENERIC_RESPONSE_ERROR_MESSAGE = "Server error, please try again";
    public static final String SUCCESS = "Success";
	
	public static final String IS_PROVIDER_AVAILABLE = "isProviderAvailable";
    public static final String POLLING_SERVICE_START_TIME = "PollingServiceStartTime";
    
	/**
	 * Fragments start with "?" or "&", so the "?" one must come first: base + LATITUDE + "12.5" +
	 * LONGITUDE + "-3.1" gives "...?latitude=12.5&longitude=-3.1".
	 */
	public static final String LATITUDE = "?latitude=";
    public static final String LONGITUDE = "&longitude=";

    public static final int MASERATI_YEAR = 1970;
    /**
     * Integer status values matching the standard HTTP codes 500, 401, 503 and 429.
     */
    public static final int CODE_500 = 500;
    public static final int CODE_401 = 401;
    public static final int CODE_503 = 503;
    public static final int CODE_429 = 429;
    public static final String UTF_8 = "UTF-8";
	
	/**
	 * PARAM_APP_ID opens a query string, while PARAM_APP_ID1 carries the same key for appending
	 * after another parameter.
	 */
	public static final String PARAM_APP_ID = "?appId=";
    public static final String PARAM_APP_ID1 = "&appId=";
    public static final String PARAM_SESSION_ID = "?sessionId=";
    public static final String PARAM_LATITUDE = "?latitude=";
    public static final String PARAM_LONGITUDE = "&longitude=";
    /**
     * Brace-delimited tokens, not query fragments like the entries above.
     */
    public static final String PARAM_MAKE = "{make}";
    public static final String PARAM_REQUEST_ID = "{reqId}";


    /**
     * Identifiers are strings that mix letters and digits, so they compare as text; for example,
     * "2744" is not the int 2744.
     */
    public static final String APP_ID_AARP = "AAR";
    public static final String APP_ID_ENCOMPASS = "ENC";
    public static final String APP_ID_GHR = "2744";
    public static final String APP_ID_MOTORRAD = "2809";
    public static final String APP_ID_AMC = "2803";
    public static final String APP_ID_FERRARI = "FEM";
    public static final String APP_ID_MASERATI = "M45";
    public static final String APP_ID_MCL = "M52";
    public static final String APP_ID_MINI = "M46";
    public static final String APP_ID_BMW = "B44";
    public static final String APP_ID_VERIZON = "VZW";

    public static final String APP_ID_GOODSAM = "GDS";
    public static final String PARTNER_CODE = "&partnerCode=";

    public static final String FRIENDSANDFAMILYURL = "https://staging.vendor-three.example/wd/f/";

    /**
     * One base URL per environment, each without a trailing slash, so an appended path must begin
     * with "/" as PARAM_SESSION_ID1 does.
     */
    public static final String BASE_URL_SANDBOX = "https://api-sandbox.vendor-one.example/services/roadside/v1";
    public static final String BASE_URL_QA1 = "https://api-qa.vendor-one.example/services/roadside/v1";
    public static final String BASE_URL_QA2 = "https://api-dev.vendor-one.example/services/roadside/v1";
    public static final String BASE_URL_PD = "https://api.vendor-one.example/services/roadside/v1";
    /**
     * Not final, so any code can reassign it at runtime, as it can AUTHORIZATION_CREDIT_CARD
     * below.
     */
    public static String CCARD_BUNDLE_URL = "https://tokenizer-stest.vendor-two.example/EnterpriseTokenizerService/EnterpriseTokenizerService.svc/ValidateAndTokenize";
    public static final String CREDIT_CARD_URL = "https://cards-stest.vendor-two.example/CardService.svc/paymentcarddetails";
    public static String AUTHORIZATION_CREDIT_CARD = "<AUTHORIZATION_CREDIT_CARD>";
    public static final String CREDIT_CARD_TOKEN_URL = "https://auth-dv.vendor-two.example/auth/oauth/v2/token";
    public static final String PARAM_SESSION_ID1 = "/providers?sessionId=";

    public static final String PARAM_ZIP_CODE = "&zipCode=";
    public static final String PARAM_YEAR = "&year=";
    public static final String PARAM_EQUIPMENT_CLASS = "&equipmentClass=";
    public static final String PARAM_CONSUMER_ID = "&consumerId=";
    /**
     * A complete query string requesting the OAuth 2.0 client-credentials grant.
     */
    public static final String PARAM_GRANT_TYPE = "?grant_type=client_credentials";

    private Constants() {
    }
}
