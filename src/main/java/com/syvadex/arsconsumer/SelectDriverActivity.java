/*
 * Presents a full-screen sheet where the user either picks a driver from the benefits data or
 * types a contact, enters or scans a payment card, and confirms. onCreateView binds the views and
 * fills the driver, month and year spinners. It then sets the login and pay-per-use flags before
 * benefitsView decides whether the payment fields show, and onResume prefills the fields from
 * saved preferences. Every text watcher and spinner listener leads to toggleNextButton, which
 * styles and enables the confirm button from the current field state. On confirm, the inputs are
 * validated, written to preferences and to the service request the application holds, shown on the
 * host screen, and the sheet is dismissed.
 */
package com.syvadex.arsconsumer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvadex.ars.roadsideservices.models.ARSCCardInfo;
import com.syvadex.ars.roadsideservices.models.response.ARSGetBenefitsResponse;
import com.syvadex.arsconsumer.missing_models.ARSPersonalInfo;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumer.util.Utils;
import com.syvadex.arsconsumerui.util.PermissionsManager;
import com.syvadex.arsconsumerui.view.ActivityActionButton;
import com.syvadex.arsconsumerui.view.StringSpinner;
import com.syvadex.arsconsumerui.view.TextWatcher.PhoneNumberTextFormatter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.Calendar;

public class SelectDriverActivity extends BottomSheetDialogFragment {

    /**
     * Taken from the application when the view is created; the typed-contact path sets the driver
     * on it and hands it back to the application.
     */
    private ARSSDKServiceRequest arssdkServiceRequest;
    private StringSpinner spSelectDriver;
    private StringSpinner spSelectMonth;
    private StringSpinner spSelectYear;
    private ActivityActionButton btnConfirmContact;
    private LinearLayout llEditFieldHolder, llPaymentDetails, llCardView;
    private LinearLayout llCalculatingServiceCost;
    private EditText etFirstName;
    private EditText etLastName;
    private EditText etPhoneNumber;
    private EditText etEmail;
    private EditText etCardNumber;
    private EditText expiryEditText;
    private EditText etZipCode;
    private TextView tvShowReceipt;
    private TextView ctlFlagText;
    private ImageView ic_selected_card;
    private ImageView imCamera, toolbar_close;
    private ProgressBar progressBar;
    private AdapterView.OnItemSelectedListener mOnSelectedDriverListener;
    /**
     * Labels built as "first last" from spdDriversInfoArray in the same order; spinner position p
     * refers to spdDriversInfoArray[p - 1], as continueToConfirmationActivity reads it.
     */
    private ArrayList<String> spSelectDriverArrayList;
    /**
     * Stays null when no benefits data applies, in which case the label list is empty and the
     * driver spinner is hidden.
     */
    private ARSPersonalInfo[] spdDriversInfoArray;
    private String cCardBundle;
    /**
     * Two-digit month and four-digit year strings taken from monthList and yearList; null before
     * any spinner callback, and empty when spinner position 0 is chosen.
     */
    private String monthSelected, yearSelected;
    private ArrayList<String> monthList, yearList;
    private View.OnClickListener mOnClickListener, mOnCameraButtonClickListener;
    private AdapterView.OnItemSelectedListener mOnMonthSelectedListener, mOnYearSelectedListener;


    private PermissionsManager mPermissionsManager;
    private ConsumerApplication mConsumerApplication;
    private String mPermissionDenied;
    private String mPermissionGranted;
    /**
     * Zero means no driver is chosen; positive values are spinner positions, one more than the
     * matching index into spdDriversInfoArray.
     */
    private int positionOfDriverSelected;
    private final String PHONE_NUMBER_REGEX = "^(\\+\\d{1,2}\\s)?\\(?\\d{3}\\)?[\\s.-]?\\d{3}[\\s.-]?\\d{4}$";
    private final String PHONE_NUMBER_VALIDATION_ERROR_MESSAGE = "Please enter a valid phone number";
    private final String EMAIL_VALIDATION_ERROR_MESSAGE = "Enter valid email address";
    private final String CREDITCARD_VALIDATION_ERROR_MESSAGE = "Enter valid creaditcard number";
    public boolean mIsUnitTesting = false;
    /**
     * Loaded from preferences in initPPUAndLoginFlag, and only when the application holds benefits
     * data; benefitsView reads both flags.
     */
    private boolean mHasBenefits = false;
    private boolean mVZWHasBenefits = false;
    /**
     * Y/N string flags; initPPUAndLoginFlag sets both in every case, and benefitsView may then
     * change mIsPPU.
     */
    private String mIsLoggedIn = "N";
    private String mIsPPU = "Y";
    private final String NAME_VALIDATION_ERROR_MESSAGE = "Please enter name";
    private final String ZIP_CODE_VALIDATION_ERROR_MESSAGE = "Please provide valid ZIP Code";


