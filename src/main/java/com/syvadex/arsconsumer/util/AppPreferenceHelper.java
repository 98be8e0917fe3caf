/*
 * Keeps the consumer app's session, rescue-request, user and configuration values in one private
 * SharedPreferences file, read and written through static getter and setter pairs that take a
 * Context. Simple values are stored as strings, booleans or ints under the key constants declared
 * at the top. Model objects such as locations, drivers, vehicles, card info and cost responses are
 * stored as Gson JSON strings and parsed back on read, so an entry that was never written reads
 * back as null. Token and session checks compare stored expiry times, in epoch seconds, against
 * the clock from getCurrentTimeInSeconds. The preference setters write with apply; clearPrefs
 * wipes the whole file with commit and also resets the card number held in a static field.
 */
package com.syvadex.arsconsumer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvadex.ars.roadsideservices.models.ARSCCardInfo;
import com.syvadex.ars.roadsideservices.models.ARSDealerLocation;
import com.syvadex.ars.roadsideservices.models.ARSDriver;
import com.syvadex.ars.roadsideservices.models.ARSVehicle;
import com.syvadex.ars.roadsideservices.models.response.ARSGetServiceCostResponse;
import com.syvadex.arsconsumer.ConsumerApplication;
import com.syvadex.arsconsumer.R;
import com.syvadex.arsconsumer.missing_models.ARSPersonalInfo;
import com.syvadex.arsconsumer.model.JavaServicesCustomerRequestModel;
import com.syvadex.arsconsumer.model.VehicleListModel;
import com.syvadex.arsconsumer.model.VehicleModel;
import com.google.android.m4b.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;

/**
 * All members are static, so the class is used without instances, and its one mutable field is
 * shared by the whole process.
 */
public class AppPreferenceHelper {

	/**
	 * Name of the single preferences file behind every accessor; renaming it would leave all
	 * previously saved values in the old file, out of reach of this class.
	 */
	public static final String SP_APP_PREFS = "appPrefs";
	/**
	 * The key constants are public, so other classes can read or write the same entries through
	 * getAppPrefs; changing a key's string makes values already saved under the old key
	 * unreachable.
	 */
	public static final String SP_APP_FIRST_TIME_OPENING = "isFirstOpen";
	public static final String SP_IS_NETWORK_AVAILABLE = "isOnline";
	public static final String SP_IS_PERMISSION_AVAILABLE = "isPermissionAvailable";
	public static final String SP_IS_EDITING_REQUEST = "isEditingRequest";
	public static final String SP_CURRENTLY_SELECTED_SERVICE = "currentSelectedService";
	public static final String SP_AMC_COVERED_MILES = "amcCoveredMiles";
	public static final String SP_EXTRA_TOW_DISTANCE = "extraTowDistance";
	public static final String SP_TOTAL_TOW_DISTANCE = "totalTowDistance";
	public static final String SP_ADDITIONAL_COMMENTS = "additionalComments";
	public final static String SP_SERVICE_TYPE_FUEL = "serviceTypeFuel";
	public final static String SP_SERVICE_TYPE_CAR_WONT_START = "serviceTypeCarWontStart";
	public final static String SP_SERVICE_TYPE_CAR_WONT_START_CONFIRMATION = "serviceTypeCarWontStartConfirmation";
	public final static String SP_CHANGE_SERVICE = "changeService";
	public final static String SP_SERVICE_TYPE_LOCKOUT = "serviceTypeLockout";
	public static final String OVER_COST = "overcost";

	// Rescue
	public static final String SP_ACCESS_TOKEN = "access";
	/**
	 * Expiry for the access token, stored as epoch seconds and compared by isAccessValid against
	 * getCurrentTimeInSeconds.
	 */
	public static final String SP_ACCESS_TOKEN_EXPIRY = "accessExpiry";
	public static final String SP_SESSION_ID = "sessionId";
	/**
	 * Expiry for the session id, in epoch seconds, read by isSessionIdValid.
	 */
	public static final String SP_SESSION_ID_EXPIRY = "sessionExpiry";
	/**
	 * Read by getConsumerId, which falls back to a single space rather than an empty string when
	 * nothing is stored.
	 */
	public static final String SP_CONSUMER_ID = "consumerid";
	public static final String SENDING_SYSTEM_CD = "SendingSystemCd";
	public static final String CUST_LANG_PREF = "CustLangPref";
	public static final String Cms_APPLICATION_CD = "CmsApplicationCd";
	public static final String SYSTEM_VERSION = "SystemVersion";
	public static final String SYSTEM_ID = "SystemId";
	public static final String SYSTEM_NAME = "SystemName";
	public static final String API_KEY = "apiKey";
	public static final String GOOGLE_SEARCH_CHARACTER_COUNT = "googleSearchCharacterCount";
	public static final String COUNTRY_CODES = "countryCodes";
	public static final String MERCHANT_CODES = "merchantCodes";
	public static final String CSR_CONTACT_NUMBER = "CSRContactNumber";
	public static final String CSR_NUMBER = "csrNumber";
	public static final String PROVIDER_UPDATES = "providerupdates";
	public static final String ORDER_NUMBER = "orderNumber";
	public static final String CCL7_PASS_CODE = "CCL7PassCode";
	public static final String CCL7_GEN_TOKEN = "CCL7GenToken";
	public static final String twm_TOKEN_SERVICE = "twmTokenService";
	public static final String SPD_TOKENIZER_SERVICE = "SPDTokenizerService";
	public static final String BENEFITS_EXHAUSTED = "BenefitsExhausted";
	public static final String CONTINUE_AS_GUEST = "CONTINUE_AS_GUEST";
	public static final String SP_TERMS_ACCEPTED = "SP_TERMS_ACCEPTED";
	public static final String AUTHENTICATION = "authentication";

