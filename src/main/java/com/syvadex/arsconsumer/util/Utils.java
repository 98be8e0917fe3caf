/*
 * Static helpers for an Android app: modal dialogs built on ARSDialog, dial intents to the
 * customer-service number, phone-number and date formatting, and a few device checks. Server
 * responses are turned into process-wide state here. setEnvironmentVars writes named values into
 * preferences, getCost fills the five service-cost strings, and setETA fills the two ETA range
 * strings. Their getters return null until those methods have run. The dialog methods keep their
 * Context in static fields so the listeners can reach it after the method returns. A single static
 * flag stops both customer-care dialogs from stacking.
 */
package com.syvadex.arsconsumer.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;

import com.syvadex.ars.roadsideservices.models.ARSServiceCost;
import com.syvadex.ars.roadsideservices.models.response.ARSEnvVarSessionResponse;
import com.syvadex.ars.roadsideservices.models.response.ARSGetETAResponse;
import com.syvadex.ars.roadsideservices.models.response.ARSGetServiceCostResponse;
import com.syvadex.arsconsumer.LaunchActivity;
import com.syvadex.arsconsumer.MyVehiclesActivity;
import com.syvadex.arsconsumer.R;
import com.syvadex.arsconsumer.SelectServiceActivity;
import com.syvadex.arsconsumer.VinBasedRegistrationActivity;
import com.syvadex.arsconsumer.model.VehicleListModel;
import com.syvadex.arsconsumer.model.VehicleModel;
import com.syvadex.arsconsumerui.listener.ARSDialogListener;
import com.syvadex.arsconsumerui.view.ARSDialog;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mvp.view.RescueTrackerActivity;

import org.json.JSONObject;

public class Utils {

    /**
     * Each dialog call overwrites these, so a listener always acts on the Context of the most
     * recent call, not necessarily the one that showed its dialog.
     */
    static Context dialogContext, logoutContext;
    /**
     * Formatted as "$" plus a whole number by getCost, or set to "" for logged-in valid users;
     * null before getCost runs.
     */
    static String towCost, lockedOutCost, fuelCost, flatTireCost, carWontStartCost;
    /**
     * Hold "min-max min" text after setETA, for example "30-50 min"; null before it runs.
     */
    private static String towETA, nonTowETA;
    /**
     * Request code handed to getErrorDialog; the resolution result comes back to the activity
     * under this code.
     */
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Matches only the exact shape "(ddd) ddd-dddd" with one space, as produced by
     * getFormatPhoneNumber.
     */
    private static final String PHONE_NUMBER_REGULAR_EXPRESSION = "\\([0-9]{3}\\) [0-9]{3}-[0-9]{4}";
    /**
     * Parentheses, hyphens and spaces; removing them reverses the formatting above.
     */
    private static final String PHONE_NUMBER_SPECIAL_CHARACTER_REGULAR_EXPRESSION = "[\\(\\)\\- ]";
    /**
     * 24 * 60 * 60 * 1000 ms, added by getExpirationTime to move from the start of a day to its
     * end.
     */
    static long oneDayMillis = 86400000;
    public static final String LYFT_PACKAGE = "me.lyft.android";

    public static String getTowETA() {
        return towETA;
    }

    public static void setTowETA(String towETA) {
        Utils.towETA = towETA;
    }

    public static String getNonTowETA() {
        return nonTowETA;
    }

    public static void setNonTowETA(String nonTowETA) {
        Utils.nonTowETA = nonTowETA;
    }

    /**
     * Set only after a customer-care dialog is shown, and cleared only by its button handlers, so
     * while it is true both callCustomerCareDialog overloads return at once.
     */
    static boolean customerCareDialogShown;
    /**
     * Order matters: the single-digit pattern is tried first, and the padded one catches input it
     * cannot round-trip.
     */
    private static String[] date_formats = {"d/M/yyyy", "dd/MM/yyyy"};
    public static boolean vehicleSet, contactSet;

