package com.syvadex.arsconsumer;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.syvadex.ars.roadsideservices.SDKListener;
import com.syvadex.ars.roadsideservices.models.ARSSDKError;
import com.syvadex.ars.roadsideservices.models.ARSVehicle;
import com.syvadex.ars.roadsideservices.models.request.ARSGetBenefitsRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSGetVehicleMakesRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSGetVehicleModelsRequest;
import com.syvadex.ars.roadsideservices.models.response.ARSGetBenefitsResponse;
import com.syvadex.arsconsumer.model.BenefitsInfoModel;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumer.util.NetworkValidation;
import com.syvadex.arsconsumer.util.Utils;
import com.syvadex.arsconsumerui.fragment.VehicleDetailsFragment;
import com.syvadex.arsconsumerui.listener.OnMakeSpinnerSelectedListener;
import com.syvadex.arsconsumerui.listener.OnYearSpinnerSelectedListener;
import com.syvadex.arsconsumerui.model.ColorListItem;
import com.syvadex.arsconsumerui.view.ActivityActionButton;
import com.syvadex.arsconsumerui.view.ColorSpinner;
import com.syvadex.arsconsumerui.view.StringSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * This class provides the UI to accept the specific details of the disabled vehicle such as year, make, model,
 * and color.
 */
public class VehicleDetailsActivity extends RoadsideFlowActivity {
    private static final String TAG = "VehicleDetailsActivity";

    private VehicleDetailsFragment mVehicleDetailsFragment;

    private StringSpinner spVehicleYear;
    private StringSpinner spVehicleMake;
    private StringSpinner spVehicleModel;
    private ColorSpinner csVehicleColor;
    private ActivityActionButton bNext;

    private ProgressBar pbLoading;
    private String mSessionId;

    private ArrayList<ColorListItem> mColorListItems;

    private String mSelectedColor = null;

    private ConsumerApplication mConsumerApplication;

    /**
     * True when an existing request is being edited. While true, each spinner init reselects the
     * value saved by setVehicleInfo1. initModelSpinnerFromList clears it once the model is
     * restored, so later list reloads keep the user's own choices.
     */
    private boolean setupForEditing = false;

    /**
     * Returns the selected vehicle's color.
     *
     * @return selected vehicle's color
     */
    public String getSelectedColor() {
        return mSelectedColor;
    }

    /**
     * Returns the Consumer application instance associated with this class.
     *
     * @return Consumer application instance associated with this class
     */
    @Override
    public ConsumerApplication getConsumerApplication() {
        return (ConsumerApplication) getApplication();
    }

    /**
     * Returns the vehicle year spinner instance associated with this class.
     *
     * @return vehicle year spinner instance associated with this class
     */
    public StringSpinner getVehicleYearSpinner() {
        return spVehicleYear;
    }

    /**
     * Returns the vehicle make spinner instance associated with this class.
     *
     * @return vehicle make spinner instance associated with this class
     */
    public StringSpinner getVehicleMakeSpinner() {
        return spVehicleMake;
    }

    /**
     * Returns the vehicle model  spinner instance associated with this class.
     *
     * @return vehicle model spinner instance associated with this class
     */
    public StringSpinner getVehicleModelSpinner() {
        return spVehicleModel;
    }

    /**
     * Returns the vehicle color spinner instance associated with this class.
     *
     * @return vehicle color spinner instance associated with this class
     */
    public ColorSpinner getVehicleColorSpinner() {
        return csVehicleColor;
    }

    /**
     * Gather year information that's used to initialize the year spinner.
     */
    public void getYearInfo() {
        // Without the network check nothing happens here, and the year spinner keeps whatever it
        // held before.
        if (getConsumerApplication().shouldMakeNetworkRequest() && NetworkValidation.validateDataConnectionAvailable(this)) {
            ArrayList<String> yearList = new ArrayList<String>();
            // Years run from 1970 through the current year plus one, inclusive. A current year of
            // N gives N - 1968 entries, with the newest last.
            int mYear = 1970;
            Calendar cal = Calendar.getInstance();
            int curyear = cal.get(Calendar.YEAR);
            do {
                yearList.add(Integer.toString(mYear));
                initYearSpinnerFromList(yearList);
                pbLoading.setVisibility(View.GONE);
            } while ((++mYear) <= (curyear + 1));
        }
    }