	public static final String SP_RESCUE_ACCESS_TOKEN = "rescueAccessToken";
	/**
	 * Holds the same key string as SP_ACCESS_TOKEN_EXPIRY, so isAccessValid and isARSAccessValid
	 * read one shared stored expiry, and writing under either constant overwrites the value seen
	 * through the other.
	 */
	public static final String SP_RESCUE_ACCESS_TOKEN_EXPIRY = "accessExpiry";
	public static final String SP_RESCUE_SESSION_ID = "rescueSessionId";
	/**
	 * Holds the same key string as SP_SESSION_ID_EXPIRY, so isSessionIdValid and
	 * isARSSessionIdValid compare against one shared stored expiry.
	 */
	public static final String SP_RESCUE_SESSION_ID_EXPIRY = "sessionExpiry";
	public static final String SP_RESCUE_PO_NUMBER = "poNumber";
	public static final String RESCUE_CALLID = "rescueCallId";
	public static final String RESCUE_REQUESTID = "requestId";
	public static final String RESCUE_PROVIDERID = "providerId";
	public static final String RESCUE_SERVICE_EXISTS = "rescueServiceExists";
	public static final String SP_REFRESH_TOKEN = "refresh";
	/**
	 * Expiry for the refresh token in epoch seconds; isRefreshValid reads it.
	 */
	public static final String SP_REFRESH_TOKEN_EXPIRY = "refreshExpiry";
	public static final String SP_LOGGED_IN = "isloggedin";
	public static final String SP_HASBENEFIT = "hasBenefit";
	/**
	 * Key for the rescue vehicle JSON used by setVehicleInfo1 and getVehicleInfo1; it is a
	 * separate entry from SP_VEHICLE_INFO.
	 */
	public static final String RESCUE_SP_VEHICLE_INFO = "rescueVehicleInfo";
	/**
	 * Stored as a plain string by setExpirationTime; none of the validity checks in this class
	 * compare it with the clock.
	 */
	public static final String AARP_USER_EXPIRATION_TIME = "expirationTime";
	public static final String SP_VEHICLE_INFO = "vehicleInfo";
	public static final String SP_DISABLEMENT_LOCATION = "disablementLocation";
	public static final String SP_SELECTED_DRIVER = "selectedDriver";
	public static final String USER_CONTACT_DETAILS = "userContactDetails";
	public static final String SP_COVERAGE_AMOUNT = "coverageAmount";
	public static final String SP_INCLUDED_MILES = "includedMiles";
	public static final String VZW_HASBENEFIT = "VZWhasBenefit";
	public static final String VZW_AARP_OVER_MILE = "VZW_AARP_OVER_MILE";
	public static final String SHOW_TOW_PRICE = "showTowPrice";
	public static final String BENEFITS_ERROR = "benefitsError";

	public static final String TOW_LOCATION = "towLocation";
	public static final String DRIVER_SPINNER_POSITION = "driverSpinnerPosition";
	public static final String FIRST_NAME = "firstName";
	public static final String LAST_NAME = "lastName";
	public static final String MOBILE_NUMBER = "mobileNumber";
	public static final String EMAIL = "email";
	public static final String ETA_TIME = "etaTime";
	public static final String MEMBER_ID = "memberId";
	public static final String VEHICLES_LIST = "vehiclesList";
	public static final String IS_MY_VEHICLES_CALLED = "isMyVehiclesCalled";
	public static final String USER_DETAILS = "userDetails";
	public static final String SELECTED_VEHICLE_FOR_RENEWAL = "vehicleForRenewal";
	public static final String ENVIRONMENT = "environment";
	public static final String DEALER = "dealer";
	public static final String ADDRESS = "address";
	public static final String CITY = "city";
	public static final String STATE = "state";
	public static final String ZIPCODE = "zipcode";
	/**
	 * SharedPreferences keys are case-sensitive, so this key and ZIPCODE name two separate
	 * entries; setZIPCode and getZIPCode use ZIPCODE.
	 */
	public static final String ZIP_CODE = "zipCode";
	public static final String VIN_NUMBER = "vinNumber";
	public static final String CLIENT_ID = "clientId";
	public static final String COLOR = "color";
	public static final String RESCUE_CCARDINFO = "cCardInfo";
	public static final String MANUAL_STATE = "Manualstate";
	public static final String VALID_USER = "validUser";
	public static final String NOTIFY_FRIENDS_FAMILY_URL = "notifyFriendsFamilyURL";
	public static final String MASKED_CARD_NUMBER = "MaskedCardNumber";
	public static final String EXPDATE = "expdate";
	/**
	 * Static, so one value is shared by all callers in the process and is lost when the process
	 * ends; it starts as an empty string.
	 */
	private static String creditCardNumber = "";

	public static final String DEVICE_TOKEN = "deviceToken";
	public static final String SPEED_REQUEST = "speedRequest";
	public static final String SPD_SERVICE_REQUEST = "speedServiceRequest";
	public static final String TOW_COST = "TowCost";
	public static final String SERVICE_COST_RESPONSE = "ServiceCostResponse";

	/**
	 * Every accessor goes through here, so all values land in the same private file; Android
	 * caches the SharedPreferences object per file name, so repeated calls return the same
	 * instance rather than reloading the file.
	 */
	public static SharedPreferences getAppPrefs(Context context) {

		return context.getSharedPreferences(SP_APP_PREFS, Context.MODE_PRIVATE);
	}

	public static String getConsumerId(Context context) {
		// Falls back to a single space, not an empty string, so callers testing for emptiness will
		// not see an unset id as empty.
		return getAppPrefs(context).getString(SP_CONSUMER_ID, " ");
	}

	public static boolean getIsLoggedIn(Context context) {

		// Defaults to false, so a fresh install or a cleared file reads as logged out.
		return getAppPrefs(context).getBoolean(SP_LOGGED_IN, false);
	}

