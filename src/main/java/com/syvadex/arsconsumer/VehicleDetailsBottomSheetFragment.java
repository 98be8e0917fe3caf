/*
 * Lets the user pick the vehicle for a roadside service request. The user either chooses a saved
 * or benefit vehicle from a list, or fills in year, make, model and color through cascading
 * spinners whose makes and models come from the SDK. onCreateView runs initView to bind views,
 * wire listeners and prepare the spinners, and onActivityCreated then runs fetchVehicle to fill
 * the vehicle list. Both paths write the shared mSelectedYear/Make/Model/Color state, which
 * toggleNextButton reads to enable Next. Next builds an ARSVehicle, stores it in preferences, sets
 * Utils.vehicleSet, hands a summary to the host activity and dismisses the sheet.
 */
package com.syvadex.arsconsumer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.syvadex.ars.roadsideservices.SDKListener;
import com.syvadex.ars.roadsideservices.models.ARSSDKError;
import com.syvadex.ars.roadsideservices.models.ARSVehicle;
import com.syvadex.ars.roadsideservices.models.request.ARSGetVehicleMakesRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSGetVehicleModelsRequest;
import com.syvadex.arsconsumer.model.VehicleModel;
import com.syvadex.arsconsumer.util.ARSWLAppLogger;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumer.util.NetworkValidation;
import com.syvadex.arsconsumer.util.Utils;
import com.syvadex.arsconsumerui.fragment.VehicleDetailsFragment;
import com.syvadex.arsconsumerui.listener.ARSDialogListener;
import com.syvadex.arsconsumerui.listener.OnColorSpinnerSelectedListener;
import com.syvadex.arsconsumerui.listener.OnMakeSpinnerSelectedListener;
import com.syvadex.arsconsumerui.listener.OnModelSpinnerSelectedListener;
import com.syvadex.arsconsumerui.listener.OnYearSpinnerSelectedListener;
import com.syvadex.arsconsumerui.model.ColorListItem;
import com.syvadex.arsconsumerui.view.ARSDialog;
import com.syvadex.arsconsumerui.view.ActivityActionButton;
import com.syvadex.arsconsumerui.view.ColorSpinner;
import com.syvadex.arsconsumerui.view.StringSpinner;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Hosted by TowServiceActivity or MainActivity, because the Next handler casts getActivity() to
 * one of them according to the selected service.
 */
public class VehicleDetailsBottomSheetFragment extends BottomSheetDialogFragment {

    private  ImageView toolbar_close;
    private StringSpinner mVehicleListSelector;
    private RelativeLayout otherVehicleDetails;
    private ProgressBar mProgressBar;
    private TextView tvMyVehicles,tvInfo;

    /**
     * Labels shown in mVehicleListSelector. Saved vehicles come first, then benefit vehicles, then
     * in some flavours a trailing "Other" or empty entry, so a spinner position decides which list
     * to read.
     */
    private ArrayList<String> mVehicleStringList = new ArrayList<String>();
    /**
     * Saved vehicles. fetchVehicle may replace this list with the object read from preferences, so
     * it can end up null after that call.
     */
    private ArrayList<VehicleModel> mVehiclesList = new ArrayList<VehicleModel>();

    private View view;
    private Context mContext;
    private LinearLayout jumpStartOptions,fuelLayout;

    private StringSpinner spVehicleYear;
    private StringSpinner spVehicleMake;
    private StringSpinner spVehicleModel;
    private ColorSpinner csVehicleColor;

    private LinearLayout layoutGoToMyVehicles;
    private TextView tvBtnGoToMyVehicles;
    private ActivityActionButton btnNext;

    private EditText mVin;
    private EditText mYear;
    private EditText mMake;
    private EditText mModel;
    private EditText mRvType;
    private EditText mColor;

    /**
     * Benefit vehicle most recently chosen through updateVehicleDetailsForAMC.
     */
    private ARSVehicle mARSVehicle;
    private static final String TAG = "VehicleDetailBottomSt";
    /**
     * Saved vehicle most recently chosen. The Next handler's fallback branch refuses to save while
     * this is null.
     */
    private VehicleModel mVehicleModel;
    private ARSVehicle[] vehiclesArray;

    private ArrayList<ColorListItem> mColorListItems;

    /**
     * Selection state filled by either the spinners or a chosen vehicle. A year of -1 or a null
     * string means nothing is chosen, and toggleNextButton tests exactly these sentinels.
     */
    private int mSelectedYear = -1;
    private String mSelectedMake = null;
    private String mSelectedModel = null;
    private String mSelectedColor = null;

    /**
     * Forwarding hooks behind the year and make spinners. They are set only in the cascading
     * flavours, where they turn a year pick into a make request and a make pick into a model
     * request.
     */
    private OnYearSpinnerSelectedListener mOnYearSpinnerSelectedListener;
    private OnMakeSpinnerSelectedListener mOnMakeSpinnerSelectedListener;

    /**
     * Cached AdapterView listeners. The getters below create each one on first call and then
     * return the same instance.
     */
    private AdapterView.OnItemSelectedListener mOnYearSelectedListener;

    private AdapterView.OnItemSelectedListener mOnMakeSelectedListener;

    private AdapterView.OnItemSelectedListener mOnModelSelectedListener;

    private AdapterView.OnItemSelectedListener mOnVehicleColorSelectedListener;

    private OnModelSpinnerSelectedListener mOnModelSpinnerSelectedListener;

    private OnColorSpinnerSelectedListener mOnColorSpinnerSelectedListener;
    /**
     * Rebuilt from scratch on every Next click, so no value carries over from an earlier
     * confirmation.
     */
    ARSVehicle selectedVehicle;

    private AppCompatCheckBox selectDiesel,selectUnleaded;

    private boolean setupForEditing = false;
    /**
     * Raw benefit vehicles from the SDK. The list is replaced only when the benefits model is
     * non-null, so otherwise it stays the initial empty list.
     */
    private List<ARSVehicle> benefitsVehicles = new ArrayList<ARSVehicle>();
    /**
     * Benefit vehicles that have year, make and model, in the same order as their labels in
     * mVehicleStringList.
     */
    private List<ARSVehicle> matchedVehicles = new ArrayList<ARSVehicle>();

    /**
     * Returns null until a color comes from the color spinner, a chosen vehicle or a validated
     * typed value.
     */
    public String getSelectedColor(){
        return mSelectedColor;
    }

    /**
     * Gets the {@link ConsumerApplication} instance.
     *
     * @return The Application context.
     */
    public ConsumerApplication getConsumerApplication() {
        // Needs the fragment to be attached. getActivity() is null otherwise, and the call would
        // throw.
        return (ConsumerApplication) getActivity().getApplication();
    }

    public StringSpinner getVehicleYearSpinner() {
        return spVehicleYear;
    }