    /**
     * Casts the host activity's Application, so the fragment must be attached; before attach or
     * after detach getActivity returns null.
     */
    public ConsumerApplication getConsumerApplication() {
        return (ConsumerApplication) this.getActivity().getApplication();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Order matters here: initView assigns llPaymentDetails before initiatePaymentView makes
        // it visible, and initPPUAndLoginFlag must run before benefitsView because benefitsView
        // reads the benefit flags it loads.
        View view = inflater.inflate(R.layout.activity_select_driver, container, false);

        mConsumerApplication = this.getConsumerApplication();
        arssdkServiceRequest = getARSSDKServiceRequest();
        mConsumerApplication.getInstance().trackScreenView("Contact Information Screen");
        initView(view);
        initiatePaymentView(view);
        mPermissionsManager = new PermissionsManager(this.getActivity(), view.findViewById(android.R.id.content));
        spSelectDriverArrayList = initDriverData();
        initDriverSpinner(spSelectDriverArrayList);
        spSelectDriver.setOnItemSelectedListener(getOnSelectedDriverListener());
        // initView has already called checkEditTextFields; each call registers another full set of
        // watchers, so every edit runs toggleNextButton once per registration.
        checkEditTextFields();
        progressBar = view.findViewById(R.id.progressBar);
        initPPUAndLoginFlag();
        benefitsView();

        getConsumerApplication().getInstance().trackScreenView("Contact Information Screen");

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Reapplied on every start so the window fills the screen in both directions, matching
            // the size set in onCreateDialog.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog gets a plain full-size container with no title bar and a transparent window
        // background instead of the default bottom-sheet dialog; the visible content comes from
        // onCreateView.
        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(relativeLayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    /**
     * Payment is hidden only when the account has benefits that are not the VZW kind; then mIsPPU
     * becomes N and, for two app ids, the request is marked as not owing payment. Every other
     * combination marks payment as due and shows the payment fields, with mIsPPU N only when VZW
     * benefits exist. Example: mHasBenefits true and mVZWHasBenefits true takes the else branch,
     * so payment is due and shown, yet mIsPPU is N.
     */
    private void benefitsView() {
        if (mHasBenefits && !mVZWHasBenefits) {
            mIsPPU = "N";
            llPaymentDetails.setVisibility(View.GONE);
            // Each app-id check is true when the resource string is a substring of the fixed
            // literal, so the outcome depends on the resource values of the build.
            if ("com.syvadex.AARP".contains(getString(R.string.app_id_ghr)) || "com.syvadex.AARP".contains(getString(R.string.app_id_amc))) {
                this.getARSSDKServiceRequest().setIsPaymentDue(false);
                this.getConsumerApplication().getARSSDKServiceRequest().getBenefitsInfoModel().getVehicles();
            }

        } else {
            this.getARSSDKServiceRequest().setIsPaymentDue(true);
            mIsPPU = "Y";
            if (mVZWHasBenefits) {
                mIsPPU = "N";
            }
            llPaymentDetails.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Looks up the card, expiry and ZIP views again and attaches the cached camera listener, the
     * same object initView set, then fills the expiry spinners.
     */
    private void initiatePaymentView(View view) {
        llPaymentDetails.setVisibility(View.VISIBLE);
        etCardNumber = view.findViewById(R.id.etCardNumber);
        spSelectMonth = view.findViewById(R.id.spMonth);
        spSelectYear = view.findViewById(R.id.spYear);
        etZipCode = view.findViewById(R.id.etZipCode);
        imCamera = view.findViewById(R.id.imCamera);
        imCamera.setOnClickListener(getCameraButtonClickListener());
        setUpMonthAndYearSpinnerWithData();
    }

    /**
     * The lists must exist before they are handed to the spinners; the listeners, attached last,
     * read monthList and yearList by position.
     */
    private void setUpMonthAndYearSpinnerWithData() {
        setMonthData();
        setYearData();
        spSelectMonth.addSpinnerData(monthList);
        spSelectYear.addSpinnerData(yearList);
        spSelectMonth.setOnItemSelectedListener(getOnMonthSelectedListener());
        spSelectYear.setOnItemSelectedListener(getOnYearSelectedListener());
    }

    /**
     * Benefit flags are loaded only when the application holds benefits data, so otherwise they
     * stay false. The final if/else decides both mIsLoggedIn and mIsPPU in every case: a guest
     * with the matching app id gets N and Y, and everyone else gets Y and N.
     */
    public void initPPUAndLoginFlag() {
        if (this.getConsumerApplication().getARSSDKServiceRequest().getBenefitsInfoModel() != null) {
            mHasBenefits = AppPreferenceHelper.getHasBenefit(this.getContext());
            mVZWHasBenefits = AppPreferenceHelper.getVZWHasBenefit(this.getContext());
        }
        if (!AppPreferenceHelper.isValidUser(this.getContext())) {
            mIsLoggedIn = "N";
            mIsPPU = "Y";
        }
        if (AppPreferenceHelper.getContinueAsGuest(getActivity())
                && "com.syvadex.AARP".contains(getString(R.string.app_id_amc))
                ) {
            mIsLoggedIn = "N";
            mIsPPU = "Y";
        } else {
            mIsLoggedIn = "Y";
            mIsPPU = "N";
        }
    }

    /**
     * Builds "01" through "12"; values below 10 get a leading zero so they match the two-digit
     * month made from a scan in onActivityResult.
     */
    private void setMonthData() {
        monthList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            if (i < 10) {
                monthList.add("0" + Integer.toString(i));
            } else {
                monthList.add(Integer.toString(i));
            }
        }
    }

    /**
     * Twenty-one entries from the current calendar year through twenty years later: for a current
     * year Y the list runs Y, Y+1, and so on up to Y+20.
     */
    private void setYearData() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int maxYear = year + 20;
        yearList = new ArrayList<>();
        for (int i = year; i <= maxYear; i++) {
            yearList.add(Integer.toString(i));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because && binds tighter than ||, the valid-user check applies only to the last app id,
        // while the first two lock the name fields for any user. Locking removes focus and clicks
        // so the names cannot be edited.
        if ("com.syvadex.AARP".contains(getString(R.string.app_id_encompass)) || "com.syvadex.AARP".contains(getString(R.string.app_id_goodsam))
                || "com.syvadex.AARP".contains(getString(R.string.app_id_aarp)) && AppPreferenceHelper.isValidUser(this.getContext())
                ) {
            etFirstName.setFocusable(false);
            etFirstName.setFocusableInTouchMode(false);
            etFirstName.setClickable(false);
            etLastName.setFocusable(false);
            etLastName.setFocusableInTouchMode(false);
            etLastName.setClickable(false);
        }
        // If any one saved value exists, all six fields are overwritten from preferences, card
        // number and ZIP included, and empty saved values replace whatever the fields held.
        if (!AppPreferenceHelper.getMobileNumber(this.getContext()).isEmpty() || !AppPreferenceHelper.getEmail(this.getContext()).isEmpty()
                || !AppPreferenceHelper.getLastName(this.getContext()).isEmpty() || !AppPreferenceHelper.getFirstName(this.getContext()).isEmpty()
                ) {
            // The mobile number is saved with parentheses, spaces and hyphens stripped, so it is
            // reformatted before display.
            etPhoneNumber.setText(Utils.getFormatPhoneNumber(AppPreferenceHelper.getMobileNumber(this.getContext())));
            etFirstName.setText(AppPreferenceHelper.getFirstName(this.getContext()));
            etLastName.setText(AppPreferenceHelper.getLastName(this.getContext()));
            etEmail.setText(AppPreferenceHelper.getEmail(this.getContext()));
            etCardNumber.setText(AppPreferenceHelper.getCreditCardNumber(getContext()));
            etZipCode.setText(AppPreferenceHelper.getZIPCode(this.getContext()));
        }


        // Restores the spinner position saved on confirm; a change of position reaches the driver
        // listener, which shows or hides the contact fields.
        spSelectDriver.setSelection(AppPreferenceHelper.getSpinnerPosition(getContext()));
        if (etEmail.getText().toString().trim().matches(getString(R.string.email_regex))) {
            etPhoneNumber.requestFocus();
            // Posting moves the cursor to the end only after the focus request has been handled,
            // so the caret lands after the digits already shown.
            etPhoneNumber.post(new Runnable() {

                @Override
                public void run() {
                    etPhoneNumber.setSelection(etPhoneNumber.length());
                }

            });
        }
    }

    /**
     * Binds the contact and card views, attaches the phone formatter and the camera and confirm
     * listeners, and sets the first button state. toggleNextButton runs last, once every view it
     * reads is bound.
     */
    private void initView(View view) {
        spSelectDriver = view.findViewById(R.id.spSelectDriver);
        btnConfirmContact = view.findViewById(R.id.btnConfirmContact);
        llEditFieldHolder = view.findViewById(R.id.llEditFieldHolder);
        llCalculatingServiceCost = view.findViewById(R.id.llCalculatingServiceCost);
        etFirstName = view.findViewById(R.id.etFirstName);
        etLastName = view.findViewById(R.id.etLastName);
        etPhoneNumber = view.findViewById(R.id.etPhoneNumber);
        etEmail = view.findViewById(R.id.etEmail);
        tvShowReceipt = view.findViewById(R.id.tvShowReceipt);
        ctlFlagText = view.findViewById(R.id.text_view_id);
        ctlFlagText.setVisibility(View.VISIBLE);


        // Formats the digits typed into the phone field; validatePhoneNumberView later requires
        // the 14-character formatted length.
        etPhoneNumber.addTextChangedListener(new PhoneNumberTextFormatter());

        expiryEditText = view.findViewById(R.id.edittext_expiry_date);
        etCardNumber = view.findViewById(R.id.etCardNumber);
        etZipCode = view.findViewById(R.id.etZipCode);
        imCamera = view.findViewById(R.id.imCamera);
        imCamera.setOnClickListener(getCameraButtonClickListener());
        checkEditTextFields();

        btnConfirmContact.setOnClickListener(getOnClickListener());
        llPaymentDetails = view.findViewById(R.id.llPaymentDetails);
        llCardView = view.findViewById(R.id.llCardView);
        ic_selected_card = view.findViewById(R.id.ic_selected_card);
        toolbar_close = view.findViewById(R.id.toolbar_close);
        toolbar_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The keyboard is hidden before dismissing, while getView still returns the
                // sheet's view and its window token.
                hideKeyboard();
                dismiss();
            }
        });


        toggleNextButton();
    }

