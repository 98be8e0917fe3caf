/*
 * Collects a vehicle's year, make, model and color by driving a VehicleDetailsFragment, which owns
 * the spinners, and feeding it data. onCreate builds the views, wires the listeners and loads the
 * color list, and each onResume rebuilds the year list. Picking a year calls getMakeInfo, whose
 * SDK callback fills the make spinner. Picking a make calls getModelInfo, which fills the model
 * spinner, so data runs year, then make, then model. Each network-backed step runs only when the
 * application allows requests and a data connection is available, and an SDK error opens an error
 * dialog.
 */
package com.syvadex.arsconsumer;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.syvadex.ars.roadsideservices.SDKListener;
import com.syvadex.ars.roadsideservices.models.ARSSDKError;
import com.syvadex.ars.roadsideservices.models.request.ARSGetVehicleMakesRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSGetVehicleModelsRequest;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumer.util.NetworkValidation;
import com.syvadex.arsconsumerui.fragment.VehicleDetailsFragment;
import com.syvadex.arsconsumerui.listener.OnMakeSpinnerSelectedListener;
import com.syvadex.arsconsumerui.listener.OnYearSpinnerSelectedListener;
import com.syvadex.arsconsumerui.model.ColorListItem;
import com.syvadex.arsconsumerui.view.ARSDialog;
import com.syvadex.arsconsumerui.view.ActivityActionButton;
import com.syvadex.arsconsumerui.view.ColorSpinner;
import com.syvadex.arsconsumerui.view.StringSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class VehicleRegistrationActivity extends RoadsideFlowActivity {
    /**
     * Found in initView, and every later method uses it, so initView must run before onResume or
     * any spinner callback.
     */
    private VehicleDetailsFragment mVehicleDetailsFragment;

    private StringSpinner spVehicleYear;
    private StringSpinner spVehicleMake;
    private StringSpinner spVehicleModel;
    private ColorSpinner csVehicleColor;
    private ActivityActionButton aabtnRegisterVehicle;

    /**
     * Returns the Consumer application instance associated with this class.
     *
     * @return consumer application instance
     */
    @Override
    public ConsumerApplication getConsumerApplication() {
        return (ConsumerApplication) getApplication();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_registration);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not just once, so coming back to this screen rebuilds the
        // year spinner from scratch.
        getYearInfo();
        mVehicleDetailsFragment.toggleNextButton();
    }

    /**
     * Initialize views that'll be used by this activity.
     */
    private void initView() {
        // The fragment must be present in activity_vehicle_registration under this id, since every
        // later call goes through it.
        mVehicleDetailsFragment = (VehicleDetailsFragment) this.getSupportFragmentManager().findFragmentById(R.id.vehicleDetailsFragment);

        // Initialize the views from the vehicle details fragment view
        spVehicleYear = mVehicleDetailsFragment.getVehicleYearSpinner();
        spVehicleMake = mVehicleDetailsFragment.getVehicleMakeSpinner();
        spVehicleModel = mVehicleDetailsFragment.getVehicleModelSpinner();
        csVehicleColor = mVehicleDetailsFragment.getVehicleColorSpinner();
        aabtnRegisterVehicle = (ActivityActionButton) findViewById(R.id.aabtnRegisterVehicle);

        // The fragment gets the register button so that toggleNextButton in onResume can act on
        // it.
        mVehicleDetailsFragment.setActivityActionButton(aabtnRegisterVehicle);

        // These listeners chain the network lookups: a year choice loads makes, and a make choice
        // loads models.
        mVehicleDetailsFragment.setOnYearSpinnerSelectedListener(getOnYearSpinnerSelectedListener());
        mVehicleDetailsFragment.setOnMakeSpinnerSelectedListener(getOnMakeSpinnerSelectedListener());

        // initialize spinners
        mVehicleDetailsFragment.initYearSpinnerFromList(null);
        mVehicleDetailsFragment.initMakeSpinnerFromList(null);
        mVehicleDetailsFragment.initModelSpinnerFromList(null);

        // initialize color spinner
        getColorInfo();
    }

    public VehicleDetailsFragment getVehicleDetailsFragment() {
        return mVehicleDetailsFragment;
    }

    /**
     * Gather year information that's used to initialize the year spinner.
     */
    public void getYearInfo() {
        // If either check fails, nothing is loaded and the year spinner keeps the list it got in
        // initView.
        if (getConsumerApplication().shouldMakeNetworkRequest() && NetworkValidation.validateDataConnectionAvailable(this)) {
            ArrayList<String> yearList = new ArrayList<String>();
            // For calendar year Y the loop adds 1970 through Y+1, which is Y-1968 entries, and the
            // do-while always adds 1970 even if the bound were lower.
            int mYear = 1970;
            Calendar cal = Calendar.getInstance();
            int curyear = cal.get(Calendar.YEAR);
            do {
                yearList.add(Integer.toString(mYear));
                // The fragment is given the list again after every addition, so only the last
                // call, holding the full list, decides the final contents.
                mVehicleDetailsFragment.initYearSpinnerFromList(yearList);
            } while ((++mYear) <= (curyear + 1));
        }
    }

    /**
     * Gather vehicle make information by making a network call to the vehicle make endpoint.
     *
     * @param year Selected year
     */
    public void getMakeInfo(int year) {
        if (getConsumerApplication().shouldMakeNetworkRequest() && NetworkValidation.validateDataConnectionAvailable(this)) {
            ARSGetVehicleMakesRequest request = new ARSGetVehicleMakesRequest();
            // The access token is read from saved preferences each time, so each request uses the
            // current value.
            request.setAccessToken(AppPreferenceHelper.getRescueAccessToken(this));
            request.setAppId("AAR");
            request.setYear(year);

            getConsumerApplication().getARSSDKServiceRequest().getVehicleMake(request, new SDKListener<String[]>() {
                @Override
                public void onSuccess(String[] vehicleMakeArList) {
                    // The callback only replaces the fragment's make list and makes no selection
                    // itself.
                    mVehicleDetailsFragment.initMakeSpinnerFromList(Arrays.asList(vehicleMakeArList));
                }

                @Override
                public void onError(ARSSDKError e) {
                    // The SDK's own error message is shown in a dialog with the generic error
                    // title, and the make list is left as it was.
                    ARSDialog.newInstance(getString(R.string.error), e.getErrorMessage()).show(getFragmentManager(),"dialog_error_message");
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
            request.setAccessToken(AppPreferenceHelper.getRescueAccessToken(VehicleRegistrationActivity.this));
            request.setAppId("AAR");
            request.setYear(mYear);
            request.setMake(mMake);

            getConsumerApplication().getARSSDKServiceRequest().getVehicleModel(request, new SDKListener<String[]>() {
                @Override
                public void onSuccess(String[] VehicleModelArr) {
                    // A null result leaves the model spinner unchanged, and so does an empty array
                    // that ends up as an empty list.
                    if (VehicleModelArr != null) {
                        if (VehicleModelArr != null) {
                            mVehicleDetailsFragment.initModelSpinnerFromList(Arrays.asList(VehicleModelArr));
                        }
                    }
                }

                @Override
                public void onError(ARSSDKError e) {
                    // A failed model lookup is reported the same way as a failed make lookup.
                    ARSDialog.newInstance(getString(R.string.error), e.getErrorMessage()).show(getFragmentManager(),"dialog_error_message");
                }
            });
        }
    }

    /**
     * Initialize the color spinner.
     */
    public void getColorInfo() {
        // The list is added first, and update then refreshes the spinner.
        csVehicleColor.addSpinnerData(getColorListItems());
        csVehicleColor.update();
    }

    /**
     * Gather the color list that's used to initialize the color spinner.
     *
     * @return Array list of color list that's used in initializing the color spinner
     */
    public ArrayList<ColorListItem> getColorListItems() {
        // The colors are stored in the fragment on the first call, so later calls reuse that same
        // list and do not ask ARSConfig again.
        if(mVehicleDetailsFragment.getColorListItems() == null) {
            mVehicleDetailsFragment.setColorListItems(ARSConfig.getVehicleColors());
        }

        return mVehicleDetailsFragment.getColorListItems();
    }

    /**
     * Returns the listener that loads the makes for the selected year.
     *
     * @return year spinner selection listener
     */
    private OnYearSpinnerSelectedListener getOnYearSpinnerSelectedListener() {
        return new OnYearSpinnerSelectedListener() {
            @Override
            public void onYearSpinnerSelected(int yearValue) {
                getMakeInfo(yearValue);
            }
        };
    }

    /**
     * Returns the listener that loads the models for the selected make.
     *
     * @return make spinner selection listener
     */
    private OnMakeSpinnerSelectedListener getOnMakeSpinnerSelectedListener() {
        return new OnMakeSpinnerSelectedListener() {
            @Override
            public void onMakeSelected(int year, String make) {
                getModelInfo(year, make);
            }
        };
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent){
        // Before normal dispatch, a touch anywhere hides the soft keyboard for the focused view,
        // and returning super's result still delivers the touch to the views.
        if(getCurrentFocus()!=null)
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
        return super.dispatchTouchEvent(motionEvent);
    }

}