    public StringSpinner getVehicleMakeSpinner() {
        return spVehicleMake;
    }


    public StringSpinner getVehicleModelSpinner() {
        return spVehicleModel;
    }

    public ColorSpinner getVehicleColorSpinner() {
        return csVehicleColor;
    }

    /**
     * Builds the year list locally, with no SDK call. It still runs only when the application
     * allows network requests and a data connection is present; otherwise the year spinner keeps
     * the empty state set by initYearSpinnerFromList(null).
     */
    public void getYearInfo(){
        if (getConsumerApplication().shouldMakeNetworkRequest()) {
            if (!NetworkValidation.validateDataConnectionAvailable(getActivity())) {
                return;
            }
            ArrayList<String> yearsList = new ArrayList<>();
            // The loop runs from 1970 through the year after the current one, inclusive. For a
            // current year Y that gives Y − 1968 entries, and after the loop the spinner holds all
            // of them.
            int year = Calendar.getInstance().get(Calendar.YEAR);
            int k = 1970;
            while (k <= year+1) {
                yearsList.add(Integer.toString(k));
                k++;
                initYearSpinnerFromList(yearsList);
                mProgressBar.setVisibility(View.GONE);
                ARSWLAppLogger.debugLog(""+yearsList.size());
            }
        }
    }

