/*
 * Runs a two-step sign-up screen: first name, last name, phone and email first, then VIN and
 * vehicle color. Which step is active is recorded only in the visibility of the two step layouts.
 * Text watchers re-check the button states on every edit, and each button re-validates its fields
 * against resource regexes before acting. Register builds a request model and hands it to the
 * network request object. Its callbacks hide the progress bar, then either store the email and
 * device token and show a success dialog, or clear the token and show a failure dialog.
 */
package com.syvadex.arsconsumer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvadex.arsconsumer.model.JavaServicesCustomerRequestModel;
import com.syvadex.arsconsumer.network.JavaServicesNetworkRequest;
import com.syvadex.arsconsumer.network.JavaServicesRegistrationUICallback;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumer.util.NetworkValidation;
import com.syvadex.arsconsumer.util.Utils;
import com.syvadex.arsconsumerui.listener.ARSDialogListener;
import com.syvadex.arsconsumerui.view.ARSDialog;
import com.syvadex.arsconsumerui.view.TextWatcher.PhoneNumberTextFormatter;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class VinBasedRegistrationActivity extends BaseActivity implements JavaServicesRegistrationUICallback {

    private Button nextBtn;
    private Button registerBtn;
    /**
     * Static, so it outlives this activity instance for the life of the process; it is set true
     * only in onRegistrationSuccess, and only when a request model is held.
     */
    public static boolean isRegistrationFlow = false;
    private EditText etFirstName, etLastName, etMobileNumber, etEmailAddress, etVinNumber, etVehicleColor;
    private TextView btCallCustomerCare;
    private TextView tvInfoMessage;
    private EditText startOfOwnershipEdt;
    private EditText etAddress, etCity, etStateProvince, etZipCode;
    private View llUserAddressDetails;

    private TextView privacy_link;
    /**
     * Kept in a field so onRegistrationSuccess can read the device token that was placed on this
     * request.
     */
    private JavaServicesCustomerRequestModel mRegistrationModel;
    private JavaServicesNetworkRequest mRegistrationRequest;
    /**
     * Replaced by each showVinInfoImgDialog call; the close button acts on whichever dialog was
     * created last.
     */
    private AlertDialog mAlertDialog;
    private View mUserDetailsLayout, mVehicleDetailsLayout;
    private View ferrariFieldsLayout;

    // Initial date passed to the date picker
    private int mYear, mMonth, mDay;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRegistrationSuccess(JSONObject response) {

        if (mRegistrationModel != null) {
            isRegistrationFlow = true;
            // The stored id is read from the email field, not from the model, and it is not
            // trimmed, whereas validation compared the trimmed text.
            SharedPreferences preferences = getConsumerApplication().getApplicationContext().getSharedPreferences("appPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("consumerid", etEmailAddress.getText().toString());
            editor.apply();
            // Persists the token that was placed on the request model when Register was tapped.
            AppPreferenceHelper.setDeviceToken(this, mRegistrationModel.mDeviceToken);
        }

        hideProgressBar();
        showDialogForSuccessfulValidation();
    }

    @Override
    public void onRegistrationFailure(final VolleyError error, final boolean wasRequestSent) {
        // Blanks the stored device token so a failed attempt leaves no token stored.
        AppPreferenceHelper.setDeviceToken(this, "");
        hideProgressBar();
        Utils.showFailureDialog(this, error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vin_based_registration);
        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle("");
            Drawable drawable = getResources().getDrawable(R.drawable.actionbar_header_hands);
            getSupportActionBar().setBackgroundDrawable(drawable);
        }

        // init must run after setContentView because each of its findViewById calls needs the
        // inflated layout.
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.environment_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow follows the same step-aware logic as the hardware back button.
            case android.R.id.home:
                backPressManagement();
                return true;
            // Each environment item wipes stored preferences and records the new environment. It
            // then restarts LaunchActivity with CLEAR_TASK and NEW_TASK, so the whole back stack
            // is discarded and the app starts over under that environment.
            case R.id.sandbox_button:
                AppPreferenceHelper.clearPrefs(VinBasedRegistrationActivity.this);
                AppPreferenceHelper.setBuildEnvironment(this, "SANDBOX");
                finish();
                startActivity(new Intent(this, LaunchActivity.class).setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case R.id.qc_button:
                AppPreferenceHelper.clearPrefs(VinBasedRegistrationActivity.this);
                AppPreferenceHelper.setBuildEnvironment(this, "QA");
                finish();
                startActivity(new Intent(this, LaunchActivity.class).setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));

                break;
            case R.id.qc2_button:
                AppPreferenceHelper.clearPrefs(VinBasedRegistrationActivity.this);
                AppPreferenceHelper.setBuildEnvironment(this, "QA2");
                finish();
                startActivity(new Intent(this, LaunchActivity.class).setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            default:
                return false;
        }
        // The environment items break out of the switch and reach this return after the restart
        // has been started.
        return false;
    }

        @Override
    public void onBackPressed()
    {
       // Back never pops the activity directly; backPressManagement decides between leaving the
       // screen and stepping back.
       backPressManagement();
    }


    private void init()
    {
        privacy_link = (TextView) findViewById(R.id.privacy_link);

        mRegistrationRequest = new JavaServicesNetworkRequest(this);
        mVehicleDetailsLayout = findViewById(R.id.llVehicleInfo);
        // The screen starts on the user step; the vehicle and address sections stay hidden until
        // Next succeeds.
        mVehicleDetailsLayout.setVisibility(View.GONE);

        mUserDetailsLayout = findViewById(R.id.llUserDetails);
        ferrariFieldsLayout = findViewById(R.id.ferrariFieldsLayout);
        llUserAddressDetails = findViewById(R.id.llUserAddressDetails);
        llUserAddressDetails.setVisibility(View.GONE);

        etFirstName = (EditText) findViewById(R.id.etFirstName);
        etLastName = (EditText) findViewById(R.id.etLastName);
        etMobileNumber = (EditText) findViewById(R.id.etPhoneNumber);
        etEmailAddress = (EditText) findViewById(R.id.etEmailAddress);

        etVinNumber = (EditText) findViewById(R.id.etVinNumber);
        // setFilters replaces the field's filter array. The whitespace filter rejects any
        // insertion that contains a space, and the length filter caps the input at the integer
        // resource value.
        etVinNumber.setFilters(new InputFilter[]{whitespaceFilter, new InputFilter.LengthFilter(getResources().getInteger(R.integer.vin_text_size_17))});
        etVehicleColor = (EditText) findViewById(R.id.etVehicleColor);
        nextBtn = (Button) findViewById(R.id.nextButton);
        registerBtn = (Button) findViewById(R.id.registerButton);
        btCallCustomerCare = (TextView) findViewById(R.id.btCallCustomerCare);
        tvInfoMessage = (TextView) findViewById(R.id.tvInfoMessage);

        startOfOwnershipEdt = (EditText)findViewById(R.id.startOfOwnershipEdt);
        etAddress = (EditText)findViewById(R.id.etAddress);
        etCity = (EditText)findViewById(R.id.etCity);
        etStateProvince = (EditText)findViewById(R.id.etStateProvince);
        etZipCode = (EditText)findViewById(R.id.etZipCode);

        // Formats the phone number as it is typed; the Register handler strips the formatting
        // characters before sending.
        etMobileNumber.addTextChangedListener(new PhoneNumberTextFormatter());

        // Watch the form fields to toggle the buttons
        checkEditTextFields();

        // The watchers call toggleNextButton only on text changes, so the buttons keep their
        // laid-out look until the first edit. Either way, this handler re-validates the four user
        // fields, so a tap advances only when every regex passes.
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (isValidUserCredentials())
                {
                    // Once the vehicle layout is visible, toggleNextButton skips its Next branch
                    // on later edits.
                    mVehicleDetailsLayout.setVisibility(View.VISIBLE);
                    tvInfoMessage.setText(getString(R.string.register_title));
                    registerBtn.setVisibility(View.VISIBLE);
                    mUserDetailsLayout.setVisibility(View.GONE);
                    llUserAddressDetails.setVisibility(View.GONE);
                    ferrariFieldsLayout.setVisibility(View.GONE);
                    nextBtn.setVisibility(View.GONE);
                }
            }
        });
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (isValidVinCredentials())
                {
                    // A fresh model is built on each valid tap, replacing any earlier one held for
                    // the success callback.
                    mRegistrationModel = new JavaServicesCustomerRequestModel();
                    mRegistrationModel.mFirstName = etFirstName.getText().toString();
                    mRegistrationModel.mLastName = etLastName.getText().toString();
                    // Formatting characters added by the phone formatter are removed so the
                    // request carries the bare number.
                    mRegistrationModel.mMobileNumber = Utils.getPhoneNumberWithoutSpecialCharacter(etMobileNumber.getText().toString());
                    mRegistrationModel.mColor = etVehicleColor.getText().toString();
                    // Trimmed to match the text that isValidVinCredentials validated.
                    mRegistrationModel.mVin = etVinNumber.getText().toString().trim();
                    mRegistrationModel.mEmail = etEmailAddress.getText().toString();
                    // contains tests for a substring, so the renewal flag and device token are set
                    // only when the app-id resource string occurs inside this literal.
                    if ("com.syvadex.AARP".contains(getString(R.string.app_id_ferrari)))
                    {
                        mRegistrationModel.mIsRenewal = "N";
                        mRegistrationModel.mDeviceToken = AppPreferenceHelper.getDeviceToken(VinBasedRegistrationActivity.this);
                    }

                    // With no data connection nothing is sent and no progress bar appears; the
                    // form stays as it is.
                    if(NetworkValidation.validateDataConnectionAvailable(VinBasedRegistrationActivity.this)) {
                        mRegistrationRequest.registerUser(mRegistrationModel);
                        // The progress bar is hidden again by both onRegistrationSuccess and
                        // onRegistrationFailure.
                        showProgressBar();
                        // DynaTrace
                        getConsumerApplication().getInstance().createDTXAction("Benefits LookUp: "+mRegistrationModel.mVin);
                    }
                }
            }
        });

        // setPaintFlags replaces all paint flags with DITHER_FLAG alone, which clears any
        // underline or other flags the layout set.
        btCallCustomerCare.setPaintFlags(Paint.DITHER_FLAG);
        btCallCustomerCare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                callCustomerCare();
            }
        });

        findViewById(R.id.imvVinInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                showVinInfoImgDialog();
            }
        });

        startOfOwnershipEdt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Acts on ACTION_DOWN only, so one tap opens one picker rather than one per move
                // or up event.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard so the date field is filled by the picker rather than by
                    // typing.
                    imm.hideSoftInputFromWindow(startOfOwnershipEdt.getWindowToken(), 0);
                    unFocusEditTextFields();
                    // The picker is given startOfOwnershipEdt to fill in; any earlier error on the
                    // field is cleared because a new date is being chosen.
                    Utils.showDatePickerDialog(VinBasedRegistrationActivity.this, mYear, mMonth, mDay, startOfOwnershipEdt);
                    startOfOwnershipEdt.setError(null);
                }
                // Returning false leaves the event unconsumed, so the EditText's own touch
                // handling still runs.
                return false;
            }
        });

        privacy_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Opens the privacy page in whatever app handles web links.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.assistance-app.example/privacy")));
            }
        });
    }

    private void unFocusEditTextFields()
    {
        // Both fields are checked first; nothing is cleared if either is still null.
        if(etVinNumber != null && etVehicleColor != null)
        {
            etVinNumber.clearFocus();
            etVehicleColor.clearFocus();
        }
    }

    private void callCustomerCare()
    {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Keeps only digits and dots, so "(800) 555-0100" becomes "8005550100". ACTION_DIAL opens
        // the dialer with the number filled in but does not place the call.
        intent.setData(Uri.parse("tel:" + AppPreferenceHelper.getCSRContactNumber(this).replaceAll("[^\\d.]", "")));
        startActivity(intent);
    }

    private boolean isValidUserCredentials()
    {
        // Fields are checked in order and the method stops at the first failure, so at most one
        // field shows an error per tap.
        if (!validateFieldWithRegex(etFirstName, getString(R.string.first_name_error_message), getString(R.string.first_name_regex)))
        {
            return false;
        }
        if (!validateFieldWithRegex(etLastName, getString(R.string.last_name_error_message), getString(R.string.last_name_regex)))
        {
            return false;
        }

        if (!validateFieldWithRegex(etMobileNumber, getString(R.string.mobile_number_error_message), getString(R.string.mobilenumber_regex)))
        {
            return false;
        }
        return validateFieldWithRegex(etEmailAddress, getString(R.string.email_error_message), getString(R.string.email_regex));
    }

    private boolean isValidUserAddressLayoutFormat()
    {
            // The regex must match the whole trimmed text: "12 Main St #4" passes, while a comma
            // or a 31st character fails.
            if (!validateFieldWithRegex(etAddress, getString(R.string.street_address_error_message), "[A-Za-z0-9 #]{1,30}"))
            {
                return false;
            }
            // City allows 1 to 11 letters, digits or spaces, so a twelve-character name fails.
            if (!validateFieldWithRegex(etCity, getString(R.string.city_error_message), "[A-Za-z0-9 ]{1,11}"))
            {
                return false;
            }
            // State must be exactly two letters: "CA" passes and "Cal" fails.
            if (!validateFieldWithRegex(etStateProvince, getString(R.string.state_error_message), "[A-Za-z]{2}"))
            {
                return false;
            }
            // Allows five to seven letters, digits or hyphens: "12345" and "K1A-0B1" pass, while
            // "12345-6789" fails at ten characters.
            if (!validateFieldWithRegex(etZipCode, getString(R.string.zip_code_error_message), "[A-Za-z0-9-]{5,7}"))
            {
                return false;
            }
        return true;
    }

    private boolean isValidVinCredentials()
    {
        // A failing VIN returns here, so the color error appears only after the VIN passes.
        if (!validateFieldWithRegex(etVinNumber, getString(R.string.vin_error_message), getString(R.string.vin_regex)))
        {
            return false;
        }

        if (!validateFieldWithRegex(etVehicleColor, getString(R.string.color_error_message), getString(R.string.color_regex)))
        {
            return false;
        }

        return true;
    }


    // Method for regular expression validate
    public boolean validateFieldWithRegex(@NonNull EditText editText, String errorMessage, String regex) {

        if (!editText.equals(null)) {
            // The text is trimmed before matching, so leading or trailing spaces alone never cause
            // a failure.
            String value = editText.getText().toString().trim();

            // String.matches needs the entire value to match, as if the pattern were anchored at
            // both ends; an empty field fails any pattern that requires at least one character.
            if (!value.matches(regex)) {
                // setError shows the message on the field itself; the widget resets it when a key
                // event changes the text.
                editText.setError(errorMessage);
                return false;
            }
        }
        else {
            return false;
        }
        return true;
    }

    /**
     * Created as a field initializer, so it exists before onCreate calls init and attaches it to
     * the VIN field.
     */
    InputFilter whitespaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            for (int i = start; i < end; i++)
            {
                // Any whitespace rejects the whole inserted chunk, so pasting "ABC 123" inserts
                // nothing rather than "ABC123".
                if (Character.isWhitespace(source.charAt(i)))
                {
                    return "";
                }
            }
            // Returning null tells the framework to accept the source text unchanged.
            return null;
        }
    };

    public void showDialogForSuccessfulValidation()
    {
        // Set before the dialog is built, so the valid-user flag is stored even if building or
        // showing the dialog throws and the exception is caught below.
        AppPreferenceHelper.setValidUser(this, true);

        try
        {
            ARSDialogListener listener = new ARSDialogListener() {
                @Override
                public void onPositiveClicked()
                {
                    // finish follows, so Back from the next screen does not return to this form.
                    startActivity(new Intent(VinBasedRegistrationActivity.this, SelectServiceActivity.class));
                    finish();
                }

                @Override
                public void onNegativeClicked()
                {

                }

                // The listener type requires these Parcelable methods; here they report no special
                // contents and write nothing.
                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {

                }
            };

            // The message template is filled with the short app name, and the dialog is shown
            // under the tag "REGISTRATION_SUCCESS".
            ARSDialog.newInstance(null, String.format(getString(R.string.validation_success_message), getString
                    (R.string.app_name_short)),listener).show(getFragmentManager(), "REGISTRATION_SUCCESS");
        }
        catch (Exception e)
        {

        }
    }

    public void showProgressBar()
    {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
    }

    public void hideProgressBar()
    {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    public void showVinInfoImgDialog()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Inflated with no parent because the dialog builder takes the view through setView.
        View view = getLayoutInflater().inflate(R.layout.item_vin_info_alert, null);
        alertDialogBuilder.setView(view);
        mAlertDialog = alertDialogBuilder.create();
        mAlertDialog.show();
        // The close listener is bound to the view inflated for this dialog, after the dialog is
        // shown.
        view.findViewById(R.id.btnCloseDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // hide makes the dialog invisible without dismissing it; the next info tap creates
                // a new dialog rather than showing this one again.
                mAlertDialog.hide();
            }
        });
    }

    public void backPressManagement()
    {
        //On the user details step leave the screen,
        //else go back from the vehicle step to the user details step.
        if(mUserDetailsLayout.getVisibility() == View.VISIBLE)
        {
            // Calls the superclass directly because this class's onBackPressed routes back into
            // this method.
            super.onBackPressed();
        }
        else
        {
            // Restores the user step as init left it, and the text already entered is kept.
            mUserDetailsLayout.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.VISIBLE);
            mVehicleDetailsLayout.setVisibility(View.GONE);
            llUserAddressDetails.setVisibility(View.GONE);
            ferrariFieldsLayout.setVisibility(View.GONE);
            registerBtn.setVisibility(View.GONE);
            // Removes the up arrow while on the first step.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    //To get rid of keyboard
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Any touch anywhere hides the keyboard while a view has focus; the event is then
        // dispatched as usual.
        if (getCurrentFocus() != null)
        {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(event);
    }

    public void checkEditTextFields()
    {
        // Each of the six watchers acts only in onTextChanged by calling toggleNextButton; the
        // other two callbacks are empty.
        etFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                toggleNextButton();
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                toggleNextButton();
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                toggleNextButton();
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etEmailAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                toggleNextButton();
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etVinNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                toggleNextButton();
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etVehicleColor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                toggleNextButton();
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Each has* flag is true when its trimmed field has at least one character. The first
     * branch applies only while the vehicle step is hidden and all four user fields have text.
     * Otherwise a VIN and a color together enable Register. Any other state greys out and disables
     * both buttons.
     */
    private void toggleNextButton()
    {
        String userEmail = etEmailAddress.getText().toString().trim();
        boolean hasEmail = userEmail.length() > 0;
        String userMNumber = etMobileNumber.getText().toString().trim();
        boolean hasMobileNumber = userMNumber.length() > 0;
        String userFname = etFirstName.getText().toString().trim();
        boolean hasFirstName = userFname.length() > 0;
        String userLname = etLastName.getText().toString().trim();
        boolean hasLastName = userLname.length() > 0;
        String vinNumber = etVinNumber.getText().toString().trim();
        boolean hasVin = vinNumber.length() > 0;
        String vehicleColor = etVehicleColor.getText().toString().trim();
        boolean hasVehicleColor = vehicleColor.length() > 0;

        // For example, on the user step with all four fields filled, only Next is enabled, and
        // registerBtn is left as it was because this branch never sets it.
        if(mVehicleDetailsLayout.getVisibility() == View.GONE
                && hasEmail && hasMobileNumber && hasFirstName && hasLastName)
        {
            nextBtn.setBackgroundResource(R.drawable.card_view_border_loginbtn);
            nextBtn.setTextColor(getResources().getColor(R.color.primary));
            nextBtn.setClickable(true);
        }
        else if(hasVin && hasVehicleColor)
        {
            // This branch sets only registerBtn and leaves nextBtn in whatever state it had.
            registerBtn.setBackgroundResource(R.drawable.card_view_border_loginbtn);
            registerBtn.setTextColor(getResources().getColor(R.color.primary));
            registerBtn.setClickable(true);
        }
        else
        {
            // Both buttons are greyed out and made unclickable together.
            nextBtn.setClickable(false);
            nextBtn.setBackgroundResource(R.drawable.button_border_grey);
            nextBtn.setTextColor(getResources().getColor(R.color.text_color_new));
            registerBtn.setClickable(false);
            registerBtn.setBackgroundResource(R.drawable.button_border_grey);
            registerBtn.setTextColor(getResources().getColor(R.color.text_color_new));
        }
    }
}
