/*
 * Collects a user's details for the vehicle that AppPreferenceHelper holds as selected for
 * renewal, and sends them as a renewal registration request. init fills the form from preferences
 * and wires the buttons. Next switches from the user-details page to the vehicle page, checking
 * the personal fields unless the fixed app-id test matches. Register checks the VIN, builds
 * mRegistrationModel with mIsRenewal set to "Y" and passes it to JavaServicesNetworkRequest, which
 * answers through the callback methods. On success the entered details are saved and the activity
 * finishes with a result; on failure an error dialog is shown.
 */
package com.syvadex.arsconsumer;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvadex.arsconsumer.model.JavaServicesCustomerRequestModel;
import com.syvadex.arsconsumer.model.VehicleModel;
import com.syvadex.arsconsumer.network.JavaServicesNetworkRequest;
import com.syvadex.arsconsumer.network.JavaServicesRegistrationUICallback;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumer.util.Utils;
import com.syvadex.arsconsumerui.view.TextWatcher.PhoneNumberTextFormatter;
import com.android.volley.VolleyError;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * Implements the registration callback so that the request created in init can deliver its outcome
 * to onRegistrationSuccess or onRegistrationFailure.
 */
public class VinBasedRenewalActivity extends RoadsideActivity implements
        JavaServicesRegistrationUICallback{

    public static final String RENEWAL_PROCESS_TIME_IN_HRS   = "48";
    /**
     * Key of the result Intent extra that carries the expiration date back; it holds an empty
     * string when the response lacks the date.
     */
    public static final String INTENT_EXTRA_RENEWAL_RESPONSE = "RenewalResponse";
    public static final String INTENT_EXTRA_RENEWAL          = "Renewal";
    /**
     * JSON key read from the registration response in onRegistrationSuccess.
     */
    public static final String NEXT_EXPIRATION_DATE          = "nextExpirationDate";
    public static final String INTENT_EXTRA_RENEWAL_VALUE        = "VinRenewal";


    /**
     * Form fields; the VIN field is filled from the selected vehicle and disabled in init, so its
     * value always comes from preferences.
     */
    private EditText etFirstName, etLastName, etMobileNumber, etEmailAddress,
            etVinNumber, etVehicleColor, etAddress, etCity, etStateProvince,
            etZipCode,startOfOwnershipEdt;
    /**
     * Page layouts that Next and back toggle; whether mUserDetailsLayout is visible decides if
     * back leaves the screen or returns to it.
     */
    private View mUserDetailsLayout, llUserAddressDetails, mVehicleDetailsLayout, ferrariFieldsLayout;

    private Button nextBtn, registerBtn;
    private TextView btCallCustomerCare,tvInfoMessage;
    /**
     * Holds the VIN help dialog built most recently, so its close button can hide it.
     */
    private AlertDialog mAlertDialog;

    private JavaServicesNetworkRequest                       mRegistrationRequest;
    /**
     * Stays null until Register passes validation; onRegistrationSuccess relies on this to ignore
     * responses not started from this screen.
     */
    private JavaServicesCustomerRequestModel                 mRegistrationModel;

    /**
     * Today's date, captured each time the picker opens, with the month zero-based as Calendar
     * returns it.
     */
    private int mYear, mMonth, mDay;

    @Override
    protected void onResume() {
        // Each lifecycle override forwards the event to the Callback class before calling super.
        com.dynatrace.android.callback.Callback.onResume(this);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        com.dynatrace.android.callback.Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vin_based_renewal);
        // init must run after setContentView, since every findViewById in it looks up views of
        // activity_vin_based_renewal.
        init();
    }
    @Override
    public void onBackPressed(){
        // Routed through backPressManagement so back first returns from the vehicle page to the
        // user page.
        backPressManagement();
    }
    private void init(){
        mRegistrationRequest = new JavaServicesNetworkRequest(this);
        // The selected vehicle supplies only the VIN and colour used on this screen.
        VehicleModel selectedVehicle = AppPreferenceHelper
                .getSelectedVehicleForRenewal(this);
        mVehicleDetailsLayout = findViewById(R.id.llVehicleInfo);
        mUserDetailsLayout = findViewById(R.id.llUserDetails);
        ferrariFieldsLayout = findViewById(R.id.ferrariFieldsLayout);
        llUserAddressDetails = findViewById(R.id.llUserAddressDetails);

        etFirstName = (EditText) findViewById(R.id.etFirstName);
        etFirstName.setText(AppPreferenceHelper.getFirstName(this));
        etLastName = (EditText) findViewById(R.id.etLastName);
        etLastName.setText((AppPreferenceHelper.getLastName(this)));
        etMobileNumber = (EditText) findViewById(R.id.etPhoneNumber);
        etMobileNumber.setText(AppPreferenceHelper.getMobileNumber(this));
        // Formats the number while typing; before sending, the text goes through
        // Utils.getPhoneNumberWithoutSpecialCharacter.
        etMobileNumber.addTextChangedListener(
                new PhoneNumberTextFormatter());
        etEmailAddress = (EditText) findViewById(R.id.etEmailAddress);
        etEmailAddress.setText(AppPreferenceHelper.getEmail(this));

        etVinNumber = (EditText) findViewById(R.id.etVinNumber);
        etVinNumber.setText(selectedVehicle.mVin);
        etVinNumber.setEnabled(false);
        startOfOwnershipEdt = (EditText) findViewById(R.id.startOfOwnershipEdt);

        etVehicleColor = (EditText) findViewById(R.id.etVehicleColor);
        etVehicleColor.setText(selectedVehicle.mColor);

        nextBtn = (Button) findViewById(R.id.nextButton);
        registerBtn = (Button) findViewById(R.id.registerButton);
        btCallCustomerCare = (TextView) findViewById(R.id.btCallCustomerCare);
        tvInfoMessage = (TextView) findViewById(R.id.tvInfoMessage);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tests whether the fixed string contains the app_id_ferrari resource value; when
                // it does, the personal fields are not validated and the vehicle page also gets
                // its own title and confirm-button text.
                if ("com.syvadex.AARP".contains(getString(R.string.app_id_ferrari))) {
                    mVehicleDetailsLayout.setVisibility(View.VISIBLE);
                    tvInfoMessage.setText(getString(R.string.renewal_vin_vehicle_details_title));
                    registerBtn.setText(getString(R.string.renewal_vin_vehicle_details_confirm_yes_button));
                    registerBtn.setVisibility(View.VISIBLE);
                    ferrariFieldsLayout.setVisibility(View.GONE);
                    mUserDetailsLayout.setVisibility(View.GONE);
                    llUserAddressDetails.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.GONE);
                } else if (isValidUserCredentials()) {
                    mVehicleDetailsLayout.setVisibility(View.VISIBLE);
                    nextBtn.setVisibility(View.GONE);
                    mUserDetailsLayout.setVisibility(View.GONE);
                    ferrariFieldsLayout.setVisibility(View.GONE);
                    registerBtn.setVisibility(View.VISIBLE);

                }

            }
        });

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the VIN is validated here; the personal fields were checked, or skipped, by
                // Next.
                if(isValidVinCredentials()){
                    // A new model is built on every valid press, and it is assigned before the
                    // request is sent so that onRegistrationSuccess passes its null check.
                    mRegistrationModel = new JavaServicesCustomerRequestModel();
                    mRegistrationModel.mFirstName = etFirstName.getText()
                            .toString();
                    mRegistrationModel.mLastName = etLastName.getText()
                            .toString();
                    // The mobile number is converted, while name, colour, VIN and email are sent
                    // as typed, untrimmed.
                    mRegistrationModel.mMobileNumber = Utils.getPhoneNumberWithoutSpecialCharacter(
                            etMobileNumber.getText()
                                    .toString());
                    mRegistrationModel.mColor = etVehicleColor.getText().toString();
                    mRegistrationModel.mVin = etVinNumber.getText().toString();
                    mRegistrationModel.mEmail = etEmailAddress.getText().toString();
                    mRegistrationModel.mIsRenewal = "Y";
                    mRegistrationRequest.registerUser(mRegistrationModel);
                    // The spinner stays visible until one of the two callbacks hides it.
                    showProgressBar();
                }
               }
        });

        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves directly, without backPressManagement and without setting a
                // result.
                finish();
            }
        });

        findViewById(R.id.imvVinInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVinInfoImgDialog();
            }
        });
    }

    /**
     * Checks first name, last name, email and mobile in that order and stops at the first failure,
     * so only one field gains an error per press; each regex comes from string resources.
     */
    private boolean isValidUserCredentials() {
        if (!validateFieldWithRegex(etFirstName,  getString(R.string.first_name_error_message),
                getString(R.string.first_name_regex)))
            return false;
        if (!validateFieldWithRegex(etLastName, getString(R.string.last_name_error_message),
                getString(R.string.last_name_regex)))
            return false;
        if (!validateFieldWithRegex(etEmailAddress, getString(R.string.email_error_message),
                getString(R.string.email_regex)))
            return false;
        return validateFieldWithRegex(etMobileNumber, getString(R.string.mobile_number_error_message),
                getString(R.string.mobilenumber_regex));
    }

    private boolean isValidUserAddressLayoutFormat() {
        if (!validateFieldWithRegex(etAddress,  getString(R.string.first_name_error_message), "[A-Za-z0-9 #]{1,30}"))
            return false;
        if (!validateFieldWithRegex(etCity, getString(R.string.first_name_error_message), "[A-Za-z0-9 ]{1,11}"))
            return false;
        if (!validateFieldWithRegex(etStateProvince, getString(R.string.first_name_error_message), "[A-Za-z]{2}"))
            return false;
        return validateFieldWithRegex(etZipCode, getString(R.string.first_name_error_message), "[A-Za-z0-9-]{5,7}");
    }

    /**
     * Checks only the VIN against the vin_regex resource; since the field is disabled, the value
     * tested is the one loaded from the selected vehicle.
     */
    private boolean isValidVinCredentials() {
        if (!validateFieldWithRegex(etVinNumber, getString(R.string.vin_error_message),
                getString(R.string.vin_regex)))
            return false;
        return true;

    }

    /**
     * Trims before matching, and String.matches needs the whole text to fit the pattern, so "  Ann
     * " is tested as "Ann". On failure the message is set as the field's error.
     */
    public boolean validateFieldWithRegex(@NonNull EditText editText, String errMessage, String regexValue){
        boolean validField = editText.getText().toString().trim().matches(regexValue);
        if(!validField) editText.setError(errMessage);
        return validField;
    }

    public void showProgressBar() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    /**
     * Opens a picker that starts at today, with later dates blocked by setMaxDate; the chosen date
     * goes to validateFutureDate, which reopens the picker for rejected dates.
     */
    public void showDatePickerDialog() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int day) {
                        VinBasedRenewalActivity.this.validateFutureDate(day, month, year);
                    }
                }, mYear, mMonth, mDay);

        mDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        mDatePickerDialog.show();

    }

    /**
     * Rejects a day after tomorrow in the current month, any later month of the current year, or
     * any later year; each rejection reopens the picker and returns false. For example, on 10
     * March (month 2), day 11 of month 2 passes because of the one-day offset, day 12 is rejected,
     * and any day of month 3 in the same year is rejected. An accepted date is not stored
     * anywhere.
     */
    public boolean validateFutureDate(int date, int month, int year) {
        final Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        // Months starts from 0, so January is 0, February is 1 ...
        int currentMonth = c.get(Calendar.MONTH);
        int currentDay = c.get(Calendar.DAY_OF_MONTH);
        int currentDayWithOffset = currentDay +1; //offset

        if (date > currentDayWithOffset && year == currentYear && month == currentMonth) {
            showDatePickerDialog();
            return false;
        }

        if (month > currentMonth && year == currentYear) {

            showDatePickerDialog();
            return false;

        }

        if (year > currentYear) {
            showDatePickerDialog();
            return false;
        }
        return true;
    }

    /**
     * Inflates a fresh view on every tap and replaces mAlertDialog, so the close button hides the
     * dialog it was inflated with.
     */
    public void showVinInfoImgDialog() {
        AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
        LayoutInflater mInflater = getLayoutInflater();
        View mDialogView = mInflater.inflate(R.layout.item_vin_info_alert, null);
        mDialog.setView(mDialogView);
        mAlertDialog = mDialog.create();
        mAlertDialog.show();
        mDialogView.findViewById(R.id.btnCloseDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.hide();
            }
        });
    }