    /**
     * Does nothing when the fragment has no view, for example after the view has been destroyed.
     */
    public void hideKeyboard() {
        View view = getView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Resets both result messages to their defaults before asking, so onRequestPermissionsResult
     * has text to pass on.
     */
    private void initPermissions() {
        setPermissionDenied(null);
        setPermissionGranted(null);
        mPermissionsManager.requestPhonePermission("We require your phone information.", "Okay");
    }

    /**
     * Null selects the default message; any other value, empty included, is used as given.
     */
    public void setPermissionDenied(String text) {
        if (text == null) {
            mPermissionDenied = "Permission Denied";
        } else {
            mPermissionDenied = text;
        }
    }

    public void setPermissionGranted(String text) {
        if (text == null) {
            mPermissionGranted = "Permission Granted";
        } else {
            mPermissionGranted = text;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The result handling lives in PermissionsManager; this only forwards the codes along with
        // the two stored messages.
        mPermissionsManager.handleOnRequestPermissionsResult(requestCode, permissions, grantResults, mPermissionGranted, mPermissionDenied);
    }

    /**
     * Builds one driver entry per benefit operator unless either app-id check matches. In that
     * case, or when there is no benefits data, spdDriversInfoArray keeps its current value (null
     * on the first call), so no labels result.
     */
    private ArrayList<String> initDriverData() {

        ARSGetBenefitsResponse benefits = this.getConsumerApplication().getARSSDKServiceRequest().getBenefitsInfoModel();
        if (null != benefits && (!"com.syvadex.AARP".contains(getString(R.string.app_id_aarp))) && (!"com.syvadex.AARP".contains(getString(R.string.app_id_mwc)))) {
            // Driver names for the drop-down when benefits exist
            spdDriversInfoArray = new ARSPersonalInfo[benefits.getOperators().size()];
            for (int i = 0; i < benefits.getOperators().size(); i++) {
                ARSPersonalInfo driverInfo = createDriverObject(benefits.getOperators().get(i).getFirstName(), benefits.getOperators().get(i).getLastName());
                spdDriversInfoArray[i] = driverInfo;
            }

        }

        return getSpinnerDataArrayList(spdDriversInfoArray);
    }

    private ARSPersonalInfo createDriverObject(String fName, String lName) {
        ARSPersonalInfo driverInfo = new ARSPersonalInfo();
        driverInfo.setFirstName(fName);
        driverInfo.setLastName(lName);
        return driverInfo;
    }

    /**
     * Joins first and last names with one space in array order, and a null array yields an empty
     * list; an operator with first name X and last name Y gives "X Y".
     */
    private ArrayList<String> getSpinnerDataArrayList(ARSPersonalInfo[] spdDriversInfoArray) {
        ArrayList<String> names = new ArrayList<>();
        if (spdDriversInfoArray != null) {
            for (int i = 0; i < spdDriversInfoArray.length; i++) {
                names.add(spdDriversInfoArray[i].getFirstName() + " " + spdDriversInfoArray[i].getLastName());
            }
        }

        return names;
    }

    /**
     * The spinner is reset before new data is added. With one or two drivers, position 1, the
     * first driver, is preselected. With none, the spinner is hidden and, for one app id, the user
     * is marked to continue as a guest, which initPPUAndLoginFlag later reads.
     */
    private void initDriverSpinner(ArrayList<String> spdDriverArrayList) {
        spSelectDriver.reset();
        if (!spdDriverArrayList.isEmpty()) {
            spSelectDriver.addSpinnerData(spdDriverArrayList);
            if (spdDriverArrayList.size() == 2) {
                spSelectDriver.setSelection(1);
            }
            if (spdDriverArrayList.size() == 1) {
                spSelectDriver.setSelection(1);
            }
        } else {
            spSelectDriver.setVisibility(View.GONE);
            if ("com.syvadex.AARP".contains(getString(R.string.app_id_amc))) {
                AppPreferenceHelper.setContinueAsGuest(getContext(), true);
            }

        }
        spSelectDriver.update();
    }

    /**
     * Second stage of confirming, called after onConfirmationButtonClick has saved the contact.
     * Visible name fields mean a typed contact; otherwise a chosen driver is required. Both paths
     * validate again, save email, ZIP, expiry and card number, update the service request held by
     * the application and dismiss. The keyboard is hidden either way, so a failed check leaves the
     * sheet open with its field errors.
     */
    private void continueToConfirmationActivity() {
        if (etFirstName.getVisibility() == View.VISIBLE) {
            if (validateInputFieldForOtherDriver()) {
                // The phone is passed digits-only: "(555) 123-4567" becomes "5551234567".
                arssdkServiceRequest.setARSDriverSelected(etFirstName.getText().toString(), etLastName.getText().toString(), getPhoneNumberEntered(), etEmail.getText().toString());
                AppPreferenceHelper.setFirstName(this.getContext(), etFirstName.getText().toString().trim());
                AppPreferenceHelper.setLastName(this.getContext(), etLastName.getText().toString().trim());
                AppPreferenceHelper.setEmail(this.getContext(), etEmail.getText().toString().trim());
                AppPreferenceHelper.setZIPCode(this.getContext(), etZipCode.getText().toString().trim());
                // Expiry is saved as month followed by year, so "07" and a four-digit year give a
                // six-character string.
                AppPreferenceHelper.setEXPDATE(this.getContext(), monthSelected + yearSelected);
                AppPreferenceHelper.setCreditCardNumber(this.getContext(), etCardNumber.getText().toString().trim());
                getConsumerApplication().setARSSDKServiceRequest(arssdkServiceRequest);
                dismiss();

            }
        } else if (positionOfDriverSelected > 0) {
            if (validateInputFieldForSelectedDriver()) {
                // The array entry at position minus one is updated in place with the entered phone
                // and email, then set as the selected driver.
                spdDriversInfoArray[positionOfDriverSelected - 1].setContactNumber(getPhoneNumberEntered());
                spdDriversInfoArray[positionOfDriverSelected - 1].setConsumerId(etEmail.getText().toString());
                AppPreferenceHelper.setEmail(this.getContext(), etEmail.getText().toString().trim());
                AppPreferenceHelper.setZIPCode(this.getContext(), etZipCode.getText().toString().trim());
                AppPreferenceHelper.setEXPDATE(this.getContext(), monthSelected + yearSelected);
                AppPreferenceHelper.setCreditCardNumber(this.getContext(), etCardNumber.getText().toString().trim());
                ARSSDKServiceRequest requestModel = this.getARSSDKServiceRequest();

                // Choosing a listed driver marks the account as having benefits in preferences.
                AppPreferenceHelper.setHasbenefit(this.getContext(), true);

                requestModel.setARSDriverSelected(spdDriversInfoArray[positionOfDriverSelected - 1]);
                this.getConsumerApplication().setARSSDKServiceRequest(requestModel);
                Utils.contactSet = true;
                // When the saved service is 3 the host is cast to TowServiceActivity, otherwise to
                // MainActivity, so the sheet must be shown from one of those two.
                if (AppPreferenceHelper.getCurrentlySelectedService(getContext()) == 3) {
                    ((TowServiceActivity) getActivity()).setContactText(
                            spdDriversInfoArray[positionOfDriverSelected - 1].getFirstName() + " " + spdDriversInfoArray[positionOfDriverSelected - 1].getLastName());
                    ((TowServiceActivity) getActivity()).toggleRequestButton();
                } else {
                    ((MainActivity) getActivity()).setContactText(spdDriversInfoArray[positionOfDriverSelected - 1].getFirstName()
                            + " " + spdDriversInfoArray[positionOfDriverSelected - 1].getLastName());
                    ((MainActivity) getActivity()).toggleRequestButton();
                }

                dismiss();
            }
        }
        hideKeyboard();
    }

    /**
     * Created once and cached, so every call returns the same listener.
     */
    private View.OnClickListener getOnClickListener() {
        if (mOnClickListener == null) {
            mOnClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    hideKeyboard();
                    getConsumerApplication().getInstance().trackEvent("ContactInfo", "ContactConfirmation Onclick", "Contact Information selected");
                    onConfirmationButtonClick();
                }
            };
        }
        return mOnClickListener;
    }