    /**
     * Hides the soft keyboard for the whole window.
     */
    public static void hideKeyboard(Activity activity) {
        // Check if no view has focus:
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // When nothing has focus, a fresh unattached View is used, so a call that would otherwise
        // have no view to take a token from still gets one.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }

        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Precondition: at least six characters, or substring throws StringIndexOutOfBoundsException;
     * for example "1234567890" becomes "(123) 456-7890".
     */
    public static String formatSavedPhoneNumber(String phoneNumberString) {
        String areaCode, exchangeCode, remainingDigits;
        areaCode = phoneNumberString.substring(0, 3);
        exchangeCode = phoneNumberString.substring(3, 6);
        remainingDigits = phoneNumberString.substring(6);
        return "(" + areaCode + ") " + exchangeCode + "-" + remainingDigits;
    }

    /**
     * Shows the customer-care dialog with a caller-supplied message; the negative button text
     * depends on which activity is showing it.
     */
    public static void callCustomerCareDialog(Context context, String message) {
        if (customerCareDialogShown) {
            return;
        }
        // Stored statically because the anonymous listener below reads dialogContext, not the
        // parameter.
        dialogContext = context;
        String buttonText = context.getString(R.string.cancel);
        // Show logout for returning user
        if (dialogContext instanceof SelectServiceActivity)
            buttonText = "Logout";
        //Change text to try again for user validation / member lookup
        if (dialogContext instanceof VinBasedRegistrationActivity)
            buttonText = "Try again";
        try {
            // Positive button is R.string.call_title; negative is the buttonText chosen above.
            ARSDialog.newInstance(null, message, context.getString(R.string.call_title), buttonText, new ARSDialogListener() {
                @Override
                public void onPositiveClicked() {
                    // Cleared first so a later error can show the dialog again after this one is
                    // answered.
                    customerCareDialogShown = false;
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    // Removes every character except digits and periods before building the tel:
                    // URI, so a stored "(123) 456-7890" dials "1234567890".
                    callIntent.setData(Uri.parse("tel:" + AppPreferenceHelper.getCSRContactNumber(dialogContext).replaceAll("[^\\d.]", "")));
                    // NEW_TASK with CLEAR_TASK starts the dialer in a fresh task.
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    dialogContext.startActivity(callIntent);
                    if (dialogContext != null) {
                        ((Activity) dialogContext).finish();
                    }
                }

                @Override
                public void onNegativeClicked() {
                    customerCareDialogShown = false;
                    // && binds tighter than ||, so the navigation runs only when neither
                    // app_id_mwc nor app_id_amc appears in the literal, and, from VinBasedRegistrationActivity
                    // only, when neither of the other two app_id resources appears in it either.
                    if (!"com.syvadex.AARP".contains(dialogContext.getString(R.string.app_id_mwc)) && !"com.syvadex.AARP".contains(dialogContext.getString(R.string.app_id_amc))
                            && (!(dialogContext instanceof VinBasedRegistrationActivity)
                            || !"com.syvadex.AARP".contains(dialogContext.getString(R.string.app_id_verizon)) && !"com.syvadex.AARP".contains(dialogContext.getString(R.string.app_id_ferrari)))) {
                        // Outside the service-selection screen this navigates to it; on that
                        // screen the button reads "Logout", so prefs are cleared and the app
                        // restarts at LaunchActivity.
                        if (!(dialogContext instanceof SelectServiceActivity)) {
                            Intent selectServicesActivity = new Intent(dialogContext, SelectServiceActivity.class);
                            selectServicesActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            dialogContext.startActivity(selectServicesActivity);
                        } else {
                            AppPreferenceHelper.clearPrefs(dialogContext);
                            dialogContext.startActivity(new Intent(dialogContext, LaunchActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            ((Activity) dialogContext).finish();
                        }
                    }
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {

                }
            }).show(((Activity) dialogContext).getFragmentManager(), "error_message");
        } catch (Exception e) {
            // Any failure, such as a non-Activity context failing the cast, leaves
            // customerCareDialogShown false so a later call can retry.
            return;
        }
        // Reached only when show succeeds, because the catch above returns early.
        customerCareDialogShown = true;
    }

    /**
     * Reads the Volley error body as UTF-8 JSON: code "401" shows the invalid-credentials dialog,
     * and any other code goes to the generic customer-care dialog.
     */
    public static void showLoginFailureMsg(Context context, VolleyError volleyError) {

        try {
            String json = new String(volleyError.networkResponse.data, "utf-8");
            JSONObject jsonObject = new JSONObject(json);
            String statusCode = jsonObject.getString("code");
            if (statusCode.equalsIgnoreCase("401")) {
                showInvalidCredentialsDialog(context);
            } else {
                callCustomerCareDialog(context);
            }
        } catch (Exception e) {
            // Also reached when there is no network response, the body is not JSON, or "code" is
            // missing, so every failure still shows a dialog.
            callCustomerCareDialog(context);
        }
    }

    /**
     * Information-only dialog with no-op buttons; failures such as a non-Activity context are
     * swallowed and nothing is shown.
     */
    public static void showInvalidCredentialsDialog(Context context) {
        try {
            ARSDialog.newInstance(null, context.getString(R.string.invalid_credentials_msg), new ARSDialogListener() {
                @Override
                public void onPositiveClicked() {

                }

                @Override
                public void onNegativeClicked() {

                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {

                }
            }).show(((Activity) context).getFragmentManager(), "error_message");
        } catch (Exception e) {

        }
    }

    /**
     * Same guard and dial path as the message overload, but with the fixed service-area message
     * and a plain cancel button.
     */
    public static void callCustomerCareDialog(Context context) {
        if (customerCareDialogShown) {
            return;
        }
        dialogContext = context;
        try {
            ARSDialog.newInstance(null, context.getString(R.string.service_area_validation_error_msg), context.getString(R.string.call_title), context.getString(R.string.cancel),
                    new ARSDialogListener() {
                        @Override
                        public void onPositiveClicked() {
                            customerCareDialogShown = false;
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.parse("tel:" + AppPreferenceHelper.getCSRContactNumber(dialogContext).replaceAll("[^\\d.]", "")));
                            // Unlike the message overload, no task flags are set and the current
                            // activity is not finished.
                            dialogContext.startActivity(callIntent);
                        }

                        @Override
                        public void onNegativeClicked() {
                            customerCareDialogShown = false;
                            // Cancel navigates only from RescueTrackerActivity, clearing prefs
                            // first; elsewhere it just closes.
                            if (dialogContext instanceof RescueTrackerActivity) {
                                AppPreferenceHelper.clearPrefs(dialogContext);
                                dialogContext.startActivity(new Intent(dialogContext, SelectServiceActivity.class));
                            }
                        }

                        @Override
                        public int describeContents() {
                            return 0;
                        }

                        @Override
                        public void writeToParcel(Parcel dest, int flags) {

                        }
                    }).show(((Activity) dialogContext).getFragmentManager(), "error_message");
        } catch (Exception e) {
            return;
        }
        // Reached only when show did not throw.
        customerCareDialogShown = true;
    }

    /**
     * Opens the dialer with the customer service number.
     */
    public static void callCSR(Context context) {
        // Also overwrites the shared dialogContext, which open customer-care listeners read.
        dialogContext = context;
        // ACTION_DIAL only fills in the dialer; the user still has to place the call.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + AppPreferenceHelper.getCSRContactNumber(dialogContext).replaceAll("[^\\d.]", "")));
        dialogContext.startActivity(callIntent);
    }

    public static boolean isLocationEnabled(Context context) {
        // From KitKat, LOCATION_MODE is read with default 0, which equals LOCATION_MODE_OFF, so a
        // missing setting counts as disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, 0);
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            // Older devices count location as enabled when the allowed-providers list is
            // non-empty.
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Parses "yyyy-MM-dd" in the default time zone and returns the epoch millis at the end of that
     * day: midnight plus oneDayMillis.
     */
    public static long getExpirationTime(String expirationDate) {
        Date dateObject = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            dateObject = (Date) formatter.parse(expirationDate);
        } catch (Exception ignore) {
        }
        // Unparseable or null input returns 0, which any current timestamp exceeds.
        if (dateObject == null)
            return 0;
        return dateObject.getTime() + oneDayMillis;
    }

    /**
     * OK clears prefs and restarts at LaunchActivity in a cleared task; Cancel does nothing.
     */
    public static void showDialogForLogoutConfirmation(Context context) {
        try {
            // Kept statically for the listener, in the same way as dialogContext.
            logoutContext = context;
            ARSDialog.newInstance(null, logoutContext.getString(R.string.logout_confirmation), logoutContext.getString(R.string.button_ok_text), logoutContext.getString(R.string.button_cancel_text), new ARSDialogListener() {
                @Override
                public void onPositiveClicked() {
                    AppPreferenceHelper.clearPrefs(logoutContext);
                    logoutContext.startActivity(new Intent(logoutContext, LaunchActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    ((Activity) logoutContext).finish();
                }

                @Override
                public void onNegativeClicked() {

                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {

                }
            }).show(((Activity) logoutContext).getFragmentManager(), "");
        } catch (Exception e) {

        }
    }

    /**
     * Keeps digits and periods and inserts hyphens after the third and sixth characters, so "(123)
     * 456-7890" becomes "123-456-7890"; fewer than six characters throws.
     */
    public static String getFormattedCSRNumber(Context context) {
        String contctNo = AppPreferenceHelper.getCSRContactNumber(context).replaceAll("[^\\d.]", "");
        return contctNo.substring(0, 3) + "-" + contctNo.substring(3, 6) + "-" + contctNo.substring(6);
    }

    /**
     * Finds the first vehicle that will expire (mWillExpire contains "Y") or has expired, and
     * shows at most one dialog for it.
     */
    public static void isWarrantyExpired(VehicleListModel vehicleListModel, Activity ctx) {
        for (VehicleModel model : vehicleListModel.mVehicleModelList) {
            if (model.mWillExpire.contains("Y") || model.mWarrantyExpired) {
                // If that first matching vehicle is already pending renewal, no dialog is shown
                // and later vehicles are not checked.
                if (model.mIsPendingRenewal.contains("Y"))
                    return;
                // On the vehicles screen itself the dialog has no navigation; elsewhere its OK
                // opens that screen.
                if (ctx instanceof MyVehiclesActivity)
                    showWarrantyExpiredWithCancelDialog(ctx);
                else showWarrantyExpiredDialog(ctx);
                return;
            }
        }
    }

    /**
     * Uses the message-only newInstance with no-op buttons and no try block, so a failed show
     * reaches the caller.
     */
    public static void showWarrantyExpiredWithCancelDialog(Context context) {
        ARSDialog.newInstance(null, context.getString(R.string.expired_vehicle_content_dialog), new ARSDialogListener() {
            @Override
            public void onPositiveClicked() {

            }

            @Override
            public void onNegativeClicked() {

            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {

            }
        }).show(((Activity) context).getFragmentManager(), "");
    }

    public static void showWarrantyExpiredDialog(Context context) {
        try {
            ARSDialog.newInstance(null, context.getString(R.string.expired_vehicle_content_dialog), context.getString(R.string.expired_vehicle_ok_dialog), context.getString(R.string.expired_vehicle_cancel_dialog), new ARSDialogListener() {
                @Override
                public void onPositiveClicked() {
                    // The "RenewalPopup" extra is set to true for MyVehiclesActivity to read.
                    context.startActivity(new Intent(context, MyVehiclesActivity.class).putExtra("RenewalPopup", true));
                }

                @Override
                public void onNegativeClicked() {

                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {

                }
            }).show(((Activity) context).getFragmentManager(), "");
        } catch (Exception e) {

        }
    }

    /**
     * The dialog opens on today's date; the selected date is passed to validateFutureDate, which
     * writes it to text or reopens this dialog.
     */
    public static void showDatePickerDialog(final Activity activity, int year, int month, int day, final EditText text) {

        Calendar cal = Calendar.getInstance();
        int year2 = cal.get(Calendar.YEAR);
        int month1 = cal.get(Calendar.MONTH);
        final int day1 = cal.get(Calendar.DAY_OF_MONTH);
        // initiate the date picker with today's date
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            // called when a date is set in the dialog
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonthLocal, int selectedDay) {
                validateFutureDate(selectedDay, selectedMonthLocal, selectedYear, text, activity);
            }
        }, year2, month1, day1);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis()); //Disable future dates
        datePickerDialog.show();
    }

    /**
     * Compares with today using Calendar's zero-based months. date is tomorrow's day of month, so
     * in the current month the latest accepted day is tomorrow. For example, on day 10, day 11 is
     * accepted and day 12 reopens the picker.
     */
    public static boolean validateFutureDate(int selecteddat, int selectmon, int selectedyear,
                                             final EditText text, Activity activity) {
        Calendar cal = Calendar.getInstance();

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int date = cal.get(Calendar.DAY_OF_MONTH) + 1;
        if (selecteddat > date && selectedyear == year && selectmon == month) {
            showDatePickerDialog(activity, selectedyear, selectmon, selecteddat, text);
            return false;
        } else if (selectmon > month && selectedyear == year) {
            showDatePickerDialog(activity, selectedyear, selectmon, selecteddat, text);
            return false;
        } else if (selectedyear > year) {
            showDatePickerDialog(activity, selectedyear, selectmon, selecteddat, text);
            return false;
        } else {
            // Months are stored zero-based, so month index 4 with day 11 is written as "5 / 11 / "
            // followed by the year; returns true only on this path.
            text.setText(selectmon + 1 + " / " + selecteddat + " / " + selectedyear);
            return true;
        }
    }

    /**
     * Returns true only when Play services report SUCCESS; every other result returns false after
     * either a resolution dialog or finishing the activity.
     */
    public static boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(activity, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(VolleyLog.TAG, "This device is not supported.");
                // An error the user cannot resolve closes the calling activity.
                activity.finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Maps the body's errorCode to a registration error: 3 gives the invalid-VIN text, 25 to 27
     * give the add-vehicle text, and any other code shows the server's errorMessage.
     */
    public static void showFailureDialog(Context ctx, VolleyError volleyError) {
        try {
            String json = new String(volleyError.networkResponse.data, "utf-8");
            JSONObject jsonObject = new JSONObject(json);
            String errorMessage = "";

            // errorCode arrives as a string, so non-numeric text throws here and falls through to
            // the customer-care dialog.
            int errorcode = Integer.parseInt(jsonObject.getString("errorCode"));

            switch (errorcode) {

                case 3:
                    errorMessage = ctx.getString(R.string.invalid_vin_message);
                    showErrorDialogRegistration(ctx, errorMessage);
                    break;
                case 25:
                case 26:
                case 27:
                    errorMessage = ctx.getString(R.string.add_vehicle_error);
                    showErrorDialogRegistration(ctx, errorMessage);
                    break;
                default:
                    errorMessage = jsonObject.getString("errorMessage");
                    showErrorDialogRegistration(ctx, errorMessage);
            }
        } catch (Exception e) {
            // Covers a missing network response, bad JSON, and missing fields alike.
            callCustomerCareDialog(ctx);
        }
    }

    /**
     * Positive dials the CSR number; negative is a no-op. Not wrapped in try, so a non-Activity
     * context or failed show throws to the caller.
     */
    public static void showErrorDialogRegistration(final Context context, final String messages) {

        ARSDialog.newInstance("", messages, context.getString(R.string.vinbase_call_message), context.getString(R.string.vinbase_tryagain_message), new ARSDialogListener() {

            @Override
            public void onPositiveClicked() {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + AppPreferenceHelper.getCSRContactNumber(context).replaceAll("[^\\d.]", "")));
                context.startActivity(callIntent);
            }

            @Override
            public void onNegativeClicked() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
            }
        }).show(((Activity) context).getFragmentManager(), "dialogMessage");

    }


    /**
     * Strict check: a format counts only if formatting the parsed Date gives back exactly the
     * input. Padded input such as 05/03 with a four-digit year parses with "d/M/yyyy" but formats
     * back without zeros, so date is reset and "dd/MM/yyyy" is tried.
     */
    public static boolean isValidDateFormat(String dateString) {
        Date date = null;
        for (String parse : date_formats) {
            SimpleDateFormat sdf = new SimpleDateFormat(parse);
            try {
                date = sdf.parse(dateString);

                if (dateString.equals(sdf.format(date))) {
                    break;
                }
                // Cleared so a lenient parse that does not round-trip is not counted as a match.
                date = null;

            } catch (ParseException e) {
            }
        }
        return date != null ? true : false;
    }


    /**
     * For each vehicle whose mYear is a full d/M/yyyy or dd/MM/yyyy date, keeps only the third
     * slash-separated part, the year; other values are left as they are.
     */
    public static void removeDayMonthFromYear(ArrayList<VehicleModel> mVehicleModelList) {
        if (mVehicleModelList != null) {
            for (int i = 0; i < mVehicleModelList.size(); i++) {
                String yearFormat = mVehicleModelList.get(i).mYear;
                if (isValidDateFormat(yearFormat)) {
                    String[] formatDate = yearFormat.split("/");
                    mVehicleModelList.get(i).mYear = formatDate[2];
                }
            }
        }
    }

    /**
     * Null or shorter than seven characters is returned unchanged. Otherwise hyphens are removed
     * and the first run of 3+3+more digits is grouped, so "123-456-7890" becomes "(123) 456-7890".
     */
    public static String getFormatPhoneNumber(String phoneNumber) {
        if (phoneNumber != null && phoneNumber.length() >= 7) {
            if (isPhoneNumberCorrectFormat(phoneNumber)) {
                return phoneNumber;
            }
            return phoneNumber.replaceAll("-", "").replaceFirst("(\\d{3})(\\d{3})(\\d+)", "($1) $2-$3");
        }
        return phoneNumber;
    }

    /**
     * Trims, then requires a full match of the "(ddd) ddd-dddd" pattern; null or empty gives
     * false.
     */
    public static boolean isPhoneNumberCorrectFormat(String phoneNumber) {
        if (phoneNumber != null && phoneNumber.length() > 0) {
            phoneNumber = phoneNumber.trim();
            return phoneNumber.matches(PHONE_NUMBER_REGULAR_EXPRESSION);
        }
        return false;
    }

    /**
     * Null and empty are returned as given; otherwise trims and removes parentheses, hyphens and
     * spaces, so "(123) 456-7890" becomes "1234567890".
     */
    public static String getPhoneNumberWithoutSpecialCharacter(String phoneNumber) {
        if (phoneNumber != null && phoneNumber.length() > 0) {
            phoneNumber = phoneNumber.trim();
            return phoneNumber.replaceAll(PHONE_NUMBER_SPECIAL_CHARACTER_REGULAR_EXPRESSION, "");
        }
        return phoneNumber;
    }

    /**
     * Both branches read the country of the configuration's locale, which may be "" when the
     * locale has no country.
     */
    public static String getCountryCode(Context ctx) {
        String currentCountryCode = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            currentCountryCode = ctx.getResources().getConfiguration().locale.getCountry();
        } else {
            currentCountryCode = ctx.getResources().getConfiguration().locale.getCountry();
        }
        return currentCountryCode;
    }

    /**
     * For each server variable whose name matches, ignoring case, a known key, the old "appPrefs"
     * entry is removed and the value is stored through the matching AppPreferenceHelper setter;
     * unknown names are skipped.
     */
    public static void setEnvironmentVars(Context context, List<ARSEnvVarSessionResponse> environmentVars) {
        SharedPreferences appPreference = context.getSharedPreferences("appPrefs", Context.MODE_PRIVATE);
        for (ARSEnvVarSessionResponse model : environmentVars) {
            if (model.getName().equalsIgnoreCase("CSRContact")) {
                // The removed key is not always the incoming name: "CSRContact" clears
                // "CSRContactNumber", and several keys differ only in case.
                appPreference.edit().remove("CSRContactNumber").apply();
                AppPreferenceHelper.setCSRContactNumber(context, model.getValue());
            } else if (model.getName().equalsIgnoreCase("NotifyFriendsFamilyURL")) {
                appPreference.edit().remove("notifyFriendsFamilyURL").apply();
                AppPreferenceHelper.setNotifyFriendsFamilyURL(context, model.getValue());
            } else if (model.getName().equalsIgnoreCase("apiKey")) {
                appPreference.edit().remove("apiKey").apply();
                AppPreferenceHelper.setApiKey(context, model.getValue());
            } else if (model.getName().equalsIgnoreCase("GoogleSearchCharacterCount")) {
                appPreference.edit().remove("googleSearchCharacterCount").apply();
                AppPreferenceHelper.setGoogleSearchCharacterCount(context, model.getValue());
            } else if (model.getName().equalsIgnoreCase("CountryCodes")) {
                appPreference.edit().remove("countryCodes").apply();
                AppPreferenceHelper.setCountryCodes(context, model.getValue());
            } else if (model.getName().equalsIgnoreCase("merchantCodes") || model.getName().equalsIgnoreCase("merchantCd")) {
                appPreference.edit().remove("merchantCodes").apply();
                AppPreferenceHelper.setMerchantCodes(context, model.getValue());
            } else if (model.getName().equalsIgnoreCase("SystemName")) {
                appPreference.edit().remove("SystemName").apply();
                AppPreferenceHelper.setSystemName(context, model.getValue());
            } else if (model.getName().equalsIgnoreCase("CCL7GenToken")) {
                appPreference.edit().remove("CCL7GenToken").apply();
                AppPreferenceHelper.setCCL7GenToken(context, model.getValue());
            } else if (model.getName().equalsIgnoreCase("SystemId")) {
                appPreference.edit().remove("SystemId").apply();
                AppPreferenceHelper.setSystemId(context, model.getValue());
            } else if (model.getName().equalsIgnoreCase("twmTokenService")) {
                appPreference.edit().remove("twmTokenService").apply();
                AppPreferenceHelper.setTwmTokenService(context, model.getValue());
            } else if (model.getName().equalsIgnoreCase("SystemVersion")) {
                appPreference.edit().remove("SystemVersion").apply();
                AppPreferenceHelper.setSystemVersion(context, model.getValue());
            } else if (model.getName().equalsIgnoreCase("CmsApplicationCd")) {
                appPreference.edit().remove("CmsApplicationCd").apply();
                AppPreferenceHelper.setCmsApplicationCd(context, model.getValue());
            } else if (model.getName().equalsIgnoreCase("CCL7PassCode")) {
                appPreference.edit().remove("CCL7PassCode").apply();
                AppPreferenceHelper.setCCL7PassCode(context, model.getValue());
            } else if (model.getName().equalsIgnoreCase("SendingSystemCd")) {
                appPreference.edit().remove("SendingSystemCd").apply();
                AppPreferenceHelper.setSendingSystemCd(context, model.getValue());
            } else if (model.getName().equalsIgnoreCase("CustLangPref")) {
                appPreference.edit().remove("CustLangPref").apply();
                AppPreferenceHelper.setCustLangPref(context, model.getValue());
            } else if (model.getName().equalsIgnoreCase("SPDTokenizerService")) {
                appPreference.edit().remove("SPDTokenizerService").apply();
                AppPreferenceHelper.setSPDTokenizerService(context, model.getValue());
            } else if (model.getName().equalsIgnoreCase("orderNumber")) {
                appPreference.edit().remove("orderNumber").apply();
                AppPreferenceHelper.setOrderNumber(context, model.getValue());
            }
        }
    }

    /**
     * Returns true when the package manager knows the package, and false when it throws
     * NameNotFoundException.
     */
    public static boolean isPackageInstalled(Context ctx, String packageName) {
        PackageManager pm = ctx.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * NEW_TASK is set, so the view intent also starts when ctx is not the foreground activity.
     */
    public static void openLink(Activity ctx, String link) {
        Intent callIntent = new Intent(Intent.ACTION_VIEW);
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callIntent.setData(Uri.parse(link));
        ctx.startActivity(callIntent);
    }

    public static String getDeviceTimeZone() {
        // Pattern "z" gives the short zone name in the default locale, such as "GMT".
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("z", Locale.getDefault()); // 'z' for time zone
        return simpleDateformat.format(Calendar.getInstance().getTime());
    }

    public static String getTow_cost() {
        return towCost;
    }

    public static void setTow_cost(String towCost) {
        Utils.towCost = towCost;
    }

    public static String getLockedOutCost() {
        return lockedOutCost;
    }

    public static void setLockedOutCost(String lockedOutCost) {
        Utils.lockedOutCost = lockedOutCost;
    }

    public static String getFuelCost() {
        return fuelCost;
    }

    public static void setFuelCost(String fuelCost) {
        Utils.fuelCost = fuelCost;
    }

    public static String getFlatTireCost() {
        return flatTireCost;
    }

    public static void setFlatTireCost(String flatTireCost) {
        Utils.flatTireCost = flatTireCost;
    }

    public static String getCarWontStartCost() {
        return carWontStartCost;
    }

    public static void setCarWontStartCost(String carWontStartCost) {
        Utils.carWontStartCost = carWontStartCost;
    }

    /**
     * Walks every returned service cost. For a logged-in valid user each pass blanks all five
     * costs; otherwise the entry's service type is matched, ignoring case, against the string
     * resources.
     */
    public static void getCost(Context context, ARSGetServiceCostResponse costModel) {
        List<ARSServiceCost> servicecost = costModel.getServiceCosts();
        for (ARSServiceCost temp : servicecost) {
            Log.d("errorincost", " " + temp.getCost());
            if (AppPreferenceHelper.getIsLoggedIn(context) && AppPreferenceHelper.isValidUser(context)) {
                Utils.setTow_cost("");
                Utils.setFuelCost("");
                Utils.setFlatTireCost("");
                Utils.setLockedOutCost("");
                Utils.setCarWontStartCost("");
            } else {
                if (temp.getServiceType().equalsIgnoreCase(context.getString(R.string.select_service_tow))) {
                    Log.d("errorincost1", " " + temp.getCost());
                    // "%.0f" rounds to a whole number, so 49.6 becomes "$50"; the field and setter
                    // are written with the same value.
                    Utils.towCost = "$" + String.format("%.0f", temp.getCost());
                    Utils.setTow_cost(Utils.towCost);
                } else if (temp.getServiceType().equalsIgnoreCase(context.getString(R.string.select_service_locked_out))) {
                    Utils.lockedOutCost = "$" + String.format("%.0f", temp.getCost());
                    Utils.setLockedOutCost(Utils.lockedOutCost);
                    Log.d("errorincost2", " " + temp.getCost());
                } else if (temp.getServiceType().equalsIgnoreCase(context.getString(R.string.select_service_type_gas))) {
                    Utils.fuelCost = "$" + String.format("%.0f", temp.getCost());
                    Utils.setFuelCost(Utils.fuelCost);
                } else if (temp.getServiceType().equalsIgnoreCase(context.getString(R.string.select_service_type_change_tire))) {
                    Utils.flatTireCost = "$" + String.format("%.0f", temp.getCost());
                    Utils.setFlatTireCost(Utils.flatTireCost);
                } else if (temp.getServiceType().equalsIgnoreCase(context.getString(R.string.select_service_type_battery))) {
                    Utils.carWontStartCost = "$" + String.format("%.0f", temp.getCost());
                    Utils.setCarWontStartCost(Utils.carWontStartCost);
                }
            }
        }
    }


    // Builds the ETA range text for towing and non-towing services
    public static void setETA(Context context, ARSGetETAResponse ObjETAmodel) {
        // Each ETA must be an integer string, or Integer.valueOf throws NumberFormatException; the
        // upper bound adds 20 minutes, so "30" becomes "30-50 min".
        if (ObjETAmodel != null) {
            Utils.setTowETA(ObjETAmodel.getTowETA());
            Utils.setNonTowETA(ObjETAmodel.getNonTowETA());
            int TOWMAXETA = Integer.valueOf(Utils.getTowETA()) + 20;
            int NONTOWMAXETA = Integer.valueOf(Utils.getNonTowETA()) + 20;
            Utils.setTowETA(Utils.getTowETA() + "-" + TOWMAXETA + " min");
            Utils.setNonTowETA(Utils.getNonTowETA() + "-" + NONTOWMAXETA + " min");
        } else {
            // Without a response, fixed default ranges are used for both.
            Utils.setTowETA("45-90 min");
            Utils.setNonTowETA("25-60 min");
        }
    }


    //Prevent multiple clicks while navigating to another activity
    public static void preventMultipleClick(final View view) {
        // Disables the view at once and re-enables it 500 ms later through the view's message
        // queue, so repeated taps in that window are ignored.
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 500);
    }

    //getting the  Application removal date.
    public static Date aarpAppRemovalDate() {
        // Parses a fixed dd/MM/yyyy literal in the device's default time zone; returns null if
        // parsing fails.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse("15/09/2020");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    //getting the  Application removal date.
    public static Date mclAppRemovalDate() {
        // Same fixed-literal parse as the method above, with its own date; returns null on
        // failure.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse("01/10/2020");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