    /**
     * Gather vehicle make information by making a network call to the vehicle make endpoint.
     *
     * @param mYear Selected year
     */
    public void getMakeInfo(int mYear) {
        if (getConsumerApplication().shouldMakeNetworkRequest() && NetworkValidation.validateDataConnectionAvailable(this)) {
            ARSGetVehicleMakesRequest request = new ARSGetVehicleMakesRequest();
            request.setAccessToken(AppPreferenceHelper.getRescueAccessToken(VehicleDetailsActivity.this));
            request.setAppId("AAR");
            request.setYear(mYear);

            // The callbacks arrive after this method returns. The progress bar, made visible by
            // the year listener, is hidden in both outcomes.
            getConsumerApplication().getARSSDKServiceRequest().getVehicleMake(request, new SDKListener<String[]>() {
                @Override
                public void onSuccess(String[] vehicleMakeArList) {
                    initMakeSpinnerFromList(Arrays.asList(vehicleMakeArList));
                    pbLoading.setVisibility(View.GONE);
                }

                @Override
                public void onError(ARSSDKError e) {
                    Log.d(TAG, e.getErrorMessage());
                    pbLoading.setVisibility(View.GONE);
                    // Any exception thrown while opening the customer care dialog is discarded, so
                    // the callback always returns normally.
                    try{
                        Utils.callCustomerCareDialog(VehicleDetailsActivity.this);
                    }catch (Exception ex){

                    }
                }
            });
        }
    }