    /**
     * First stage of confirming: runs the same checks as the later stage, chosen by whether the
     * name fields are visible, and returns early on failure. It then saves the email as consumer
     * id, the digits-only mobile number and the spinner position, shows the typed name on the host
     * screen and records an action, and finally calls continueToConfirmationActivity to save the
     * rest and dismiss.
     */
    private void onConfirmationButtonClick() {
        // Nothing is stored or shown on the host screen until the entries pass the checks.
        if (etFirstName.getVisibility() == View.VISIBLE ? !validateInputFieldForOtherDriver() : !validateInputFieldForSelectedDriver()) {
            return;
        }
        SharedPreferences appPreference = this.getConsumerApplication()
                .getApplicationContext()
                .getSharedPreferences("appPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appPreference.edit();
        editor.putString("consumerid", etEmail.getText().toString());
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
        // Strips parentheses, spaces and hyphens, the same characters getPhoneNumberEntered
        // removes.
        AppPreferenceHelper.setMobileNumber(this.getContext(), etPhoneNumber.getText().toString().replaceAll("[() -]", ""));
        AppPreferenceHelper.setspinnerPosition(getContext(), positionOfDriverSelected);
        Utils.contactSet = true;
        if (AppPreferenceHelper.getCurrentlySelectedService(getContext()) == 3) {
            ((TowServiceActivity) getActivity()).setContactText(etFirstName.getText().toString() + " " +
                    etLastName.getText().toString());
            ((TowServiceActivity) getActivity()).toggleRequestButton();
            getConsumerApplication().getInstance().createDTXAction("Driver Details: "
                    + etFirstName.getText().toString() + " " +
                    etLastName.getText().toString());
        } else {
            ((MainActivity) getActivity()).setContactText(etFirstName.getText().toString() + " " +
                    etLastName.getText().toString());
            ((MainActivity) getActivity()).toggleRequestButton();
            getConsumerApplication().getInstance().createDTXAction("Driver Details: "
                    + etFirstName.getText().toString() + " " +
                    etLastName.getText().toString());
        }

        continueToConfirmationActivity();
    }

    /**
     * Created once and cached, so the spinner always gets the same listener instance.
     */
    private AdapterView.OnItemSelectedListener getOnSelectedDriverListener() {
        if (mOnSelectedDriverListener == null) {
            mOnSelectedDriverListener = new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Updates which fields show, then calls checkEditTextFields, which adds
                    // another set of watchers and refreshes the button for the new mode.
                    handleViewsOnNameSelected(i);
                    checkEditTextFields();
                }


                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            };
        }
        return mOnSelectedDriverListener;
    }


    /**
     * Position 0 clears the choice and hides the contact block. A positive position shows the
     * block for phone and email and hides the name fields, so the selected-driver path applies.
     * The position is recorded only when it does not exceed the list size: a list of 2 accepts 1
     * or 2. For one app id without VZW benefits, payment is hidden and the guest flag cleared.
     */
    private void handleViewsOnNameSelected(int i) {
        if (i > 0) {
            llEditFieldHolder.setVisibility(View.VISIBLE);
            if (i < spSelectDriverArrayList.size()) {
                positionOfDriverSelected = i;
            }
            if (i == spSelectDriverArrayList.size()) {
                positionOfDriverSelected = i;
            }
            etFirstName.setVisibility(View.GONE);
            etLastName.setVisibility(View.GONE);
            if (!mVZWHasBenefits && "com.syvadex.AARP".contains(getString(R.string.app_id_verizon))) {
                llPaymentDetails.setVisibility(View.GONE);
                AppPreferenceHelper.setContinueAsGuest(this.getContext(), false);
            }

        } else {
            positionOfDriverSelected = 0;
            llEditFieldHolder.setVisibility(View.GONE);

        }

    }

    /**
     * First name is checked before last name, and the else-if stops at the first failure, so only
     * the first bad field gets an error.
     */
    private boolean validateView() {

        if (!validateFieldWithRegex(etFirstName, getString(R.string.first_name_error_message),
                getString(R.string.first_name_regex))) {
            return false;
        } else if (!validateFieldWithRegex(etLastName, getString(R.string.last_name_error_message), getString(R.string.last_name_regex))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Trims the text, then matches the whole value against the pattern; on failure the error is
     * shown on the field and false is returned.
     */
    public boolean validateFieldWithRegex(@NonNull EditText editText, String errorMessage, String field_regex) {
        String editTextValue = editText.getText().toString().trim();
        boolean valid = editTextValue.matches(field_regex);
        if (valid) {
            return true;
        } else {
            editText.setError(errorMessage);
        }
        return false;
    }


    /**
     * Empty text, a length other than 14, or a pattern mismatch sets the error. The length is read
     * from the untrimmed text, and 14 is the size of "(555) 123-4567": parentheses around three
     * digits, a space, three digits, a hyphen and four digits.
     */
    private boolean validatePhoneNumberView(EditText editText, String errorMessage) {
        if (editText.getText().toString() == null || editText.getText().toString().trim().equals("")) {
            editText.setError(errorMessage);
        } else if (editText.getText().toString().length() != 14) {
            editText.setError(errorMessage);
        } else if (editText.getText().toString().matches(getString(R.string.mobilenumber_regex))) {
            return true;
        } else {
            editText.setError(errorMessage);
        }
        return false;
    }

    /**
     * The trimmed email must match the resource email pattern as a whole.
     */
    public boolean validateEmailWithRegex(EditText editText, String errorMessage) {
        if (editText.getText().toString().trim().matches(getString(R.string.email_regex))) {
            return true;
        }
        editText.setError(errorMessage);
        return false;
    }

    /**
     * Runs every check without stopping, so each bad field shows its own error after one tap. The
     * card number must pass the checksum in validate; ZIP and expiry are not checked here.
     */
    private boolean validateInputFieldForOtherDriver() {

        boolean isValidate = true;

        if (!validateView()) {
            isValidate = false;
        }
        if (!validatePhoneNumberView(etPhoneNumber, PHONE_NUMBER_VALIDATION_ERROR_MESSAGE)) {
            isValidate = false;
        }
        if (!validateEmailWithRegex(etEmail, EMAIL_VALIDATION_ERROR_MESSAGE)) {
            isValidate = false;
        }
        if (!validate(etCardNumber.getText().toString())) {
            etCardNumber.setError(CREDITCARD_VALIDATION_ERROR_MESSAGE);
            isValidate = false;
        }
        return isValidate;
    }

    /**
     * Only phone and email apply on the selected-driver path, and both run so both errors can show
     * at once.
     */
    private boolean validateInputFieldForSelectedDriver() {
        boolean isValidate = validatePhoneNumberView(etPhoneNumber, PHONE_NUMBER_VALIDATION_ERROR_MESSAGE);
        if (!validateEmailWithRegex(etEmail, EMAIL_VALIDATION_ERROR_MESSAGE)) {
            isValidate = false;
        }
        return isValidate;
    }

    /**
     * There are three cases: typed contact, chosen driver, or nothing chosen. A typed contact
     * enables the button when all six text fields are non-blank and both a month and a year are
     * chosen, or, for a valid user, when the four contact fields are filled. A chosen driver needs
     * only email and phone. Otherwise the button gets the grey style and stops taking clicks.
     */
    public void toggleNextButton() {
        if (etFirstName.getVisibility() == View.VISIBLE) {
            if (etEmail.getText().toString().trim().length() > 0 &&
                    etPhoneNumber.getText().toString().trim().length() > 0 &&
                    etFirstName.getText().toString().trim().length() > 0 &&
                    etLastName.getText().toString().trim().length() > 0 &&
                    etCardNumber.getText().toString().trim().length() > 0 &&
                    etZipCode.getText().toString().trim().length() > 0 &&
                    monthSelected != null &&
                    yearSelected != null &&
                    !monthSelected.equalsIgnoreCase("") &&
                    !yearSelected.equalsIgnoreCase("")
            ) {
                btnConfirmContact.setBackgroundResource(R.drawable.card_view_border_loginbtn);
                btnConfirmContact.setTextColor(getResources().getColor(R.color.primary));
                btnConfirmContact.setClickable(true);
                btnConfirmContact.setEnabled(true);
            } else if (AppPreferenceHelper.isValidUser(this.getContext()) && etEmail.getText().toString().trim().length() > 0 &&
                    etPhoneNumber.getText().toString().trim().length() > 0 &&
                    etFirstName.getText().toString().trim().length() > 0 &&
                    etLastName.getText().toString().trim().length() > 0
            ) {
                btnConfirmContact.setBackgroundResource(R.drawable.card_view_border_loginbtn);
                btnConfirmContact.setTextColor(getResources().getColor(R.color.primary));
                btnConfirmContact.setClickable(true);
                btnConfirmContact.setEnabled(true);
            } else {
                btnConfirmContact.setClickable(false);
                btnConfirmContact.setBackgroundResource(R.drawable.button_border_grey);
                btnConfirmContact.setTextColor(getResources().getColor(R.color.text_color_new));
            }
        } else if (positionOfDriverSelected > 0) {
            if ((etEmail.getText().toString().trim().length() > 0)
                    && (etPhoneNumber.getText().toString().trim().length() > 0)
                    ) {
                btnConfirmContact.setBackgroundResource(R.drawable.card_view_border_loginbtn);
                btnConfirmContact.setTextColor(getResources().getColor(R.color.primary));
                btnConfirmContact.setClickable(true);
                btnConfirmContact.setEnabled(true);
            } else {
                btnConfirmContact.setClickable(false);
                btnConfirmContact.setBackgroundResource(R.drawable.button_border_grey);
                btnConfirmContact.setTextColor(getResources().getColor(R.color.text_color_new));
            }
        } else {
            btnConfirmContact.setClickable(false);
            btnConfirmContact.setBackgroundResource(R.drawable.button_border_grey);
            btnConfirmContact.setTextColor(getResources().getColor(R.color.text_color_new));
        }
    }


    /**
     * Attaches watchers that call toggleNextButton on every change, then refreshes the button
     * once; watchers are never removed, so each call adds another full set.
     */
    public void checkEditTextFields() {
        etFirstName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                toggleNextButton();
            }
        });
        etLastName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                toggleNextButton();
            }
        });
        etEmail.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                toggleNextButton();
            }
        });

        // After each edit the card number is matched against the brand patterns in order. The
        // first match shows that brand's icon here and on the host screen and hides the generic
        // card layout, while no match shows the generic layout and hides the icon.
        etCardNumber.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().matches(getString(R.string.VISA))) {
                    ic_selected_card.setVisibility(View.VISIBLE);
                    ic_selected_card.setImageResource(R.drawable.ic_visa);
                    llCardView.setVisibility(View.INVISIBLE);
                    if (AppPreferenceHelper.getCurrentlySelectedService(getContext()) == 3) {
                        ((TowServiceActivity) getActivity()).setIvPaymentImage(R.drawable.ic_visa);
                    } else {
                        ((MainActivity) getActivity()).setIvPaymentImage(R.drawable.ic_visa);
                    }
                } else if (s.toString().trim().matches(getString(R.string.MASTERCARD))) {
                    ic_selected_card.setVisibility(View.VISIBLE);
                    ic_selected_card.setImageResource(R.drawable.ic_m_c);
                    llCardView.setVisibility(View.INVISIBLE);
                    if (AppPreferenceHelper.getCurrentlySelectedService(getContext()) == 3) {
                        ((TowServiceActivity) getActivity()).setIvPaymentImage(R.drawable.ic_m_c);
                    } else {
                        ((MainActivity) getActivity()).setIvPaymentImage(R.drawable.ic_m_c);
                    }
                } else if (s.toString().trim().matches(getString(R.string.AMERICAN_EXPRESS))) {
                    ic_selected_card.setVisibility(View.VISIBLE);
                    ic_selected_card.setImageResource(R.drawable.ic_amex);
                    llCardView.setVisibility(View.INVISIBLE);
                    if (AppPreferenceHelper.getCurrentlySelectedService(getContext()) == 3) {
                        ((TowServiceActivity) getActivity()).setIvPaymentImage(R.drawable.ic_amex);
                    } else {
                        ((MainActivity) getActivity()).setIvPaymentImage(R.drawable.ic_amex);
                    }
                } else if (s.toString().trim().matches(getString(R.string.DISCOVER))) {
                    ic_selected_card.setVisibility(View.VISIBLE);
                    ic_selected_card.setImageResource(R.drawable.ic_discover);
                    llCardView.setVisibility(View.INVISIBLE);
                    if (AppPreferenceHelper.getCurrentlySelectedService(getContext()) == 3) {
                        ((TowServiceActivity) getActivity()).setIvPaymentImage(R.drawable.ic_discover);
                    } else {
                        ((MainActivity) getActivity()).setIvPaymentImage(R.drawable.ic_discover);
                    }
                } else {
                    llCardView.setVisibility(View.VISIBLE);
                    ic_selected_card.setVisibility(View.GONE);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                toggleNextButton();
            }
        });

        // This text field only refreshes the button; the expiry value itself comes from the month
        // and year spinners.
        expiryEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                toggleNextButton();
            }
        });
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                toggleNextButton();
            }
        });
        etZipCode.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                toggleNextButton();
            }
        });
        toggleNextButton();
    }


    /**
     * Reads the request from the application on every call, so it reflects any request the
     * confirmation paths set back.
     */
    public ARSSDKServiceRequest getARSSDKServiceRequest() {
        return this.getConsumerApplication().getARSSDKServiceRequest();
    }

    /**
     * Removes hyphens, parentheses and spaces, leaving the digits and any other characters the
     * user typed.
     */
    private String getPhoneNumberEntered() {
        return etPhoneNumber.getText().toString().replaceAll("[-() ]", "");
    }

    /**
     * Reverses getPhoneNumberEntered for a digit string: "5551234567" becomes "(555) 123-4567".
     * Input shorter than six characters makes substring throw.
     */
    private String formatSavedPhoneNumber(String phoneNumberSaved) {
        return "(" + phoneNumberSaved.substring(0, 3) + ") " + phoneNumberSaved.substring(3, 6) + "-" + phoneNumberSaved.substring(6);
    }

    /**
     * Created once and cached, so initView and initiatePaymentView attach the same listener.
     */
    private View.OnClickListener getCameraButtonClickListener() {
        if (mOnCameraButtonClickListener == null) {
            mOnCameraButtonClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onScanPress(view);
                }
            };
        }
        return mOnCameraButtonClickListener;
    }

    /**
     * Position 0 counts as no choice and is stored as empty; position i picks monthList.get(i -
     * 1), so position 3 gives "03". Every change refreshes the button.
     */
    private AdapterView.OnItemSelectedListener getOnMonthSelectedListener() {
        if (mOnMonthSelectedListener == null) {
            mOnMonthSelectedListener = new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) {
                        monthSelected = monthList.get(i - 1);
                        toggleNextButton();
                    } else {
                        monthSelected = "";
                        toggleNextButton();
                    }
                }


                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    monthSelected = "";
                    toggleNextButton();
                }
            };
        }
        return mOnMonthSelectedListener;
    }

    /**
     * Uses the same one-step offset as the month listener, so position 1 is the current year.
     */
    private AdapterView.OnItemSelectedListener getOnYearSelectedListener() {
        if (mOnYearSelectedListener == null) {
            mOnYearSelectedListener = new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) {
                        yearSelected = yearList.get(i - 1);
                        toggleNextButton();
                    } else {
                        yearSelected = "";
                        toggleNextButton();
                    }
                }


                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    yearSelected = "";
                    toggleNextButton();
                }
            };
        }
        return mOnYearSelectedListener;
    }

    /*Card Scanner*/
    private final int MY_SCAN_REQUEST_CODE = 100;
    private ARSCCardInfo arscCardInfo = null;

    /**
     * Starts the card.io scanner. It requires the expiry date along with the number, asks for no
     * CVV, postal code or holder name, and still allows typing the card by hand. It also hides the
     * library logo and keeps the app theme. The result returns to onActivityResult with
     * MY_SCAN_REQUEST_CODE.
     */
    public void onScanPress(View v) {
        Intent scanIntent = new Intent(this.getContext(), CardIOActivity.class);

        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_RESTRICT_POSTAL_CODE_TO_NUMERIC_ONLY, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CARDHOLDER_NAME, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, true);
        startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 clears the saved has-benefit flag; every result then runs the card
        // handling below.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            AppPreferenceHelper.setHasbenefit(this.getContext(), false);
        }
        String resultDisplayStr = "";
        String expMonth = "";
        String expYear = "";
        // Only a result carrying a scan fills the strings; anything else, such as a cancelled
        // scan, leaves them empty.
        if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            resultDisplayStr = scanResult.cardNumber;
            int month = scanResult.expiryMonth;
            // Months up to 9 are padded to two digits so they match monthList; 7 becomes "07".
            if (month <= 9) {
                expMonth = "0" + Integer.toString(month);
            } else {
                expMonth = Integer.toString(month);
            }
            expYear = Integer.toString(scanResult.expiryYear);
        }

        // The card field is always overwritten, so an empty result clears it and resets both
        // expiry spinners to position 0.
        etCardNumber.setText(resultDisplayStr);
        if (!resultDisplayStr.equalsIgnoreCase("")) {
            // The positions include the one-step offset the spinner listeners undo: a scanned
            // month "07" sits at list index 6 and selects position 7.
            spSelectMonth.setSelection(getSpinnerPosition(expMonth, monthList));
            spSelectYear.setSelection(getSpinnerPosition(expYear, yearList));
        } else {
            spSelectMonth.setSelection(0);
            spSelectYear.setSelection(0);
        }

    }

    /**
     * Returns the matching index plus one, to line up with the spinner positions the month and
     * year listeners read. When nothing matches, count stays 0 and position 1, the first list
     * entry, is returned; a scanned year outside the 21-year list therefore selects the current
     * year.
     */
    private int getSpinnerPosition(String data, ArrayList<String> list) {
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (data.equalsIgnoreCase(list.get(i))) {
                count = i;
                break;
            }
        }
        count = count + 1;
        return count;
    }

    // Luhn checksum over the card number digits
    public static boolean validate(String number) {
        // Walks the digits from the rightmost, j = 0, adding the even-step digits as they are and
        // doubling the odd-step ones, with sumDigits folding two-digit products. Worked example:
        // 79927398713 read right to left gives 3+7+9+7+9+7 = 42 from the plain digits and
        // 2+7+6+4+9 = 28 from the doubled ones, a total of 70; that divides by 10, so it is valid.
        int i = number.length();
        int nSum = 0;
        for (int j = 0; j < number.length(); j++) {

            // Subtracting '0' turns the character into its digit value, counting from the end of
            // the string.
            int d = number.charAt(i - j - 1) - '0';

            if (j % 2 == 0) {
                nSum += d;
            } else {
                nSum += sumDigits(2 * d);
            }
        }
        return (nSum % 10 == 0);
    }

    /**
     * Adds the tens and units digits, which holds for the 0 to 18 products validate passes; 16
     * gives 6 + 1 = 7.
     */
    private static int sumDigits(int n) {
        return n % 10 + n / 10;
    }
}