	/**
	 * apply updates the in-memory preferences at once and writes to disk in the background, so a
	 * read right after this call already sees the new value.
	 */
	public static void setIsLoggedIn(Context context, boolean value) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putBoolean(SP_LOGGED_IN, value);
		editor.apply();
	}

	public static boolean getHasBenefit(Context context) {

		// Defaults to false when the benefit flag was never stored.
		return getAppPrefs(context).getBoolean(SP_HASBENEFIT, false);
	}

	public static void setHasbenefit(Context context, boolean value) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putBoolean(SP_HASBENEFIT, value);
		editor.apply();
	}

	public static String getCoverageAmount(Context context) {

		// Returns the amount as the stored string; when unset it falls back to "0" rather than an
		// empty string, so it can be parsed as a number without a blank check.
		return getAppPrefs(context).getString(SP_COVERAGE_AMOUNT, "0");
	}

	public static void setCoverageAmount(Context context, String coverageAmount) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(SP_COVERAGE_AMOUNT, coverageAmount);
		editor.apply();
	}

	public static boolean getShowTowPrice(Context context) {
		// Defaults to true, so the tow price is shown unless setShowTowPrice(false) has been
		// stored.
		return getAppPrefs(context).getBoolean(SHOW_TOW_PRICE, true);
	}

	public static void setShowTowPrice(Context context, boolean value) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putBoolean(SHOW_TOW_PRICE, value);
		editor.apply();
	}

	/**
	 * The context must be the ConsumerApplication instance, or the cast throws ClassCastException.
	 * When the application holds no session id the method returns true without reading any expiry;
	 * otherwise it is valid only while the stored expiry is strictly later than now. With expiry
	 * 5000 and now 4999 it returns true; at now 5000 it returns false.
	 */
	public static boolean isSessionIdValid(Context context) {
		if (((ConsumerApplication) context).getSessionId() == null)
			return true;

		long epochTime = getAppPrefs(context).getLong(SP_SESSION_ID_EXPIRY, 0);
		long currentEpochTime = getCurrentTimeInSeconds();

		return epochTime > currentEpochTime;
	}

	public static boolean isRefreshValid(Context context) {
		// A missing expiry reads as 0, which is never later than the current epoch seconds, so an
		// unset refresh expiry always tests invalid.
		long epochTime = getAppPrefs(context).getLong(SP_REFRESH_TOKEN_EXPIRY,
				0);
		long currentEpochTime = getCurrentTimeInSeconds();

		return epochTime > currentEpochTime;
	}

	public static boolean isAccessValid(Context context) {
		// Same strict comparison as isRefreshValid; the key is shared with
		// SP_RESCUE_ACCESS_TOKEN_EXPIRY, so this gives the same answer as isARSAccessValid.
		long epochTime = getAppPrefs(context).getLong(SP_ACCESS_TOKEN_EXPIRY,
				0);
		long currentEpochTime = getCurrentTimeInSeconds();

		return epochTime > currentEpochTime;
	}

	/**
	 * Like isSessionIdValid, this short-circuits on the application's session id, not on the
	 * rescue session id stored under SP_RESCUE_SESSION_ID, and needs the context to be the
	 * ConsumerApplication.
	 */
	public static boolean isARSSessionIdValid(Context context) {
		if (((ConsumerApplication) context).getSessionId() == null)
			return true;

		// The expiry key string equals SP_SESSION_ID_EXPIRY, so past the null check this returns
		// the same result as isSessionIdValid.
		long epochTime = getAppPrefs(context)
				.getLong(SP_RESCUE_SESSION_ID_EXPIRY, 0);
		long currentEpochTime = getCurrentTimeInSeconds();

		return epochTime > currentEpochTime;
	}

	public static boolean isARSAccessValid(Context context) {
		// Reads the access expiry shared with SP_ACCESS_TOKEN_EXPIRY; absent means 0 and therefore
		// false.
		long epochTime = getAppPrefs(context).getLong(
				SP_RESCUE_ACCESS_TOKEN_EXPIRY, 0);
		long currentEpochTime = getCurrentTimeInSeconds();

		return epochTime > currentEpochTime;
	}

	/**
	 * Converts the current instant to whole epoch seconds by integer division, which drops the
	 * fraction: 1234567 ms becomes 1234 s. The time zone of the Calendar does not change the
	 * result, because getTime gives an absolute instant.
	 */
	public static long getCurrentTimeInSeconds() {
		Date currentTime = Calendar.getInstance().getTime();
		return currentTime.getTime() / 1000;
	}

	/**
	 * Same truncated epoch-seconds value as getCurrentTimeInSeconds, rendered as decimal digits,
	 * for example 1234567 ms gives "1234".
	 */
	public static String getCurrentTimeInSecondsAsString() {
		Date currentTime = Calendar.getInstance().getTime();
		return Long.toString(currentTime.getTime() / 1000);
	}

	/**
	 * Gson writes the LatLng's fields as a JSON object; a null location is written as the JSON
	 * text null.
	 */
	public static void setDisablementLocation(Context context, LatLng location) {
		String jsonString = new Gson().toJson(location);
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(SP_DISABLEMENT_LOCATION, jsonString);
		editor.apply();
	}

	/**
	 * Gson returns null for an empty string, so before any location is saved this returns null and
	 * callers must check it.
	 */
	public static LatLng getDisablementLocation(Context context) {
		String jsonString = getAppPrefs(context).getString(
				SP_DISABLEMENT_LOCATION, "");
		return new Gson().fromJson(jsonString, LatLng.class);
	}

	/**
	 * Replaces any previously selected driver; only one is kept at a time.
	 */
	public static void setSelectedDriver(Context context, ARSDriver driver) {
		String jsonString = new Gson().toJson(driver);

		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(SP_SELECTED_DRIVER, jsonString);
		editor.apply();
	}

	/**
	 * Returns null when no driver was ever stored, because the empty default parses to null.
	 */
	public static ARSDriver getSelectedDriver(Context context) {
		String jsonString = getAppPrefs(context).getString(SP_SELECTED_DRIVER,
				"");
		return new Gson().fromJson(jsonString, ARSDriver.class);
	}

	/**
	 * The whole personal info object is serialised, so adding fields to ARSPersonalInfo changes
	 * what is stored here.
	 */
	public static void setUserContactDetails(Context context,
			ARSPersonalInfo userInfo) {
		String jsonString = new Gson().toJson(userInfo);
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(USER_CONTACT_DETAILS, jsonString);
		editor.apply();
	}

	/**
	 * Returns null until setUserContactDetails has run once; stored JSON missing newer fields
	 * leaves those fields at their Java defaults.
	 */
	public static ARSPersonalInfo getUserContactDetails(Context context) {
		String jsonString = getAppPrefs(context).getString(USER_CONTACT_DETAILS,
				"");
		return new Gson().fromJson(jsonString, ARSPersonalInfo.class);
	}

	/**
	 * Miles are kept as the caller's string, with no parsing or validation here.
	 */
	public static void setIncludedMiles(Context context, String miles) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(SP_INCLUDED_MILES, miles);
		editor.apply();
	}

	public static String getIncludedMiles(Context context) {
		return getAppPrefs(context).getString(SP_INCLUDED_MILES, "");
	}

	public static void setAmcCoveredMiles(Context context, String miles) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(SP_AMC_COVERED_MILES, miles);
		editor.apply();
	}

	public static String getAmcCoveredMiles(Context context) {
		// Defaults to an empty string, so callers parsing it as a number must handle the unset
		// case.
		return getAppPrefs(context).getString(SP_AMC_COVERED_MILES, "");
	}

	public static void setExtraTowDistance(Context context, String value) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(SP_EXTRA_TOW_DISTANCE, value);
		editor.apply();
	}

	/**
	 * Unlike most string getters here, the default is null, so a caller that has not stored a
	 * value gets null, not an empty string.
	 */
	public static String getExtraTowDistance(Context context) {
		return getAppPrefs(context).getString(SP_EXTRA_TOW_DISTANCE, null);
	}

	public static void setTotalTowDistance(Context context, String value) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(SP_TOTAL_TOW_DISTANCE, value);
		editor.apply();
	}

	public static String getTotalTowDistance(Context context) {
		// Defaults to an empty string when no total distance was stored.
		return getAppPrefs(context).getString(SP_TOTAL_TOW_DISTANCE, "");
	}

	public static void setAdditionalComments(Context context,
			String additionalComments) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(SP_ADDITIONAL_COMMENTS, additionalComments);
		editor.apply();
	}

	public static String getAdditionalComments(Context context) {
		// Empty string when no comments were saved.
		return getAppPrefs(context).getString(SP_ADDITIONAL_COMMENTS, "");
	}

	public static void setServiceTypeFuel(Context context, String value) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(SP_SERVICE_TYPE_FUEL, value);
		editor.apply();
	}

	public static String getServiceTypeFuel(Context context) {
		// Each service-type flag is stored as a string, not a boolean, and defaults to an empty
		// string.
		return getAppPrefs(context).getString(SP_SERVICE_TYPE_FUEL, "");
	}

	public static void setSpServiceTypeCarWontStart(Context context,
			String serviceTypeCarWontStart) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(SP_SERVICE_TYPE_CAR_WONT_START,
				serviceTypeCarWontStart);
		editor.apply();
	}

	/**
	 * Empty when the value was never set for the current request.
	 */
	public static String getSpServiceTypeCarWontStart(Context context) {
		return getAppPrefs(context).getString(SP_SERVICE_TYPE_CAR_WONT_START,
				"");
	}

	public static void setSpServiceTypeCarWontStartConfirmation(
			Context context, String serviceTypeCarWontStartConfirmation) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(SP_SERVICE_TYPE_CAR_WONT_START_CONFIRMATION,
				serviceTypeCarWontStartConfirmation);
		editor.apply();
	}

	public static String getSpServiceTypeCarWontStartConfirmation(
			Context context) {
		// Empty when no confirmation value was stored.
		return getAppPrefs(context).getString(
				SP_SERVICE_TYPE_CAR_WONT_START_CONFIRMATION, "");
	}

	public static void setSpChangeService(Context context, String value) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(SP_CHANGE_SERVICE, value);
		editor.apply();
	}

	public static String getSpChangeService(Context context) {
		// Empty when no change-service value was stored.
		return getAppPrefs(context).getString(SP_CHANGE_SERVICE, "");
	}

	public static void setSpServiceTypeLockout(Context context, String lockout) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(SP_SERVICE_TYPE_LOCKOUT, lockout);
		editor.apply();
	}

	public static String getSpServiceTypeLockout(Context context) {
		return getAppPrefs(context).getString(SP_SERVICE_TYPE_LOCKOUT, "");
	}

	/**
	 * Stores the session id in the preferences file; the validity checks above look at
	 * ConsumerApplication.getSessionId() instead of this entry.
	 */
	public static void setSpSessionId(Context context, String sessionId) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(SP_SESSION_ID, sessionId);
		editor.apply();
	}

	public static String getSpSessionId(Context context) {
		return getAppPrefs(context).getString(SP_SESSION_ID, "");
	}

	public static void setSpIsNetworkAvailable(Context context, boolean isOnline) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putBoolean(SP_IS_NETWORK_AVAILABLE, isOnline);
		editor.apply();
	}

	public static boolean isNetworkAvailable(Context context) {

		// Defaults to true, so before anything records connectivity the app treats the network as
		// available.
		return getAppPrefs(context).getBoolean(SP_IS_NETWORK_AVAILABLE, true);
	}

	public static void setSpIsPermissionAvailable(Context context,
			boolean isPermissionAvailable) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putBoolean(SP_IS_PERMISSION_AVAILABLE, isPermissionAvailable);
		editor.apply();
	}

	public static boolean isPermissionAvailable(Context context) {

		// Defaults to true, so a missing entry reads as permission granted.
		return getAppPrefs(context).getBoolean(SP_IS_PERMISSION_AVAILABLE, true);
	}

	public static void setSpIsEditingRequest(Context context,
			boolean isEditingRequest) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putBoolean(SP_IS_EDITING_REQUEST, isEditingRequest);
		editor.apply();
	}

	public static boolean isEditingRequest(Context context) {

		// Defaults to false, meaning a new request rather than an edit when unset.
		return getAppPrefs(context).getBoolean(SP_IS_EDITING_REQUEST, false);
	}

	public static void setSpCurrentlySelectedService(Context context,
			int currentlySelectedService) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		// Stored as an int; getCurrentlySelectedService returns 0 when nothing was saved.
		editor.putInt(SP_CURRENTLY_SELECTED_SERVICE, currentlySelectedService);
		editor.apply();
	}

	public static int getCurrentlySelectedService(Context context) {

		return getAppPrefs(context).getInt(SP_CURRENTLY_SELECTED_SERVICE, 0);
	}

	public static void setOverCost(Context context, String value) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(OVER_COST, value);
		editor.apply();
	}

	public static String getOverCost(Context context) {
		// Empty string when no over-cost value was saved.
		return getAppPrefs(context).getString(OVER_COST, "");

	}

	/**
	 * Stores the chosen tow destination as JSON under TOW_LOCATION, replacing any earlier choice.
	 */
	public static void setTowLocation1(Context context, ARSDealerLocation location) {// ARSDealerLocation
		String jsonString = new Gson().toJson(location);

		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(TOW_LOCATION, jsonString);
		editor.apply();
	}

	/**
	 * Returns null when no tow location was saved.
	 */
	public static ARSDealerLocation getTowLocation1(Context context) {
		String jsonString = getAppPrefs(context).getString(TOW_LOCATION, "");
		return new Gson().fromJson(jsonString, ARSDealerLocation.class);
	}

	/**
	 * Writes under CSR_NUMBER ("csrNumber"); getCSRContactNumber reads CSR_CONTACT_NUMBER instead,
	 * which setCSRContactNumber writes.
	 */
	public static void setCSRNumber(Context context, String value) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(CSR_NUMBER, value);
		editor.apply();
	}

	/**
	 * Each test asks whether the fixed package string contains the app id read from a string
	 * resource. If the first id matches, its number is returned at once, unformatted and without
	 * looking at preferences. Otherwise the chain below picks a default number, leaving it empty
	 * when no id matches.
	 */
	public static String getCSRContactNumber(Context context) {
		if ("com.syvadex.AARP".contains(context.getString(R.string.app_id_goodsam)))
			return "(800) 555-0100";
		String number = "";
		// Conditions run top to bottom and stop at the first match, so when more than one id is
		// contained, the earlier branch decides the default.
		if ("com.syvadex.AARP".contains(context.getString(R.string.app_id_amc)))
			number = "(855)-555-0101";
		else if ("com.syvadex.AARP".contains(context.getString(R.string.app_id_ghr)))
			number = "(844) 555-0102";
		else if ("com.syvadex.AARP".contains(context.getString(R.string.app_id_aarp)))
			number = "855-555-0103";
		else if ("com.syvadex.AARP".contains(context.getString(R.string.app_id_bmw)))
			number = "(877) 555-0104";
		else if ("com.syvadex.AARP".contains(context.getString(R.string.app_id_ferrari)))
			number = "(855) 555-0105";
		else if ("com.syvadex.AARP".contains(context.getString(R.string.app_id_mini)))	
			number = "(800) 555-0106";
		else if ("com.syvadex.AARP".contains(context.getString(R.string.app_id_encompass)))
			number = "(855) 555-0107";
		else if ("com.syvadex.AARP".contains(context.getString(R.string.app_id_goodsam)))
			number = "(855) 555-0108";
		else if ("com.syvadex.AARP".contains(context.getString(R.string.app_id_verizon)))
			number = "(855) 555-0109";
		else if ("com.syvadex.AARP".contains(context.getString(R.string.app_id_motorrad)))
			number = "(877) 555-0110";
		else if("com.syvadex.AARP".contains(context.getString(R.string.app_id_maserati)))
			number = "(888) 555-0111";
		else if("com.syvadex.AARP".contains(context.getString(R.string.app_id_mwc)))
			number = "(855) 555-0112";

		// A number saved under CSR_CONTACT_NUMBER takes precedence; the branch-chosen default is
		// used only when that key is absent. Either way the result passes through
		// Utils.getFormatPhoneNumber, including an empty default.
		return Utils.getFormatPhoneNumber(getAppPrefs(context).getString(
				CSR_CONTACT_NUMBER, number));

	}

	/**
	 * Records whether loading benefits failed; isBenefitsError defaults to false.
	 */
	public static void setBenefitsError(Context context, boolean isBenefitError) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putBoolean(BENEFITS_ERROR, isBenefitError);
		editor.apply();
	}

	public static boolean isBenefitsError(Context context) {

		return getAppPrefs(context).getBoolean(BENEFITS_ERROR, false);
	}

	public static void setFirstName(Context context, String name) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(FIRST_NAME, name);
		editor.apply();
	}

	public static String getFirstName(Context context) {
		// Name fields default to an empty string, so a missing name never comes back as null.
		return getAppPrefs(context).getString(FIRST_NAME, "");
	}

	public static void setLastName(Context context, String name) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(LAST_NAME, name);
		editor.apply();
	}

	public static String getLastName(Context context) {
		return getAppPrefs(context).getString(LAST_NAME, "");
	}

	public static void setMobileNumber(Context context, String number) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(MOBILE_NUMBER, number);
		editor.apply();
	}

	/**
	 * Saves the driver spinner index; getSpinnerPosition returns 0, the first entry, when unset.
	 */
	public static void setspinnerPosition(Context context, int position) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putInt(DRIVER_SPINNER_POSITION, position);
		editor.apply();
	}

	public static int getSpinnerPosition(Context context) {
		return getAppPrefs(context).getInt(DRIVER_SPINNER_POSITION, 0);
	}

	public static String getMobileNumber(Context context) {
		// Returns the number as stored, with whatever formatting the caller used when saving.
		return getAppPrefs(context).getString(MOBILE_NUMBER, "");
	}

	/**
	 * Strips formatting characters from the stored mobile number through Utils; an unset number
	 * goes in as an empty string.
	 */
	public static String getMobileNumberWithoutFormat(Context context) {
		return Utils.getPhoneNumberWithoutSpecialCharacter(getMobileNumber(context));
	}

	public static void setEmail(Context context, String email) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(EMAIL, email);
		editor.apply();
	}

	public static String getEmail(Context context) {
		// Empty string when no email was stored.
		return getAppPrefs(context).getString(EMAIL, "");
	}

	public static void setEtaTime(Context context, String time) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(ETA_TIME, time);
		editor.apply();
	}

	public static String getEtaTime(Context context) {
		// The ETA is kept as a string, with no parsing or time conversion here.
		return getAppPrefs(context).getString(ETA_TIME, "");
	}

	public static void setMemberId(Context context, String memberId) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(MEMBER_ID, memberId);
		editor.apply();
	}

	public static String getMemberId(Context context) {
		// Empty string when no member id was stored.
		return getAppPrefs(context).getString(MEMBER_ID, "");
	}

	public static void setBuildEnvironment(Context context, String environment) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(ENVIRONMENT, environment);
		editor.apply();
	}

	public static String getBuildEnvironment(Context context) {
		// Falls back to "QA" when no environment has been stored, so a fresh install or a cleared
		// file reads as that environment.
		return getAppPrefs(context).getString(ENVIRONMENT, "QA");
	}

	public static void setExpirationTime(Context context, String expirationTime) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(AARP_USER_EXPIRATION_TIME, expirationTime);
		editor.apply();
	}

	public static String getExpirationTime(Context context) {
		// Returned exactly as stored; no time comparison is done on it.
		return getAppPrefs(context).getString(AARP_USER_EXPIRATION_TIME, "");
	}

	public static void setValidUser(Context context, boolean flag) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putBoolean(VALID_USER, flag);
		editor.apply();
	}

	public static boolean isValidUser(Context context) {
		// Defaults to false, so a user counts as not valid until setValidUser(true) runs.
		return getAppPrefs(context).getBoolean(VALID_USER, false);
	}

	/**
	 * clear applies before any puts in the same editor, and commit writes synchronously, so the
	 * file is empty on return; every key is removed, including tokens, expiries and the login
	 * flag.
	 */
	public static void clearPrefs(Context context) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.clear();
		editor.commit();
		// The card number is not in the preferences file, so it has to be reset here separately.
		creditCardNumber = "";
	}

	public static void setOpenDealerMiniStatus(Context context, boolean value) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		// Stored under the DEALER key as a boolean, defaulting to false on read.
		editor.putBoolean(DEALER, value);
		editor.apply();
	}

	public static boolean getOpenDealerMiniStatus(Context context) {
		return getAppPrefs(context).getBoolean(DEALER, false);
	}

	public static void setClientId(Context context, String clientId) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(CLIENT_ID, clientId);
		editor.apply();
	}

	public static String getClientId(Context context) {
		return getAppPrefs(context).getString(CLIENT_ID, "");
	}

	/**
	 * The VIN is upper-cased before saving, so "1abc" is stored as "1ABC"; a null argument throws
	 * NullPointerException when toUpperCase is called.
	 */
	public static void setRegisteredVinNumber(Context context, String vinNumber) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(VIN_NUMBER, vinNumber.toUpperCase());
		editor.apply();
	}

	public static String getRegisteredVinNumber(Context context) {
		return getAppPrefs(context).getString(VIN_NUMBER, "");
	}

	/**
	 * The list JSON and the fetched flag go into one editor and one apply, so both become visible
	 * together.
	 */
	public static void setMyVehicleList(Context context, VehicleListModel list) {
		String jsonString = new Gson().toJson(list);
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(VEHICLES_LIST, jsonString);
		editor.putBoolean(IS_MY_VEHICLES_CALLED, true);
		editor.apply();
	}

	public static VehicleListModel getMyVehicleList(Context context) {
		String jsonString = getAppPrefs(context).getString(VEHICLES_LIST, "");
		// Returns null when no list was saved, for example after clearPrefs.
		return new Gson().fromJson(jsonString, VehicleListModel.class);
	}

	public static boolean isMyVehiclesCalled(Context context) {
		// True once setMyVehicleList has stored a list, until setMyVehiclesCalled or clearPrefs
		// resets it.
		return getAppPrefs(context).getBoolean(IS_MY_VEHICLES_CALLED, false);
	}

	/**
	 * Writes false to the fetched flag, so isMyVehiclesCalled reports false until setMyVehicleList
	 * runs again; the saved list itself is left in place.
	 */
	public static void setMyVehiclesCalled(Context context) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putBoolean(IS_MY_VEHICLES_CALLED, false);
		editor.apply();
	}

	/**
	 * The whole customer request model is stored as JSON under USER_DETAILS.
	 */
	public static void setRegisteredAddress(Context context,
			JavaServicesCustomerRequestModel userDetails) {
		String jsonString = new Gson().toJson(userDetails);
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(USER_DETAILS, jsonString);
		editor.apply();
	}

	/**
	 * Returns null when no customer details were saved.
	 */
	public static JavaServicesCustomerRequestModel getRegisteredAddress(
			Context context) {
		String jsonString = getAppPrefs(context).getString(USER_DETAILS, "");
		return new Gson().fromJson(jsonString,
				JavaServicesCustomerRequestModel.class);
	}

	public static void setSelectedVehicleForRenewal(Context context,
			VehicleModel model) {
		// Replaces any vehicle saved earlier for renewal.
		String jsonString = new Gson().toJson(model);
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(SELECTED_VEHICLE_FOR_RENEWAL, jsonString);
		editor.apply();
	}

	public static VehicleModel getSelectedVehicleForRenewal(Context context) {
		String jsonString = getAppPrefs(context).getString(
				SELECTED_VEHICLE_FOR_RENEWAL, "");
		// Returns null when nothing was saved for renewal.
		return new Gson().fromJson(jsonString, VehicleModel.class);
	}

	public static String getDeviceToken(Context context) {
		// Empty string until setDeviceToken has stored one.
		return getAppPrefs(context).getString(DEVICE_TOKEN, "");
	}

	public static void setDeviceToken(Context context, String deviceToken) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(DEVICE_TOKEN, deviceToken);
		editor.apply();
	}

	/**
	 * The address parts are stored under separate keys, so each must be set on its own.
	 */
	public static void setAddress(Context context, String address) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(ADDRESS, address);
		editor.apply();
	}

	public static String getAddress(Context context) {
		return getAppPrefs(context).getString(ADDRESS, "");
	}

	public static void setCity(Context context, String city) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(CITY, city);
		editor.apply();
	}

	public static String getCity(Context context) {
		return getAppPrefs(context).getString(CITY, "");
	}

	public static void setState(Context context, String state) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(STATE, state);
		editor.apply();
	}

	public static String getState(Context context) {
		return getAppPrefs(context).getString(STATE, "");
	}

	public static void setZIPCode(Context context, String zipCode) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(ZIPCODE, zipCode);
		editor.apply();
	}

	public static String getZIPCode(Context context) {
		// Reads the ZIPCODE key ("zipcode"), not ZIP_CODE.
		return getAppPrefs(context).getString(ZIPCODE, "");
	}

	public static void setColor(Context context, String color) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(COLOR, color);
		editor.apply();
	}

	public static String getColor(Context context) {
		return getAppPrefs(context).getString(COLOR, "");
	}

	/**
	 * Stores the rescue vehicle under RESCUE_SP_VEHICLE_INFO, separate from SP_VEHICLE_INFO.
	 */
	public static void setVehicleInfo1(Context context,
			ARSVehicle vehicle) {// ARSVehicle
		String jsonString = new Gson().toJson(vehicle);
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(RESCUE_SP_VEHICLE_INFO, jsonString);
		editor.apply();
	}

	/**
	 * Returns null when no rescue vehicle was stored.
	 */
	public static ARSVehicle getVehicleInfo1(Context context) {// ARSVehicle
		String jsonString = getAppPrefs(context).getString(
				RESCUE_SP_VEHICLE_INFO, "");
		return new Gson().fromJson(jsonString, ARSVehicle.class);
	}

	public static String getRescueSessionId(Context context) {
		// Separate from the application session id used in isARSSessionIdValid.
		return getAppPrefs(context).getString(SP_RESCUE_SESSION_ID, "");
	}

	public static void setRescueSessionId(Context context, String sessionId) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(SP_RESCUE_SESSION_ID, sessionId);
		editor.apply();
	}

	public static String getPONumber(Context context) {
		// Empty string when no PO number was stored.
		return getAppPrefs(context).getString(SP_RESCUE_PO_NUMBER, "");
	}

	public static void setPONumber(Context context, String poNumber) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(SP_RESCUE_PO_NUMBER, poNumber);
		editor.apply();
	}

	public static String getRescueAccessToken(Context context) {
		// The matching expiry key is shared with the main access token, so isARSAccessValid
		// reflects whichever expiry was written last.
		return getAppPrefs(context).getString(SP_RESCUE_ACCESS_TOKEN, "");
	}

	public static void setRescueAccessToken(Context context, String accessToken) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(SP_RESCUE_ACCESS_TOKEN, accessToken);
		editor.apply();
	}

	public static String getRescueCallId(Context context) {
		// Empty string when no call id was stored for the current rescue.
		return getAppPrefs(context).getString(RESCUE_CALLID, "");
	}

	public static void setRescueCallId(Context context, String callId) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(RESCUE_CALLID, callId);
		editor.apply();
	}

	public static String getRescueRequestId(Context context) {
		// Empty string when no request id was stored.
		return getAppPrefs(context).getString(RESCUE_REQUESTID, "");
	}

	public static void setRescueRequestId(Context context, String requestId) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(RESCUE_REQUESTID, requestId);
		editor.apply();
	}

	public static void setProviderId(Context context, String providerId) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(RESCUE_PROVIDERID, providerId);
		editor.apply();
	}

	public static String getProviderId(Context context) {
		// Empty string when no provider id was stored.
		return getAppPrefs(context).getString(RESCUE_PROVIDERID, "");
	}

	public static void setServiceExist(Context context, boolean status) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putBoolean(RESCUE_SERVICE_EXISTS, status);
		editor.apply();
	}

	public static boolean isServiceExist(Context context) {
		// Defaults to false when no rescue service was recorded.
		return getAppPrefs(context).getBoolean(RESCUE_SERVICE_EXISTS, false);
	}

	/**
	 * A number saved here overrides the built-in default in getCSRContactNumber, except on the
	 * branch that returns early.
	 */
	public static void setCSRContactNumber(Context context, String number) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(CSR_CONTACT_NUMBER, number);
		editor.apply();
	}

	public static void setNotifyFriendsFamilyURL(Context context, String url) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(NOTIFY_FRIENDS_FAMILY_URL, url);
		editor.apply();
	}

	public static String getNotifyFriendsFamilyURL(Context context) {
		// Empty string when no URL was stored.
		return getAppPrefs(context).getString(NOTIFY_FRIENDS_FAMILY_URL, "");
	}

	public static void setApiKey(Context context, String apiKey) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(API_KEY, apiKey);
		editor.apply();
	}

	/**
	 * Empty string when no API key was stored.
	 */
	public static String getApiKey(Context context) {
		return getAppPrefs(context).getString(API_KEY, "");

	}

	public static void setGoogleSearchCharacterCount(Context context,
			String googleSearchCharacterCount) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(GOOGLE_SEARCH_CHARACTER_COUNT,
				googleSearchCharacterCount);
		editor.apply();
	}

	/**
	 * Kept as a string; callers must parse it and handle the empty default.
	 */
	public static String getGoogleSearchCharacterCount(Context context) {
		return getAppPrefs(context).getString(GOOGLE_SEARCH_CHARACTER_COUNT, "");

	}

	public static void setCountryCodes(Context context, String countryCodes) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(COUNTRY_CODES, countryCodes);
		editor.apply();
	}

	public static String getCountryCodes(Context context) {
		// Empty string when no country codes were stored.
		return getAppPrefs(context).getString(COUNTRY_CODES, "");

	}

	public static void setMerchantCodes(Context context, String merchantCodes) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(MERCHANT_CODES, merchantCodes);
		editor.apply();
	}

	public static String getMerchantCodes(Context context) {
		// Empty string when no merchant codes were stored.
		return getAppPrefs(context).getString(MERCHANT_CODES, "");

	}

	public static void setSystemName(Context context, String systemName) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(SYSTEM_NAME, systemName);
		editor.apply();
	}

	public static String getSystemName(Context context) {
		return getAppPrefs(context).getString(SYSTEM_NAME, "");

	}

	public static void setCCL7GenToken(Context context, String gentoken) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(CCL7_GEN_TOKEN, gentoken);
		editor.apply();
	}

	public static String getCCL7GenToken(Context context) {
		// Empty string when no token was stored.
		return getAppPrefs(context).getString(CCL7_GEN_TOKEN, "");

	}

	public static void setSystemId(Context context, String systemId) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(SYSTEM_ID, systemId);
		editor.apply();
	}

	public static String getSystemId(Context context) {
		return getAppPrefs(context).getString(SYSTEM_ID, "");

	}

	public static void setTwmTokenService(Context context,
			String twmTokenService) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(twm_TOKEN_SERVICE, twmTokenService);
		editor.apply();
	}

	public static String getTwmTokenService(Context context) {
		// Empty string when no token service value was stored.
		return getAppPrefs(context).getString(twm_TOKEN_SERVICE, "");

	}

	public static void setSystemVersion(Context context, String systemVersion) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(SYSTEM_VERSION, systemVersion);
		editor.apply();
	}

	public static String getSystemVersion(Context context) {
		return getAppPrefs(context).getString(SYSTEM_VERSION, "");

	}

	public static void setCmsApplicationCd(Context context,
			String cmsApplicationCd) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(Cms_APPLICATION_CD, cmsApplicationCd);
		editor.apply();
	}

	public static String getCmsApplicationCd(Context context) {
		return getAppPrefs(context).getString(Cms_APPLICATION_CD, "");

	}

	public static void setCCL7PassCode(Context context, String ccl7PassCode) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(CCL7_PASS_CODE, ccl7PassCode);
		editor.apply();
	}

	public static String getCCL7PassCode(Context context) {
		// Empty string when no pass code was stored.
		return getAppPrefs(context).getString(CCL7_PASS_CODE, "");
	}

	public static void setSendingSystemCd(Context context,
			String sendingSystemCd) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(SENDING_SYSTEM_CD, sendingSystemCd);
		editor.apply();
	}

	public static String getSendingSystemCd(Context context) {
		return getAppPrefs(context).getString(SENDING_SYSTEM_CD, "");

	}

	public static void setCustLangPref(Context context, String custLangPref) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(CUST_LANG_PREF, custLangPref);
		editor.apply();
	}

	public static String getCustLangPref(Context context) {
		// Empty string when no language preference was stored.
		return getAppPrefs(context).getString(CUST_LANG_PREF, "");

	}

	public static void setSPDTokenizerService(Context context,
			String spdTokenService) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(SPD_TOKENIZER_SERVICE, spdTokenService);
		editor.apply();
	}

	public static String getSPDTokenizerService(Context context) {
		// Empty string when no tokenizer service value was stored.
		return getAppPrefs(context).getString(SPD_TOKENIZER_SERVICE, "");

	}

	public static void setOrderNumber(Context context, String value) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(ORDER_NUMBER, value);
		editor.apply();
	}

	public static String getOrderNumber(Context context) {
		// Empty string when no order number was stored.
		return getAppPrefs(context).getString(ORDER_NUMBER, "");
	}

	public static void setProviderUpdates(Context context, boolean value) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putBoolean(PROVIDER_UPDATES, value);
		editor.apply();
	}

	public static boolean getProviderUpdates(Context context) {
		// Defaults to false when provider updates were never recorded.
		return getAppPrefs(context).getBoolean(PROVIDER_UPDATES, false);
	}

	public static boolean getVZWHasBenefit(Context context) {

		// Defaults to false when the benefit flag was never stored.
		return getAppPrefs(context).getBoolean(VZW_HASBENEFIT, false);
	}

	public static void setVZWHasBenefit(Context context, boolean hasBenefit) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putBoolean(VZW_HASBENEFIT, hasBenefit);
		editor.apply();
	}

	public static boolean getBenefitsExhausted(Context context) {

		// Defaults to false, meaning benefits count as not exhausted when unset.
		return getAppPrefs(context).getBoolean(BENEFITS_EXHAUSTED, false);
	}

	public static void setBenefitsExhausted(Context context, boolean value) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putBoolean(BENEFITS_EXHAUSTED, value);
		editor.apply();

	}

	public static boolean getContinueAsGuest(Context context) {

		// Defaults to false, so guest mode must be set explicitly.
		return getAppPrefs(context).getBoolean(CONTINUE_AS_GUEST, false);

	}

	public static void setContinueAsGuest(Context context, boolean value) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putBoolean(CONTINUE_AS_GUEST, value);
		editor.apply();

	}

	public static String getTowCost(Context context) {
		// Tow cost is kept as the caller's string; an unset value reads as empty.
		return getAppPrefs(context).getString(TOW_COST, "");

	}

	public static void setTowCost(Context context, String value) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(TOW_COST, value);
		editor.apply();

	}

	public static void setManualState(Context context, String Manualstate) {	
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(MANUAL_STATE, Manualstate);
		editor.apply();

	}

	public static String getManualState(Context context) {
		// Empty string when no manual state was stored.
		return getAppPrefs(context).getString(MANUAL_STATE, "");

	}

	/**
	 * Returns null when no cost response was saved, because the empty default parses to null.
	 */
	public static ARSGetServiceCostResponse getARSServiceCostResponse(
			Context context) {
		String jsonString = getAppPrefs(context).getString(SERVICE_COST_RESPONSE,
				"");
		return new Gson().fromJson(jsonString, ARSGetServiceCostResponse.class);
	}

	/**
	 * The whole response object is stored as JSON, replacing any earlier response.
	 */
	public static void setARSServiceCostResponse(Context context,
			ARSGetServiceCostResponse serviceCostResponse) {
		String jsonString = new Gson().toJson(serviceCostResponse);
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(SERVICE_COST_RESPONSE, jsonString);
		editor.apply();
	}
	/**
	 * The full card number is kept in memory only, never in the preferences file, for the card
	 * service to turn into a token; clearPrefs forgets it too.
	 */
	public static void setCreditCardNumber(Context context, String ncreditcard) {
		creditCardNumber = ncreditcard;

	}

	/**
	 * Returns an empty string until setCreditCardNumber runs, and again after clearPrefs.
	 */
	public static String getCreditCardNumber(Context context) {
		return creditCardNumber;

	}
	/**
	 * Card info is serialised into the preferences file, unlike the full number held in
	 * creditCardNumber.
	 */
	public static void setCCardInfo(Context context,
									ARSCCardInfo cCardInfo) {
		String jsonString = new Gson().toJson(cCardInfo);
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(RESCUE_CCARDINFO, jsonString);
		editor.apply();
	}

	/**
	 * Returns null when no card info was stored.
	 */
	public static ARSCCardInfo getCCardInfo(Context context) {
		String jsonString = getAppPrefs(context).getString(RESCUE_CCARDINFO, "");
		return new Gson().fromJson(jsonString, ARSCCardInfo.class);
	}

	/**
	 * The expiry date is stored as given, with no format checking here.
	 */
	public static void setEXPDATE(Context context, String expDate) {

		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putString(EXPDATE, expDate);
		editor.apply();

	}

	public static String getEXPDATE(Context context) {
		return getAppPrefs(context).getString(EXPDATE, "");

	}

	public static boolean getAARPVerizonOverMile(Context context) {

		// Defaults to false when no over-mile state was recorded.
		return getAppPrefs(context).getBoolean(VZW_AARP_OVER_MILE, false);
	}

	public static void setAARPVerizonOverMile(Context context, boolean isOverMile) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putBoolean(VZW_AARP_OVER_MILE, isOverMile);
		editor.apply();
	}

	public static boolean getIsVerizonTermsAccepted(Context context) {

		// Defaults to false, so terms count as not accepted until setIsVerizonTermsAccepted(true)
		// runs.
		return getAppPrefs(context).getBoolean(SP_TERMS_ACCEPTED, false);
	}

	public static void setIsVerizonTermsAccepted(Context context, boolean termsAccepted) {
		SharedPreferences.Editor editor = getAppPrefs(context).edit();
		editor.putBoolean(SP_TERMS_ACCEPTED, termsAccepted);
		editor.apply();
	}

}