/**
 * From the user page, back leaves through the default behaviour. From any other page it restores
 * the user page and hides the vehicle and register controls, resetting the info title only when
 * the app-id test did not match.
 */
public void backPressManagement(){
    if (mUserDetailsLayout.getVisibility() == View.VISIBLE) {
        super.onBackPressed();
    } else if ("com.syvadex.AARP".contains(getString(R.string.app_id_ferrari))) {
        mUserDetailsLayout.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.VISIBLE);
        mVehicleDetailsLayout.setVisibility(View.GONE);
        registerBtn.setVisibility(View.GONE);
        ferrariFieldsLayout.setVisibility(View.GONE);
        llUserAddressDetails.setVisibility(View.GONE);
    } else  {
        llUserAddressDetails.setVisibility(View.GONE);
        tvInfoMessage.setText(getString(R.string.renewal_vin_confirm_details_title));
        nextBtn.setVisibility(View.VISIBLE);
        mUserDetailsLayout.setVisibility(View.VISIBLE);
        mVehicleDetailsLayout.setVisibility(View.GONE);
        registerBtn.setVisibility(View.GONE);
        ferrariFieldsLayout.setVisibility(View.GONE);
    }
}

    @Override
    public void onRegistrationSuccess(JSONObject response) {
        // RoadsideActivity's re-registration on expiry also answers here; only Register renews.
        if (mRegistrationModel == null) return;
        // Hidden only after the null check, so a response to a request not started here leaves the
        // progress bar unchanged.
        hideProgressBar();

        // Saves the confirmed details so later openings of this screen fill the form from them;
        // names and email are trimmed, but the mobile number keeps its formatted text.
        AppPreferenceHelper.setFirstName(this, etFirstName.getText().toString().trim());
        AppPreferenceHelper.setLastName(this, etLastName.getText().toString().trim());
        AppPreferenceHelper.setEmail(this, etEmailAddress.getText().toString().trim());
        AppPreferenceHelper.setMobileNumber(this, etMobileNumber.getText().toString());
        AppPreferenceHelper.setRegisteredVinNumber(this, etVinNumber.getText().toString());
        String nextExpirationDateString = "";
        // getString throws when the key is missing, and the empty catch then leaves the date as an
        // empty string.
        try {
            nextExpirationDateString = response.getString(NEXT_EXPIRATION_DATE);
        }catch (Exception ex){
        }
        // Returns the date under INTENT_EXTRA_RENEWAL_RESPONSE with RESULT_FIRST_USER to the
        // activity that started this one for a result.
        setResult(RESULT_FIRST_USER, new Intent().putExtra(INTENT_EXTRA_RENEWAL_RESPONSE,
                nextExpirationDateString));

        finish();
    }

    @Override
    public void onRegistrationFailure(VolleyError error, boolean wasRequestSent) {
        // Failure has no null check on mRegistrationModel, so every failure delivered here hides
        // the spinner and shows the dialog, and the user stays on the form and can press Register
        // again.
        hideProgressBar();
        Utils.showFailureDialog(this, error);
    }

    @Override
    public void onDestroy() {
        com.dynatrace.android.callback.Callback.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        com.dynatrace.android.callback.Callback.onPause(this);
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        com.dynatrace.android.callback.Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        com.dynatrace.android.callback.Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        com.dynatrace.android.callback.Callback.onRestart(this);
        super.onRestart();
    }

    @Override
    public void onStart() {
        com.dynatrace.android.callback.Callback.onStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        com.dynatrace.android.callback.Callback.onStop(this);
        super.onStop();
    }

}