    /**
     * Requests the makes for the chosen year from the SDK. The callback replaces the make
     * spinner's content, so makes from an earlier year never remain. Called through the year hook
     * after mProgressBar has been made visible.
     */
    public void getMakeInfo(int year) {
        if (getConsumerApplication().shouldMakeNetworkRequest()) {
            if (!NetworkValidation.validateDataConnectionAvailable(getActivity())) {
                return;
            }
            ARSGetVehicleMakesRequest lARSGetVehicleMakesRequest = new ARSGetVehicleMakesRequest();
            // The access token comes from preferences on each call, so a token refreshed elsewhere
            // is picked up by the next request.
            lARSGetVehicleMakesRequest.setAccessToken(AppPreferenceHelper.getRescueAccessToken(getContext()));
            lARSGetVehicleMakesRequest.setAppId("AAR");
            lARSGetVehicleMakesRequest.setYear(year);
            getConsumerApplication().getARSSDKServiceRequest().getVehicleMake(lARSGetVehicleMakesRequest, new SDKListener<String[]>() {

                @Override
                public void onSuccess(String[] pMakeList) {
                    // initMakeSpinnerFromList sorts a copy, so the array handed back by the SDK is
                    // left in its original order.
                    initMakeSpinnerFromList(Arrays.asList(pMakeList));
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(ARSSDKError pARSSDKError) {
                    Log.d(TAG, pARSSDKError.getErrorMessage());
                    mProgressBar.setVisibility(View.GONE);
                    try {
                        Utils.callCustomerCareDialog(getContext());
                    }catch(Exception e){}
                }
            });
        }
    }

    /**
     * Requests the models for the chosen year and make, and is called through the make hook once a
     * make is picked. The request carries both values, so mSelectedYear must already be set, which
     * the year-then-make spinner order ensures.
     */
    public void getModelInfo(int year, String make) {
        if (getConsumerApplication().shouldMakeNetworkRequest()) {
            if (!NetworkValidation.validateDataConnectionAvailable(getActivity())) {
                return;
            }
            ARSGetVehicleModelsRequest lARSGetVehicleModelsRequest = new ARSGetVehicleModelsRequest();
            lARSGetVehicleModelsRequest.setAccessToken(AppPreferenceHelper.getRescueAccessToken(getContext()));
            lARSGetVehicleModelsRequest.setAppId("AAR");
            lARSGetVehicleModelsRequest.setYear(year);
            lARSGetVehicleModelsRequest.setMake(make);
            getConsumerApplication().getARSSDKServiceRequest().getVehicleModel(lARSGetVehicleModelsRequest, new SDKListener<String[]>() {

                @Override
                public void onSuccess(String[] pModelList) {
                    // A null model list leaves both the model spinner and the progress bar
                    // unchanged.
                    if (pModelList != null) {
                        initModelSpinnerFromList(Arrays.asList(pModelList));
                        mProgressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(ARSSDKError pARSSDKError) {
                    Log.d(TAG, pARSSDKError.getErrorMessage());
                    mProgressBar.setVisibility(View.GONE);
                    try {
                        Utils.callCustomerCareDialog(getContext());
                    }catch(Exception e){}
                }
            });
        }
    }

    /**
     * Loads the color list from ARSConfig on first use and caches it. setColorListItems can
     * replace the cached list beforehand.
     */
    public ArrayList<ColorListItem> getColorListItems() {
        if (mColorListItems == null) {
            mColorListItems = ARSConfig.getVehicleColors();
        }
        return mColorListItems;
    }

    /**
     * Fills the color spinner. When a vehicle was confirmed earlier and it has a color, the
     * matching entry is preselected by name.
     */
    public void getColorInfo(){
        csVehicleColor.addSpinnerData(getColorListItems());
        csVehicleColor.update();
        if (Utils.vehicleSet && AppPreferenceHelper.getVehicleInfo1(getContext()).getColor() != null) {
            ColorListItem cl = getColorListItemFromName(AppPreferenceHelper.getVehicleInfo1(getContext()).getColor().toString());
            int position = csVehicleColor.getPosition(cl);
            csVehicleColor.setSelection(position);
        }
    }

    /**
     * Helper method to get ColorListItem based on a given name.
     *
     * @param colorName The name of the color String
     * @return The {@link ColorListItem} that matches the color, null otherwise
     */
    private ColorListItem getColorListItemFromName(String colorName) {
        // Linear search that returns the first item whose name equals colorName, ignoring case, so
        // "red" finds an item named "Red". It returns null when nothing matches.
        ColorListItem color = null;

        for (ColorListItem lColor : getColorListItems()) {
            if (lColor.getName().equalsIgnoreCase(colorName)) {
                color = lColor;
                break;
            }
        }

        return color;
    }

    /**
     * Helper method that returns an {@link OnYearSpinnerSelectedListener} to handle the year spinner selection.
     *
     * @return The {@link OnYearSpinnerSelectedListener} instance.
     */
    private OnYearSpinnerSelectedListener getOnYearSpinnerSelectedListener() {
        // First step of the cascade. Picking a year shows progress and asks for that year's makes,
        // and getMakeInfo's callback refills the make spinner.
        return new OnYearSpinnerSelectedListener() {

            @Override
            public void onYearSpinnerSelected(int year) {
                mProgressBar.setVisibility(View.VISIBLE);
                getMakeInfo(year);
            }
        };
    }

    /**
     * Helper method that returns an {@link OnMakeSpinnerSelectedListener} to handle the make spinner selection.
     *
     * @return The {@link OnMakeSpinnerSelectedListener} instance.
     */
    private OnMakeSpinnerSelectedListener getOnMakeSpinnerSelectedListener() {
        // Second step of the cascade. Picking a make asks for models of the current year and that
        // make, and getModelInfo's callback refills the model spinner.
        return new OnMakeSpinnerSelectedListener() {

            @Override
            public void onMakeSelected(int year, String make) {
                mProgressBar.setVisibility(View.VISIBLE);
                getModelInfo(year, make);
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context outlives this fragment, so preference reads such as
        // getCurrentlySelectedService through mContext still work after detach.
        mContext = getActivity().getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run here, before onActivityCreated, because fetchVehicle uses
        // mVehicleListSelector, tvMyVehicles and the other views it binds.
        view = inflater.inflate(R.layout.bottom_sheet_fragment_vehicle, container, false);



        initView(view);
        getConsumerApplication().getInstance().trackScreenView("Vehicle Information Screen");

        return view;
    }

    /**
     * Replaces the bottom-sheet dialog with a plain Dialog that has no title, a transparent
     * background and a full-screen window, so the sheet content fills the screen.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A full-size placeholder layout that gives the dialog its content size.
        RelativeLayout layout = new RelativeLayout(getActivity());
        ViewGroup.LayoutParams parms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(parms);
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so every view that fetchVehicle touches is bound.
        fetchVehicle();
    }

    /**
     * Fills the vehicle selector, and the fields behind its positions, for the current flavour. It
     * finishes with showTvIfListOnlyOneElement, which may select the only entry at once. For the
     * goodsam flavour with no saved vehicles, it also offers to add one.
     */
    private void fetchVehicle() {
        // Clears the labels and the spinner so that a repeated call does not append the same
        // vehicles twice.
        if(null != mVehiclesList){
            mVehiclesList.clear();
            mVehicleStringList.clear();
            mVehicleListSelector.clearSpinnerItems();
        }
        // Saved vehicles are read only if the saved-vehicle list was fetched before. Otherwise the
        // just-cleared list stays empty.
        if (AppPreferenceHelper.isMyVehiclesCalled(getContext())) {
            mVehiclesList = AppPreferenceHelper.getMyVehicleList(getContext()).mVehicleModelList;
        }
        if(mVehiclesList != null && mVehiclesList.size()>0){
            for (VehicleModel vehicle : mVehiclesList) {
                // A year string longer than four characters keeps only its last four. For example,
                // a six-character "ab1234" becomes "1234", which matches the trimming in
                // updateVehicleDetails.
                if(vehicle.mYear.length()>4){
                    mVehicleStringList.add(vehicle.mYear.substring(vehicle.mYear.length() - 4, vehicle.mYear.length()) + " " + vehicle.mMake + " " + vehicle.mModel);
                }
                else{
                    mVehicleStringList.add(vehicle.mYear + " " + vehicle.mMake + " " + vehicle.mModel);
                }

            }
        }
        // Each flavour branch is chosen by whether its app-id resource string occurs inside the
        // fixed package string. The branches differ only in which entries follow the saved
        // vehicles.
        if ("com.syvadex.AARP".contains(getString(R.string.app_id_aarp))) {
            // "Other" is always the last entry here. The selector listener opens the manual form
            // when it is picked.
            mVehicleStringList.add("Other");
            mVehicleListSelector.addSpinnerData(mVehicleStringList);
            showTvIfListOnlyOneElement(mVehicleStringList);
        }
        else if ("com.syvadex.AARP".contains(getString(R.string.app_id_ghr)) || "com.syvadex.AARP".contains(getString(R.string.app_id_mwc))) {
            // An empty label takes the "Other" role for these flavours. It is still the last
            // entry, and the selector listener treats it the same way.
            mVehicleStringList.add("");
            mVehicleListSelector.addSpinnerData(mVehicleStringList);
            showTvIfListOnlyOneElement(mVehicleStringList);
        }
        else if ("com.syvadex.AARP".contains(getString(R.string.app_id_amc)) || "com.syvadex.AARP".contains(getString(R.string.app_id_verizon))) {
            // Benefit vehicles are fetched only when the SDK holds a benefits model.
            if(getConsumerApplication().getARSSDKServiceRequest().getBenefitsInfoModel() != null) {
                benefitsVehicles = getConsumerApplication().getARSSDKServiceRequest().getBenefitsInfoModel().getVehicles();
            }if(null != benefitsVehicles && benefitsVehicles.size()>0){

                // Labels are appended in step with matchedVehicles, and only for vehicles whose
                // year, make and model are all non-null. updateVehicleDetailsForAMC reads
                // matchedVehicles by spinner position less the saved-vehicle count, so the two
                // lists must stay index-aligned.
                for (int i = 0; i < benefitsVehicles.size(); i++) {
                    if (benefitsVehicles.get(i).getYear() != null && benefitsVehicles.get(i).getMake() != null && benefitsVehicles.get(i).getModel() != null) {
                        matchedVehicles.add(benefitsVehicles.get(i));
                        mVehicleStringList.add(benefitsVehicles.get(i).getYear() + " " + benefitsVehicles.get(i).getMake() + " " + benefitsVehicles.get(i).getModel());
                    }
                }
            }
            // Added after the benefit vehicles, so "Other" stays last and every position before it
            // maps to a saved or a benefit vehicle.
            mVehicleStringList.add("Other");
            mVehicleListSelector.addSpinnerData(mVehicleStringList);
            showTvIfListOnlyOneElement(mVehicleStringList);
        }
        else if ("com.syvadex.AARP".contains(getString(R.string.app_id_ferrari)) || "com.syvadex.AARP".contains(getString(R.string.app_id_encompass))) {
            // Same filtering and alignment with matchedVehicles as above. No trailing entry
            // follows, so every position is a real vehicle.
            if(getConsumerApplication().getARSSDKServiceRequest().getBenefitsInfoModel() != null) {
                benefitsVehicles = getConsumerApplication().getARSSDKServiceRequest().getBenefitsInfoModel().getVehicles();
            }
            for (int i = 0; i < benefitsVehicles.size(); i++) {
                if (benefitsVehicles.get(i).getYear() != null && benefitsVehicles.get(i).getMake() != null && benefitsVehicles.get(i).getModel() != null) {
                    matchedVehicles.add(benefitsVehicles.get(i));
                    mVehicleStringList.add(benefitsVehicles.get(i).getYear() + " " + benefitsVehicles.get(i).getMake() + " " + benefitsVehicles.get(i).getModel());
                }
            }
            mVehicleListSelector.addSpinnerData(mVehicleStringList);
            showTvIfListOnlyOneElement(mVehicleStringList);
        }

        else {
            // Other flavours list only the saved vehicles, one position per entry in
            // mVehiclesList.
            mVehicleListSelector.addSpinnerData(mVehicleStringList);
            showTvIfListOnlyOneElement(mVehicleStringList);
        }
        // For the goodsam flavour an empty saved list blocks progress. The dialog either opens
        // MyVehiclesActivity to add a vehicle or goes back to service selection.
        if ("com.syvadex.AARP".contains(getString(R.string.app_id_goodsam))) {
            if (mVehiclesList.isEmpty()) {
                final ARSDialog infoDialog = ARSDialog.newInstance(null, getString(R.string.my_vehicle_empty_text),"Add Vehicle","Cancel", new ARSDialogListener() {
                    @Override
                    public void onPositiveClicked() {

                        startActivity(new Intent(getActivity(), MyVehiclesActivity.class));

                    }

                    @Override
                    public void onNegativeClicked() {

                        Intent i = new Intent(getActivity(), SelectServiceActivity.class);
                        // NEW_TASK with CLEAR_TASK empties the back stack, so after cancelling,
                        // Back cannot return to this screen. The current activity is finished as
                        // well.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        getActivity().finish();

                    }
                    // ARSDialogListener declares these Parcelable methods. This listener has no
                    // state to write, so both are empty.
                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {

                    }


                });
                // Shown through the platform fragment manager with an empty tag.
                infoDialog.show(getActivity().getFragmentManager(), "");
            }
        }

    }

    /**
     * Binds every view, sets visibility per flavour and attaches all listeners. For the cascading
     * flavours it also resets the three spinners and starts the year and color data. It ends with
     * toggleNextButton, so Next starts in the state its rules give.
     */
    private void initView(View view) {
        toolbar_close = (ImageView) view.findViewById(R.id.toolbar_close);
        toolbar_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        jumpStartOptions = (LinearLayout) view.findViewById(R.id.jumpStartOptions);
        fuelLayout = (LinearLayout) view.findViewById(R.id.fuelLayout);
        selectDiesel = (AppCompatCheckBox) view.findViewById(R.id.selectDiesel);
        selectUnleaded = (AppCompatCheckBox) view.findViewById(R.id.selecteUnleaded);

        // Service 1 is the one that shows the fuel checkboxes. For it, Next also needs a fuel type
        // in toggleNextButton.
        if(AppPreferenceHelper.getCurrentlySelectedService(mContext) == 1){
            fuelLayout.setVisibility(View.VISIBLE);
            getConsumerApplication().getInstance().trackScreenView("Fuel Delivery Triage Screen");
        }
        mVehicleListSelector = (StringSpinner) view.findViewById(R.id.myVehiclesList);
        otherVehicleDetails = (RelativeLayout) view.findViewById(R.id.otherVehicleDetails);
        // The manual entry form stays hidden until "Other" is chosen or the single-entry case
        // opens it.
        otherVehicleDetails.setVisibility(View.GONE);

        spVehicleYear = (StringSpinner) view.findViewById(R.id.spVehicleYear);
        spVehicleMake = (StringSpinner) view.findViewById(R.id.spVehicleMake);
        spVehicleModel = (StringSpinner) view.findViewById(R.id.spVehicleModel);
        csVehicleColor = (ColorSpinner) view.findViewById(R.id.csVehicleColor);

        // Listeners are attached before any data arrives, so the setSelection calls in the init
        // methods go through them and keep the selection state in step.
        spVehicleYear.setOnItemSelectedListener(getOnVehicleYearSelectedListener());
        spVehicleMake.setOnItemSelectedListener(getOnVehicleMakeSelectedListener());
        spVehicleModel.setOnItemSelectedListener(getOnVehicleModelSelectedListener());
        csVehicleColor.setOnItemSelectedListener(getOnVehicleColorSelectedListener());

        mYear = (EditText) view.findViewById(R.id.vehicleYear);
        mMake = (EditText) view.findViewById(R.id.vehicleMake);
        mModel = (EditText) view.findViewById(R.id.vehicleModel);
        mVin = (EditText) view.findViewById(R.id.vehicleVin);
        mRvType = (EditText) view.findViewById(R.id.vehicleRvType);
        mColor = (EditText) view.findViewById(R.id.vehicleColor);

        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tvMyVehicles = (TextView) view.findViewById(R.id.tvMyVehicles);
        tvInfo = (TextView) view.findViewById(R.id.tvInfo);

        btnNext = (ActivityActionButton) view.findViewById(R.id.btnNext);

        // Year, make, model and VIN only display the chosen vehicle. Color stays editable only in
        // the encompass flavour, or after updateVehicleDetailsForAMC enables it.
        mYear.setEnabled(false);
        mMake.setEnabled(false);
        mModel.setEnabled(false);
        mVin.setEnabled(false);

        tvBtnGoToMyVehicles = (TextView) view.findViewById(R.id.btnGoToMyVehicles);
        layoutGoToMyVehicles = (LinearLayout) view.findViewById(R.id.layoutGoToMyVehicles);
        // INVISIBLE hides the link but keeps its space in the layout.
        if ("com.syvadex.AARP".contains(getString(R.string.app_id_amc)) || "com.syvadex.AARP".contains(getString(R.string.app_id_mwc)) || AppPreferenceHelper.getContinueAsGuest(getContext())) {
            layoutGoToMyVehicles.setVisibility(View.INVISIBLE);
        }

        if ("com.syvadex.AARP".contains(getString(R.string.app_id_goodsam))) {
            mVin.setVisibility(View.GONE);
        }

        if (!"com.syvadex.AARP".contains(getString(R.string.app_id_encompass))){
            mColor.setEnabled(false);
        }
        else{
            // In the encompass flavour the link shows the CSR number, and tapping it opens the
            // dialer.
            tvInfo.setText(getString(R.string.my_vehicle_details_encompass));
            tvBtnGoToMyVehicles.setText(AppPreferenceHelper.getCSRContactNumber(getContext()));
            tvBtnGoToMyVehicles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // Everything except digits and dots is removed before the tel: URI is built,
                    // so "(12) 34-56" dials "123456".
                    intent.setData(Uri.parse("tel:" + AppPreferenceHelper.getCSRContactNumber(getActivity()).replaceAll("[^\\d.]", "")));
                    startActivity(intent);
                }
            });
        }

        if ("com.syvadex.AARP".contains(getString(R.string.app_id_verizon)) || "com.syvadex.AARP".contains(getString(R.string.app_id_aarp))) {
            mVin.setVisibility(View.GONE);
        }

        // The two fuel boxes exclude each other. Checking one unchecks the other, which fires that
        // box's listener with false and re-runs toggleNextButton. Unchecking does not clear the
        // stored fuel type.
        selectDiesel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    selectUnleaded.setChecked(false);
                    AppPreferenceHelper.setServiceTypeFuel(getContext(), getActivity().getString(R.string.fuel_type_diesel));
                    toggleNextButton();
                }else{
                    toggleNextButton();
                }
            }
        });

        selectUnleaded.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    selectDiesel.setChecked(false);
                    AppPreferenceHelper.setServiceTypeFuel(getContext(), getActivity().getString(R.string.fuel_type_unleaded));
                    toggleNextButton();
                }else{
                    toggleNextButton();
                }
            }
        });

        // Builds the vehicle in one of three ways: from the spinner selection, from the selection
        // with a required color, or from the chosen saved vehicle. A branch that returns early
        // saves nothing and keeps the sheet open.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getConsumerApplication().getInstance().trackEvent("VehicleInfo", "VehicleConfirmation Onclick", "Vehicle details selected");

                selectedVehicle = new ARSVehicle();
                // The manual form is active in these flavours, so the vehicle comes only from the
                // four spinner selections.
                if (("com.syvadex.AARP".contains(getString(R.string.app_id_ghr)) || "com.syvadex.AARP".contains(getString(R.string.app_id_aarp)) || "com.syvadex.AARP".contains(getString(R.string.app_id_mwc)))&& otherVehicleDetails.getVisibility() == View.VISIBLE){
                    selectedVehicle.setYear(String.valueOf(getSelectedYear()));
                    selectedVehicle.setMake(getSelectedMake());
                    selectedVehicle.setModel(getSelectedModel());
                    selectedVehicle.setColor(getSelectedColor());
                }
                else if ("com.syvadex.AARP".contains(getString(R.string.app_id_amc)) || "com.syvadex.AARP".contains(getString(R.string.app_id_verizon)) || "com.syvadex.AARP".contains(getString(R.string.app_id_encompass))){
                    selectedVehicle.setYear(String.valueOf(getSelectedYear()));
                    selectedVehicle.setMake(getSelectedMake());
                    selectedVehicle.setModel(getSelectedModel());
                    if (getSelectedColor()!=null) {
                        selectedVehicle.setColor(getSelectedColor());
                        AppPreferenceHelper.setColor(getContext(), getSelectedColor());
                    }
                    else{
                        if (isValidColor()) {
                            selectedVehicle.setColor(mColor.getText().toString());
                            setSelectedColor(mColor.getText().toString());
                            AppPreferenceHelper.setColor(getContext(), mColor.getText().toString());
                        }
                        else {
                            if (mColor != null) {
                                mColor.requestFocus();
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(mColor, InputMethodManager.SHOW_IMPLICIT);
                                return;
                            }
                        }
                    }
                    // Uses the clicked button's window token to close the keyboard that the color
                    // field may have opened.
                    hideKeyboard(view);

                } else {
                    // Fallback that saves the chosen saved vehicle. Year and model must be on
                    // screen and mVehicleModel must be set, or the click does nothing.
                    if (!mYear.getText().toString().isEmpty() && !mModel.getText().toString().isEmpty() && mVehicleModel != null) {
                        if("com.syvadex.AARP".contains(getString(R.string.app_id_encompass))) {
                            // Encompass also needs a VIN on screen. The coverage amount is copied
                            // only when it is non-empty, while the VIN is copied in both cases.
                            if (mVin.getText().toString().isEmpty()) {
                                return;
                            }
                            if(mVehicleModel.mVehicleCoverageLimit != null && !mVehicleModel.mVehicleCoverageLimit.equals("")){
                                selectedVehicle.setCoverageAmount(mVehicleModel.mVehicleCoverageLimit);
                                selectedVehicle.setVin(mVehicleModel.mVin);
                            }
                            else{
                                selectedVehicle.setVin(mVehicleModel.mVin);
                            }
                        }
                        selectedVehicle.setMake(mVehicleModel.mMake);
                        selectedVehicle.setModel(mVehicleModel.mModel);
                        // Keeps the last four characters of the stored year, as the list labels
                        // do.
                        selectedVehicle.setYear(mVehicleModel.mYear.substring(mVehicleModel.mYear.length() - 4, mVehicleModel.mYear.length()));
                        if ("com.syvadex.AARP".contains(getString(R.string.app_id_encompass))){
                            selectedVehicle.setColor(mColor.getText().toString());
                            AppPreferenceHelper.setColor(getContext(),mColor.getText().toString());
                        }
                        else {
                            selectedVehicle.setColor(mVehicleModel.mColor);
                        }
                    } else {
                        return;
                    }
                }
                // Stores the confirmed vehicle and sets the global flag. Later spinner and color
                // initialisation then preselect this vehicle when the sheet opens again.
                AppPreferenceHelper.setVehicleInfo1(getContext(), selectedVehicle);
                Utils.vehicleSet = true;

                // Service 3 sends the summary to TowServiceActivity and any other service to
                // MainActivity. The host must be that class, or the cast throws
                // ClassCastException.
                if (AppPreferenceHelper.getCurrentlySelectedService(mContext) == 3) {
                    ((TowServiceActivity) getActivity()).setVehicleText(getSelectedYear() + " " + getSelectedMake() + " " + getSelectedModel() + " " + getSelectedColor());
                    ((TowServiceActivity) getActivity()).toggleRequestButton();
                    getConsumerApplication().getInstance();
                    ConsumerApplication.createDTXAction("Vehicle Details: " + getSelectedYear() + " " + getSelectedMake() + " " + getSelectedModel() + " " + getSelectedColor());
                } else {
                    ((MainActivity) getActivity()).setVehicleText(getSelectedYear() + " " + getSelectedMake() + " " + getSelectedModel() + " " + getSelectedColor());
                    ((MainActivity) getActivity()).toggleRequestButton();
                    getConsumerApplication().getInstance();
                    ConsumerApplication.createDTXAction("Vehicle Details: " + getSelectedYear() + " " + getSelectedMake() + " " + getSelectedModel() + " " + getSelectedColor());
                }
                dismiss();
            }
        });

        // Flavours with an "Other" entry (the empty trailing entry in ghr and mwc) open the manual
        // form at the last position. Positions of saved vehicles index mVehiclesList, and those
        // after them index matchedVehicles in the benefit flavours.
        mVehicleListSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // fetchVehicle lists the saved vehicles first and the benefit vehicles after them.
                int savedCount = mVehiclesList == null ? 0 : mVehiclesList.size();
                // Only the last position opens the manual form; every earlier position is a saved
                // vehicle at the same index.
                if ("com.syvadex.AARP".contains(getString(R.string.app_id_aarp)) || "com.syvadex.AARP".contains(getString(R.string.app_id_ghr)) || "com.syvadex.AARP".contains(getString(R.string.app_id_mwc))) {
                    if (position == mVehicleStringList.size() - 1) {
                        showOtherVehicles();
                    } else {
                        showVehicleSelected();
                        updateVehicleDetails(position);
                    }
                } else if ("com.syvadex.AARP".contains(getString(R.string.app_id_amc)) || "com.syvadex.AARP".contains(getString(R.string.app_id_verizon))){
                    // With 2 saved vehicles, 1 benefit vehicle and "Other", positions 0 and 1 are
                    // saved vehicles. Position 2 maps to matchedVehicles index 0, and position 3
                    // opens the form.
                    if(position == mVehicleStringList.size()-1){
                        showOtherVehicles();
                    }
                    else if (position < savedCount) {
                        showVehicleSelected();
                        updateVehicleDetails(position);
                    }
                    else{
                        showVehicleSelected();
                        updateVehicleDetailsForAMC(position - savedCount);
                    }
                } else if ("com.syvadex.AARP".contains(getString(R.string.app_id_encompass)) || "com.syvadex.AARP".contains(getString(R.string.app_id_ferrari))){
                    // This flavour group has no trailing entry, so every position shows a vehicle
                    // and none opens the form.
                    showVehicleSelected();
                    if (position < savedCount) {
                        updateVehicleDetails(position);
                    } else {
                        updateVehicleDetailsForAMC(position - savedCount);
                    }
                }
                else {
                    // In the remaining flavours every position indexes mVehiclesList directly.
                    updateVehicleDetails(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only these flavours get the cascading spinners and the make and model requests. For the
        // others the manual form stays hidden.
        if("com.syvadex.AARP".contains(getString(R.string.app_id_verizon)) || "com.syvadex.AARP".contains(getString(R.string.app_id_aarp)) || "com.syvadex.AARP".contains(getString(R.string.app_id_ghr)) || "com.syvadex.AARP".contains(getString(R.string.app_id_amc))|| "com.syvadex.AARP".contains(getString(R.string.app_id_mwc))){
            spVehicleYear = getVehicleYearSpinner();
            spVehicleMake = getVehicleMakeSpinner();
            spVehicleModel = getVehicleModelSpinner();
            csVehicleColor = getVehicleColorSpinner();

            // Wires year to make and make to model. Without these hooks a pick would update the
            // selection state but fetch nothing.
            setOnYearSpinnerSelectedListener(getOnYearSpinnerSelectedListener());
            setOnMakeSpinnerSelectedListener(getOnMakeSpinnerSelectedListener());
            // Empties all three spinners before any data arrives, so values from an earlier
            // vehicle never show.
            initYearSpinnerFromList(null);
            initMakeSpinnerFromList(null);
            initModelSpinnerFromList(null);
            // Records whether an existing request is being edited.
            setupForEditing = getConsumerApplication().isEditingRequest();
            // Colors come from configuration and years are built locally. Makes and models load
            // only after the user picks a year and then a make.
            getColorInfo();
            getYearInfo();
        } else {
            otherVehicleDetails.setVisibility(View.GONE);
        }
        // Sets the starting state of Next before any user input.
        toggleNextButton();
        // Each change to the typed color re-runs toggleNextButton, because several of its rules
        // accept a non-empty typed color.
        mColor.addTextChangedListener(new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            toggleNextButton();
        }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * A list with exactly one entry is shown as plain text instead of a spinner, and that entry is
     * acted on at once. In the trailing-entry flavours the only entry is "Other" or the empty
     * entry, so the form opens; elsewhere the only vehicle is selected. An empty list keeps the
     * spinner.
     */
    private void showTvIfListOnlyOneElement(ArrayList<String> mVehicleStringList2) {
        if (mVehicleStringList2.size() == 1) {
            tvMyVehicles.setText(mVehicleStringList2.get(0));
            mVehicleListSelector.setVisibility(View.GONE);
            tvMyVehicles.setVisibility(View.VISIBLE);
            if("com.syvadex.AARP".contains(getString(R.string.app_id_verizon)) || "com.syvadex.AARP".contains(getString(R.string.app_id_aarp))){
                showOtherVehicles();
            }
            else if ("com.syvadex.AARP".contains(getString(R.string.app_id_ferrari)) || "com.syvadex.AARP".contains(getString(R.string.app_id_encompass))) {
                // Uses index 0 of the saved list when there is one, otherwise index 0 of
                // matchedVehicles, following the saved-first order of the labels.
                showVehicleSelected();
                if (mVehiclesList != null && mVehiclesList.size() > 0) {
                    updateVehicleDetails(0);
                } else {
                    updateVehicleDetailsForAMC(0);
                }
            }
            else if ("com.syvadex.AARP".contains(getString(R.string.app_id_amc)) || "com.syvadex.AARP".contains(getString(R.string.app_id_ghr)) || "com.syvadex.AARP".contains(getString(R.string.app_id_mwc))){
                showOtherVehicles();
            }

            else {
                updateVehicleDetails(0);
            }
        } else {
            tvMyVehicles.setVisibility(View.GONE);
            mVehicleListSelector.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Swaps the panels by looking up both containers from the root view each time.
     */
    private void showOtherVehicles() {
        toggleNextButton();
        view.findViewById(R.id.selectedVehicleDetails).setVisibility(View.GONE);
        view.findViewById(R.id.otherVehicleDetails).setVisibility(View.VISIBLE);
    }

    /**
     * Enables Next at full opacity right away, without going through toggleNextButton's rules.
     */
    private void showVehicleSelected() {
        view.findViewById(R.id.btnNext).setEnabled(true);
        view.findViewById(R.id.btnNext).setAlpha(1);
        view.findViewById(R.id.selectedVehicleDetails).setVisibility(View.VISIBLE);
        view.findViewById(R.id.otherVehicleDetails).setVisibility(View.GONE);
    }

    /**
     * Copies a saved vehicle into the display fields and the selection state. The last four
     * characters of its year must be digits, or Integer.parseInt throws NumberFormatException.
     */
    private void updateVehicleDetails(int position) {
        mVehicleModel = mVehiclesList.get(position);
        String yearWithoutExtra = mVehiclesList.get(position).mYear.substring(mVehiclesList.get(position).mYear.length() - 4, mVehiclesList.get(position).mYear.length());
        mYear.setText(yearWithoutExtra);
        setSelectedYear(Integer.parseInt(yearWithoutExtra));
        mMake.setText(mVehiclesList.get(position).mMake);
        setSelectedMake(mMake.getText().toString());
        mModel.setText(mVehiclesList.get(position).mModel);
        setSelectedModel(mModel.getText().toString());
        mVin.setText(mVehiclesList.get(position).mVin);
        mColor.setText(mVehiclesList.get(position).mColor);
        setSelectedColor(mVehiclesList.get(position).mColor);
        // Encompass shows the color stored in preferences instead, while mSelectedColor keeps the
        // vehicle's own color.
        if("com.syvadex.AARP".contains(getString(R.string.app_id_encompass))) {
            mColor.setText(AppPreferenceHelper.getColor(getContext()));
        }
        mColor.setVisibility(View.VISIBLE);

        // For goodsam vehicles with an RV type, the color field is hidden when empty, and the RV
        // type and VIN fields are hidden.
        if ("com.syvadex.AARP".contains(getString(R.string.app_id_goodsam))) {
            if(mVehiclesList.get(position).mRvType != null) {
                if(mVehiclesList.get(position).mColor == null || mVehiclesList.get(position).mColor.isEmpty()){
                    mColor.setVisibility(View.GONE);
                }else{
                    mColor.setVisibility(View.VISIBLE);
                }
                mRvType.setText(mVehiclesList.get(position).mRvType);
                mRvType.setVisibility(View.GONE);
                mVin.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The position is already an index into matchedVehicles, because the caller subtracts the
     * number of saved vehicles. The year must parse as an integer.
     */
    private void updateVehicleDetailsForAMC(int position) {
        mARSVehicle = matchedVehicles.get(position);
        String year = mARSVehicle.getYear();
        mYear.setText(year);
        setSelectedYear(Integer.parseInt(year));
        mMake.setText(mARSVehicle.getMake());
        setSelectedMake(mMake.getText().toString());
        mModel.setText(mARSVehicle.getModel());
        setSelectedModel(mModel.getText().toString());
        // If the benefit vehicle has no color, the earlier text and selection stay in place.
        // Enabling the field lets the user type one, which Next then checks with isValidColor.
        if(mARSVehicle.getColor()!=null) {
            mColor.setText(mARSVehicle.getColor());
            setSelectedColor(mColor.getText().toString());
        }
        mColor.setEnabled(true);
        mVin.setVisibility(View.GONE);
    }

    /**
     * Trims the text and tests it with String.matches, which must match the whole string. For
     * example, " Red " against "[A-Za-z ]+" passes as "Red". On failure it puts the error text on
     * the field.
     */
    public boolean validateFieldWithRegex(@NonNull final EditText pFieldInput,
                                          @Nullable final String pErrorMessage,
                                          @NonNull final String pRegexPattern) {
        final String dataStr = pFieldInput.getText().toString().trim();
        if (dataStr.matches(pRegexPattern)) {
            return true;
        } else {
            pFieldInput.setError(pErrorMessage);
            return false;
        }
    }

    private boolean isValidColor() {
        // Both the error message and the pattern come from string resources.
        return validateFieldWithRegex(mColor, getString(R.string.color_error_message), getString(R.string.color_regex));
    }

    /**
     * Initializes the year spinner with the given list of years.
     *
     * @param vehicleYearsList
     */
    public void initYearSpinnerFromList(List<String> vehicleYearsList) {
        // Sorts a copy, so the caller's list keeps its order. Position 0 is selected first, which
        // the year listener treats as no choice. After a confirmed vehicle, the saved year is
        // reselected, and its listener requests makes, so year, make and model are restored in
        // turn.
        spVehicleYear.reset();
        if (vehicleYearsList != null) {
            ArrayList<String> cloneList = new ArrayList<String>(vehicleYearsList);
            Collections.sort(cloneList, VehicleDetailsFragment.StringDescComparator);
            spVehicleYear.addSpinnerData(cloneList);
        }
        spVehicleYear.update();
        spVehicleYear.setSelection(0);
        if (Utils.vehicleSet) {

            int positionByYear = spVehicleYear.getPosition(AppPreferenceHelper.getVehicleInfo1(getContext()).getYear());
            spVehicleYear.setSelection(positionByYear);

        }
    }

    public void initMakeSpinnerFromList(List<String> vehicleMakesList) {
        spVehicleMake.reset();
        if (vehicleMakesList != null) {
            ArrayList<String> cloneList = new ArrayList<String>(vehicleMakesList);
            // Makes are sorted ascending. The model spinner goes back to position 0, because any
            // loaded models belonged to the previous make.
            Collections.sort(cloneList, VehicleDetailsFragment.StringAscComparator);
            spVehicleMake.addSpinnerData(cloneList);
        }
        spVehicleMake.update();
        spVehicleMake.setSelection(0);
        spVehicleModel.setSelection(0);
        if (Utils.vehicleSet) {
            int positionByMake = spVehicleMake.getPosition(AppPreferenceHelper.getVehicleInfo1(getContext()).getMake());
            spVehicleMake.setSelection(positionByMake);
        }
    }

    public void initModelSpinnerFromList(List<String> vehicleModelsList) {
        spVehicleModel.reset();
        if (vehicleModelsList != null) {
            ArrayList<String> cloneList = new ArrayList<String>(vehicleModelsList);
            // Models are sorted ascending. The saved model is reselected only when a vehicle was
            // confirmed before.
            Collections.sort(cloneList, VehicleDetailsFragment.StringAscComparator);
            spVehicleModel.addSpinnerData(cloneList);
        }
        spVehicleModel.update();
        spVehicleModel.setSelection(0);
        if (Utils.vehicleSet) {
            int positionByModel = spVehicleModel.getPosition(AppPreferenceHelper.getVehicleInfo1(getContext()).getModel());
            spVehicleModel.setSelection(positionByModel);
        }
    }

    public void setSelectedYear(int year) {
        mSelectedYear = year;
    }

    public int getSelectedYear() {
        return mSelectedYear;
    }

    public void setSelectedMake(String make) {
        mSelectedMake = make;
    }

    public String getSelectedMake() {
        return mSelectedMake;
    }

    public void setSelectedModel(String model) {
        mSelectedModel = model;
    }

    public String getSelectedModel() {
        return mSelectedModel;
    }

    public void setSelectedColor(String color) {
        mSelectedColor = color;
    }

    public void setColorListItems(ArrayList<ColorListItem> colorListItems) {
        mColorListItems = colorListItems;
    }

    /**
     * Set from initView for the cascading flavours only.
     */
    public void setOnYearSpinnerSelectedListener(OnYearSpinnerSelectedListener mOnYearSpinnerSelectedListener) {
        this.mOnYearSpinnerSelectedListener = mOnYearSpinnerSelectedListener;
    }

    public void setOnMakeSpinnerSelectedListener(OnMakeSpinnerSelectedListener mOnMakeSpinnerSelectedListener) {
        this.mOnMakeSpinnerSelectedListener = mOnMakeSpinnerSelectedListener;
    }



    /**
     * Position 0 means no year. That clears the year and resets the make and model spinners, since
     * their lists depend on the year.
     */
    private AdapterView.OnItemSelectedListener getOnVehicleYearSelectedListener() {
        if (mOnYearSelectedListener == null) {
            mOnYearSelectedListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if(position > 0) {
                        // Entries are the digit strings built in getYearInfo, so they parse as
                        // integers.
                        int year = Integer.parseInt((String) spVehicleYear.getSelectedItem());
                        setSelectedYear(year);

                        getConsumerApplication().getInstance().trackEvent("VehicleInfo", "VehicleInfo Onclick", "Year");

                        toggleNextButton();

                        if (mOnYearSpinnerSelectedListener != null) {
                            mOnYearSpinnerSelectedListener.onYearSpinnerSelected(getSelectedYear());
                        }
                    }
                    else{
                        setSelectedYear(-1);
                        spVehicleMake.reset();
                        spVehicleModel.reset();
                        toggleNextButton();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            };
        }

        return mOnYearSelectedListener;
    }

    /**
     * Position 0 clears the make and resets the model spinner, whose content belonged to the
     * cleared make.
     */
    private AdapterView.OnItemSelectedListener getOnVehicleMakeSelectedListener() {
        if (mOnMakeSelectedListener == null) {
            mOnMakeSelectedListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if(position > 0) {
                        String make = (String) spVehicleMake.getSelectedItem();
                        setSelectedMake(make);

                        getConsumerApplication().getInstance().trackEvent("VehicleInfo", "VehicleInfo Onclick", "Make");

                        toggleNextButton();

                        if (mOnMakeSpinnerSelectedListener != null) {
                            mOnMakeSpinnerSelectedListener.onMakeSelected(getSelectedYear(), getSelectedMake());
                        }
                    }
                    else{
                        spVehicleModel.reset();
                        setSelectedMake(null);
                        toggleNextButton();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            };
        }

        return mOnMakeSelectedListener;
    }

    /**
     * Position 0 clears the model. A real pick stores the item text and re-checks Next.
     */
    private AdapterView.OnItemSelectedListener getOnVehicleModelSelectedListener() {
        if (mOnModelSelectedListener == null) {
            mOnModelSelectedListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if(position > 0) {
                        String model = (String) spVehicleModel.getSelectedItem();
                        setSelectedModel(model);
                        getConsumerApplication().getInstance().trackEvent("VehicleInfo", "VehicleInfo Onclick", "Model");
                        toggleNextButton();

                        if (mOnModelSpinnerSelectedListener != null) {
                            mOnModelSpinnerSelectedListener.onModelSelected(getSelectedYear(), getSelectedMake(), getSelectedModel());
                        }
                    }
                    else{
                        setSelectedModel(null);
                        toggleNextButton();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            };
        }

        return mOnModelSelectedListener;
    }

    private AdapterView.OnItemSelectedListener getOnVehicleColorSelectedListener() {
        if (mOnVehicleColorSelectedListener == null) {
            mOnVehicleColorSelectedListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if(position > 0) {
                        // Color spinner entries are ColorListItem objects, and only their name is
                        // kept as the selection.
                        String color = ((ColorListItem) csVehicleColor.getSelectedItem()).getName();
                        setSelectedColor(color);

                        getConsumerApplication().getInstance().trackEvent("VehicleInfo", "VehicleInfo Onclick", "Color");

                        toggleNextButton();

                        if (mOnColorSpinnerSelectedListener != null) {
                            mOnColorSpinnerSelectedListener.onColorSpinnerSelected();
                        }
                    }
                    else{
                        setSelectedColor(null);
                        toggleNextButton();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            };
        }

        return mOnVehicleColorSelectedListener;
    }


    /**
     * Decides whether Next is active. With the manual form visible, all four selections are
     * needed, plus a fuel box for service 1. Otherwise a typed color or a selected color is
     * needed, plus a fuel box for service 1. Encompass and amc accept a typed color alone. For
     * example, form visible, everything chosen, service 1 and no box checked gives a grey,
     * non-clickable button.
     */
    public void toggleNextButton() {
        if (otherVehicleDetails.getVisibility() == View.VISIBLE) {
            if ((getSelectedYear() != -1 && getSelectedMake() != null && getSelectedModel() != null && getSelectedColor() != null) && (selectUnleaded.isChecked() || selectDiesel.isChecked())) {
                btnNext.setBackgroundResource(R.drawable.card_view_border_loginbtn);
                btnNext.setTextColor(getResources().getColor(R.color.primary));
                btnNext.setClickable(true);
            }
            else if ((getSelectedYear() != -1 && getSelectedMake() != null && getSelectedModel() != null && getSelectedColor() != null) && (AppPreferenceHelper.getCurrentlySelectedService(mContext)!= 1)) {
                btnNext.setBackgroundResource(R.drawable.card_view_border_loginbtn);
                btnNext.setTextColor(getResources().getColor(R.color.primary));
                btnNext.setClickable(true);
            }
            else {
                btnNext.setClickable(false);
                btnNext.setBackgroundResource(R.drawable.button_border_grey);
                btnNext.setTextColor(getResources().getColor(R.color.text_color_new));
            }
        } else if(("com.syvadex.AARP".contains(getString(R.string.app_id_encompass)) || "com.syvadex.AARP".contains(getString(R.string.app_id_amc))) && !mColor.getText().toString().isEmpty() && mColor.getText().toString()!=null){
            btnNext.setBackgroundResource(R.drawable.card_view_border_loginbtn);
            btnNext.setTextColor(getResources().getColor(R.color.primary));
            btnNext.setClickable(true);
        }
        else if((AppPreferenceHelper.getCurrentlySelectedService(mContext)!= 1)&&(!mColor.getText().toString().isEmpty() && mColor.getText().toString()!=null || getSelectedColor()!=null)){
            btnNext.setBackgroundResource(R.drawable.card_view_border_loginbtn);
            btnNext.setTextColor(getResources().getColor(R.color.primary));
            btnNext.setClickable(true);
        }
        else if((AppPreferenceHelper.getCurrentlySelectedService(mContext)== 1)&& (selectUnleaded.isChecked() || selectDiesel.isChecked()) &&(!mColor.getText().toString().isEmpty() && mColor.getText().toString()!=null || getSelectedColor()!=null)){
            btnNext.setBackgroundResource(R.drawable.card_view_border_loginbtn);
            btnNext.setTextColor(getResources().getColor(R.color.primary));
            btnNext.setClickable(true);
        }
        else {
            btnNext.setClickable(false);
            btnNext.setBackgroundResource(R.drawable.button_border_grey);
            btnNext.setTextColor(getResources().getColor(R.color.text_color_new));
        }
    }
    /**
     * Closes the soft keyboard for the window holding v. Any exception, such as one from
     * getActivity() being null, is caught and ignored.
     */
    public void hideKeyboard(View v) {
        if(v != null){
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            catch (Exception e){}

        }
    }

}