    /**
     * Gather vehicle models information that's used to initialize the model spinner.
     *
     * @param mYear Vehicle's year
     * @param mMake Vehicle's make
     */
    public void getModelInfo(int mYear, String mMake) {
        if (getConsumerApplication().shouldMakeNetworkRequest() && NetworkValidation.validateDataConnectionAvailable(this)) {
            ARSGetVehicleModelsRequest request = new ARSGetVehicleModelsRequest();
            request.setAccessToken(AppPreferenceHelper.getRescueAccessToken(VehicleDetailsActivity.this));
            request.setAppId("AAR");
            request.setYear(mYear);
            request.setMake(mMake);

            getConsumerApplication().getARSSDKServiceRequest().getVehicleModel(request, new SDKListener<String[]>() {
                @Override
                public void onSuccess(String[] VehicleModelArr) {
                    if (VehicleModelArr != null) {
                        // The model selection is moved back to the first entry before the list is
                        // replaced.
                        spVehicleModel.setSelection(0);
                        initModelSpinnerFromList(Arrays.asList(VehicleModelArr));
                        pbLoading.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(ARSSDKError e) {
                    Log.d(TAG, e.getErrorMessage());
                    pbLoading.setVisibility(View.GONE);
                    try{
                        Utils.callCustomerCareDialog(VehicleDetailsActivity.this);
                    }catch (Exception ex){

                    }
                }
            });
        }
    }

    /**
     * Gather the color list that's used to initialize the color spinner.
     *
     * @return Array list of color list that's used in initializing the color spinner
     */
    public ArrayList<ColorListItem> getColorListItems() {
        // The colors are fetched once and cached. Later calls return the same list instance.
        if(mColorListItems == null) {
            mColorListItems = ARSConfig.getVehicleColors();
        }

        return mColorListItems;
    }

    /**
     * Initialize the color spinner.
     */
    public void getColorInfo() {
        csVehicleColor.addSpinnerData(getColorListItems());
        csVehicleColor.update();
        // A saved color is matched case-insensitively by name. It is applied only on the first
        // setup of an edit.
        if(setupForEditing && AppPreferenceHelper.getVehicleInfo1(this).getColor() != null) {
            ColorListItem cli = getColorListItemFromName(AppPreferenceHelper.getVehicleInfo1(this).getColor().toString());
            int position = csVehicleColor.getPosition(cli);
            csVehicleColor.setSelection(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_details);
        initView();
        // get consumer application and session id
        mConsumerApplication = getConsumerApplication();
        mSessionId = getConsumerApplication().getSessionId();
        // If user has already signed into app and is not editing a request
        if (AppPreferenceHelper.getIsLoggedIn(this) && !AppPreferenceHelper.isEditingRequest(this)) {
            ARSGetBenefitsRequest arsGetBenefitsRequest = new ARSGetBenefitsRequest();
            arsGetBenefitsRequest.setAccessToken(AppPreferenceHelper.getRescueAccessToken(this));
            arsGetBenefitsRequest.setAppId("AAR");
            arsGetBenefitsRequest.setSessionId(AppPreferenceHelper.getRescueSessionId(this));
            // The benefits lookup runs asynchronously. The year list below is built without
            // waiting for it.
            getConsumerApplication().getARSSDKServiceRequest().getBenefits(arsGetBenefitsRequest, new SDKListener<ARSGetBenefitsResponse>() {
                @Override
                public void onSuccess(ARSGetBenefitsResponse response) {
                    BenefitsInfoModel benefitsInfoModel = new BenefitsInfoModel();
                    // Tow price starts as shown. It is switched off again only when a non-null
                    // response arrives.
                    AppPreferenceHelper.setShowTowPrice(VehicleDetailsActivity.this, true);
                    if (response != null) {
                        AppPreferenceHelper.setHasbenefit(VehicleDetailsActivity.this, true);
                        AppPreferenceHelper.setShowTowPrice(VehicleDetailsActivity.this, false);
                        // Benefit details are copied into the model only when the literal
                        // "com.syvadex.AARP" contains one of the two app id resource strings.
                        if("com.syvadex.AARP".contains(getString(R.string.app_id_amc)) || "com.syvadex.AARP".contains(getString(R.string.app_id_verizon))) {
                            getConsumerApplication().getARSSDKServiceRequest().setBenefitsInfoModel(response);
                            benefitsInfoModel.setSPDUserVehicleInfoArr(response.getServices());
                            benefitsInfoModel.setSPDDriverInfoArr(response.getOperators());
                            benefitsInfoModel.setSPDVehicleMaxCoverageArr(response.getVehicles());
                            benefitsInfoModel.setHasBenefits(true);
                        }
                    } else {
                        // A null response still counts as a successful call, so the benefits error
                        // flag is cleared rather than set.
                        AppPreferenceHelper.setBenefitsError(VehicleDetailsActivity.this, false);
                    }
                    if (!benefitsInfoModel.getSPDVehicleMaxCoverageArr().isEmpty() && Integer.parseInt(benefitsInfoModel.getSPDVehicleMaxCoverageArr().get(0).getCoverageAmount()) <= 0) {
                        benefitsInfoModel.setHasBenefits(false);
                    }
                }

                @Override
                public void onError(ARSSDKError e) {
                    // A failed lookup hides the tow price and records a benefits error for later
                    // screens.
                    AppPreferenceHelper.setShowTowPrice(VehicleDetailsActivity.this, false);
                    AppPreferenceHelper.setBenefitsError(VehicleDetailsActivity.this, true);
                }
            });
        }
        getYearInfo();
        mVehicleDetailsFragment.toggleNextButton();
    }

    /**
     * Initialize views that'll be used by this activity.
     */
    private void initView() {
        mVehicleDetailsFragment = (VehicleDetailsFragment) this.getSupportFragmentManager().findFragmentById(R.id.vehicleDetailsFragment);

        bNext = (ActivityActionButton) findViewById(R.id.bNext);
        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);

        spVehicleYear = mVehicleDetailsFragment.getVehicleYearSpinner();
        spVehicleMake = mVehicleDetailsFragment.getVehicleMakeSpinner();
        spVehicleModel = mVehicleDetailsFragment.getVehicleModelSpinner();
        csVehicleColor = mVehicleDetailsFragment.getVehicleColorSpinner();

        mVehicleDetailsFragment.setActivityActionButton(bNext);

        mVehicleDetailsFragment.setOnYearSpinnerSelectedListener(getOnYearSpinnerSelectedListener());

        mVehicleDetailsFragment.setOnMakeSpinnerSelectedListener(getOnMakeSpinnerSelectedListener());

        // initialize the vehicle details fragment's view
        initYearSpinnerFromList(null);
        // These empty inits run before setupForEditing is assigned, so no saved value is selected
        // and the flag is not cleared here.
        initMakeSpinnerFromList(null);
        initModelSpinnerFromList(null);

        // This must be set before getColorInfo and before the year list loads, because both read
        // it to restore the saved vehicle.
        setupForEditing = getConsumerApplication().isEditingRequest();

        getColorInfo();

        bNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The vehicle is built from the fragment's current selections and stored. When
                // this screen is reopened for editing, the spinners read it back from here.
                ARSVehicle ars = new ARSVehicle();
                ars.setYear(String.valueOf(mVehicleDetailsFragment.getSelectedYear()));
                ars.setMake(mVehicleDetailsFragment.getSelectedMake());
                ars.setModel(mVehicleDetailsFragment.getSelectedModel());
                ars.setColor(mVehicleDetailsFragment.getSelectedColor());
                AppPreferenceHelper.setVehicleInfo1(VehicleDetailsActivity.this, ars);

                // When editing, the next screen is redirected to confirmation. The name has to be
                // set before navigateToNextActivity to take effect.
                if(getConsumerApplication().isEditingRequest()){
                    bNext.setActivityName("mvp.view.RescueDetailsConfirmationActivity");
                }
                bNext.navigateToNextActivity();
            }
        });

    }

    /**
     * Return the color list item instance associated with the supplied color value.
     *
     * @param colorName Color value
     * @return Color list item instance associated with the supplied color value.
     */
    private ColorListItem getColorListItemFromName(String colorName) {
        // Returns the first entry whose name matches, ignoring case, or null if none does.
        for(ColorListItem cli : getColorListItems()) {
            if(cli.getName().equalsIgnoreCase(colorName)) {
                return cli;
            }
        }
        return null;
    }

    /**
     * Initialize the year spinner with the list of supplied vehicle year values.
     *
     * @param yearList List of vehicle year values
     */
    private void initYearSpinnerFromList(List<String> yearList) {
        //Set up yearList spinner.
        mVehicleDetailsFragment.initYearSpinnerFromList(yearList);

        // The year is looked up by its string form in the freshly loaded list.
        if(setupForEditing) {
            int position = spVehicleYear.getPosition(AppPreferenceHelper.getVehicleInfo1(this).getYear());
            spVehicleYear.setSelection(position);
        }
    }

    /**
     * Initialize the make spinner with the list of supplied vehicle make values.
     *
     * @param makeList List of vehicle make values
     */
    private void initMakeSpinnerFromList(List<String> makeList) {
        mVehicleDetailsFragment.initMakeSpinnerFromList(makeList);

        // The make is restored from the saved vehicle each time the make list loads, as long as
        // editing setup is still in progress.
        if(setupForEditing) {
            int position = spVehicleMake.getPosition(AppPreferenceHelper.getVehicleInfo1(this).getMake());
            spVehicleMake.setSelection(position);
        }
    }

    /**
     * Initialize the model spinner with the list of supplied vehicle model values.
     *
     * @param modelList List of vehicle model values
     */
    private void initModelSpinnerFromList(List<String> modelList) {
        mVehicleDetailsFragment.initModelSpinnerFromList(modelList);
        // The model list is the last to load in the year, make, model chain. Restoring it ends
        // editing setup, so the flag is cleared here.
        if(setupForEditing) {
            int position = spVehicleModel.getPosition(AppPreferenceHelper.getVehicleInfo1(this).getModel());
            spVehicleModel.setSelection(position);
            setupForEditing = false;
        }
    }

    /**
     * Returns the listener that shows the progress bar and loads the makes for the selected year.
     *
     * @return year spinner selection listener
     */
    private OnYearSpinnerSelectedListener getOnYearSpinnerSelectedListener() {
        return new OnYearSpinnerSelectedListener() {
            @Override
            public void onYearSpinnerSelected(int yearValue) {
                // The progress bar is shown before the request. It is hidden by the make request's
                // callbacks.
                pbLoading.setVisibility(View.VISIBLE);
                getMakeInfo(yearValue);
            }
        };
    }

    /**
     * Returns the listener that shows the progress bar and loads the models for the selected make.
     *
     * @return make spinner selection listener
     */
    private OnMakeSpinnerSelectedListener getOnMakeSpinnerSelectedListener() {
        return new OnMakeSpinnerSelectedListener() {
            @Override
            public void onMakeSelected(int year, String make) {
                pbLoading.setVisibility(View.VISIBLE);
                getModelInfo(year, make);
            }
        };
    }
}
