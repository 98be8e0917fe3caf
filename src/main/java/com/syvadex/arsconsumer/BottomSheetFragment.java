/*
 * Shows a bottom sheet where the user picks a vehicle's year, make, model and color, saves the
 * result to preferences and passes a one-line summary to the hosting activity. initView wires the
 * spinners and starts them empty, and onActivityCreated then fills the years locally. Picking a
 * year requests that year's makes from the roadside SDK, and picking a make requests its models,
 * through fragment-level listeners that chain off the Android spinner listeners. Each pick is
 * stored in the mSelected* fields, and toggleNextButton enables Next only once year, make, model
 * and color are all set. initView must run before any loader, because the loaders use the spinners
 * and pbLoading it assigns.
 */
package com.syvadex.arsconsumer;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.syvadex.ars.roadsideservices.SDKListener;
import com.syvadex.ars.roadsideservices.models.ARSSDKError;
import com.syvadex.ars.roadsideservices.models.ARSVehicle;
import com.syvadex.ars.roadsideservices.models.request.ARSGetVehicleMakesRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSGetVehicleModelsRequest;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumer.util.NetworkValidation;
import com.syvadex.arsconsumer.util.Utils;
import com.syvadex.arsconsumerui.listener.OnColorSpinnerSelectedListener;
import com.syvadex.arsconsumerui.listener.OnMakeSpinnerSelectedListener;
import com.syvadex.arsconsumerui.listener.OnModelSpinnerSelectedListener;
import com.syvadex.arsconsumerui.listener.OnYearSpinnerSelectedListener;
import com.syvadex.arsconsumerui.model.ColorListItem;
import com.syvadex.arsconsumerui.view.ActivityActionButton;
import com.syvadex.arsconsumerui.view.ColorSpinner;
import com.syvadex.arsconsumerui.view.StringSpinner;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The user's current picks live in four fields where -1 or null means "not chosen";
 * toggleNextButton tests exactly these values, so any new path that clears a pick must reset the
 * field to its sentinel.
 */
public class BottomSheetFragment extends BottomSheetDialogFragment {
    private static final String TAG = "VehicleDetailsActivity";
    /**
     * When true, getColorInfo preselects the color of the vehicle stored in preferences instead of
     * leaving the color spinner at position 0.
     */
    private boolean setupForEditing = false;
    private int mSelectedYear = -1;
    private String mSelectedMake = null;
    private String mSelectedModel = null;
    private String mSelectedColor = null;
    private ImageView toolbar_close;
    private StringSpinner spVehicleYear;
    private StringSpinner spVehicleMake;
    private StringSpinner spVehicleModel;
    private ColorSpinner csVehicleColor;
    ActivityActionButton nextButton;
    private ActivityActionButton mActivityActionButton;
    Context applicationContext;
    /**
     * Filled lazily by getColorListItems unless setColorListItems supplies a list first.
     */
    private ArrayList<ColorListItem> mColorListItems;
    /**
     * The year and make listeners are set in initView to drive the next network fetch; the model
     * and color ones are only set through their public setters and are called after each valid
     * pick.
     */
    private OnYearSpinnerSelectedListener mOnYearSpinnerSelectedListener;
    private OnMakeSpinnerSelectedListener mOnMakeSpinnerSelectedListener;
    private OnModelSpinnerSelectedListener mOnModelSpinnerSelectedListener;
    private OnColorSpinnerSelectedListener mOnColorSpinnerSelectedListener;
    private LinearLayout jumpStartOptions,fuellayout;
    private AppCompatCheckBox selectDiesel,selecteUnleaded;

    public String getSelectedColor() {
        return mSelectedColor;
    }

    /**
     * Casts the host activity's application, so it needs the fragment to be attached and the
     * application to be a ConsumerApplication, otherwise it throws.
     */
    public ConsumerApplication getConsumerApplication() {
        return (ConsumerApplication) getActivity().getApplication();
    }

    /**
     * Builds years locally from 1970 through next calendar year with no SDK call, though it still
     * only runs when the network checks pass. In 2024, for example, it yields 1970 to 2025, 56
     * entries, shown newest first. If the checks fail, the year spinner keeps the empty state
     * initView gave it.
     */
    public void getYearInfo() {
        if (getConsumerApplication().shouldMakeNetworkRequest() && NetworkValidation.validateDataConnectionAvailable(getActivity())) {
            List<String> years = new ArrayList<>();
            int maxYear = Calendar.getInstance().get(Calendar.YEAR);
            for (int i = 1970; i <= maxYear + 1; i++) {
                years.add(Integer.toString(i));
                // The spinner is rebuilt and reset to position 0 after each year is added, so only
                // the last rebuild, holding the whole range, remains.
                initYearSpinnerFromList(years);
                pbLoading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Assigned in initView; the year and make listeners make it visible before a fetch, and each
     * SDK response hides it again.
     */
    private ProgressBar pbLoading;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here because the SDK callbacks and every preference read or write use it
        // after the view exists.
        applicationContext = getActivity().getApplicationContext();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false);
        // Must run on the freshly inflated view, since every field lookup and listener hookup
        // happens there.
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the year spinner and pbLoading are already assigned when the
        // year list is applied.
        getYearInfo();

    }

    /**
     * Sends an asynchronous makes request for one year. On success the make list replaces the
     * spinner contents, sorted ascending, and the model selection goes back to position 0. On
     * error the message is logged, the progress bar hidden and a customer-care dialog shown.
     */
    public void getMakeInfo(final int pYear) {
        if (getConsumerApplication().shouldMakeNetworkRequest() && NetworkValidation.validateDataConnectionAvailable(getActivity())) {
            ARSGetVehicleMakesRequest lARSGetVehicleMakesRequest = new ARSGetVehicleMakesRequest();
            // The request carries the stored rescue access token together with the app id and
            // year.
            lARSGetVehicleMakesRequest.setAccessToken(AppPreferenceHelper.getRescueAccessToken(applicationContext));
            lARSGetVehicleMakesRequest.setAppId("AAR");
            lARSGetVehicleMakesRequest.setYear(pYear);
            getConsumerApplication().getARSSDKServiceRequest().getVehicleMake(lARSGetVehicleMakesRequest, new SDKListener<String[]>() {
                @Override
                public void onSuccess(String[] makes) {
                    initMakeSpinnerFromList(Arrays.asList(makes));
                    pbLoading.setVisibility(View.GONE);
                }

                @Override
                public void onError(ARSSDKError arsSDKError) {
                    Log.d(TAG, arsSDKError.getErrorMessage());
                    pbLoading.setVisibility(View.GONE);
                    // Any exception from showing the dialog is swallowed so that the error
                    // callback itself cannot crash the fragment.
                    try {
                        Utils.callCustomerCareDialog(applicationContext);
                    } catch (Exception e) {
                        // dialog failures are ignored
                    }


                }
            });
        }
    }
    /**
     * Same request and response flow as getMakeInfo, but filtered by both year and make. A null
     * result array is skipped entirely, leaving the current model list in place.
     */
    public void getModelInfo(final int pYear, String pMake) {
        if (getConsumerApplication().shouldMakeNetworkRequest() && NetworkValidation.validateDataConnectionAvailable(getActivity())) {
            ARSGetVehicleModelsRequest lARSGetVehicleModelsRequest = new ARSGetVehicleModelsRequest();
            lARSGetVehicleModelsRequest.setAccessToken(AppPreferenceHelper.getRescueAccessToken(applicationContext));
            lARSGetVehicleModelsRequest.setAppId("AAR");
            lARSGetVehicleModelsRequest.setYear(pYear);
            lARSGetVehicleModelsRequest.setMake(pMake);
            getConsumerApplication().getARSSDKServiceRequest().getVehicleModel(lARSGetVehicleModelsRequest, new SDKListener<String[]>() {
                @Override
                public void onSuccess(String[] results) {
                    if (results != null) {
                        spVehicleModel.setSelection(0);
                        initModelSpinnerFromList(Arrays.asList(results));
                        pbLoading.setVisibility(View.GONE);
                    }
                }


                @Override
                public void onError(ARSSDKError lARSSDKError) {
                    Log.d(TAG, lARSSDKError.getErrorMessage());
                    pbLoading.setVisibility(View.GONE);
                    try {
                        Utils.callCustomerCareDialog(applicationContext);
                    } catch (Exception e) {
                        // dialog failures are ignored
                    }


                }
            });
        }
    }

    /**
     * Loads the color list once and reuses the cached list on every later call.
     */
    public ArrayList<ColorListItem> getColorListItems() {
        if (mColorListItems == null) {
            mColorListItems = ARSConfig.getVehicleColors();
        }
        return mColorListItems;
    }

    /**
     * Color data is local, so the spinner is filled synchronously. In editing mode the stored
     * vehicle's color name is matched back to a list item and its position selected.
     */
    public void getColorInfo() {
        csVehicleColor.addSpinnerData(getColorListItems());
        csVehicleColor.update();

        if (setupForEditing) {
            ARSVehicle currentVehicle = AppPreferenceHelper.getVehicleInfo1(applicationContext);
            // The lookup is case-insensitive and returns null when no item has that name.
            ColorListItem color = getColorListItemFromName(currentVehicle.getColor().toString());
            int pos = csVehicleColor.getPosition(color);
            csVehicleColor.setSelection(pos);
        }

    }

    /**
     * Finds the views, wires the close button, shows the service-specific sections, attaches the
     * listeners, starts every spinner empty, loads colors and finally sets the Next state. The
     * listeners go on before the spinners are initialized, so selection events from those initial
     * setups reach them.
     */
    private void initView(View view) {
        nextButton = (ActivityActionButton) view.findViewById(R.id.bNext);
        pbLoading = (ProgressBar) view.findViewById(R.id.pbLoading);
        spVehicleYear = (StringSpinner) view.findViewById(R.id.spVehicleYear);
        spVehicleMake = (StringSpinner) view.findViewById(R.id.spVehicleMake);
        spVehicleModel = (StringSpinner) view.findViewById(R.id.spVehicleModel);
        csVehicleColor = (ColorSpinner) view.findViewById(R.id.csVehicleColor);
        jumpStartOptions = view.findViewById(R.id.jumpStartOptions);
        fuellayout = view.findViewById(R.id.fuelLayout);
        selectDiesel = view.findViewById(R.id.selectDiesel);
        selecteUnleaded = view.findViewById(R.id.selecteUnleaded);
        nextButton = (ActivityActionButton) view.findViewById(R.id.bNext);
        toolbar_close = view.findViewById(R.id.toolbar_close);
        toolbar_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // service 4: jump start
        if (AppPreferenceHelper.getCurrentlySelectedService(applicationContext) == 4) {
            jumpStartOptions.setVisibility(View.VISIBLE);
        }

        // service 1: fuel delivery
        if (AppPreferenceHelper.getCurrentlySelectedService(applicationContext) == 1) {
            fuellayout.setVisibility(View.VISIBLE);
        }

        // These Android listeners record each pick, while the two fragment listeners set just
        // below turn a year or make pick into the next fetch.
        spVehicleYear.setOnItemSelectedListener(getOnVehicleYearSelectedListener());
        spVehicleMake.setOnItemSelectedListener(getOnVehicleMakeSelectedListener());
        spVehicleModel.setOnItemSelectedListener(getOnVehicleModelSelectedListener());
        csVehicleColor.setOnItemSelectedListener(getOnVehicleColorSelectedListener());
        setOnYearSpinnerSelectedListener(getOnYearSpinnerSelectedListener());
        setOnMakeSpinnerSelectedListener(getOnMakeSpinnerSelectedListener());


        // Passing null leaves each spinner reset with no data; years arrive from getYearInfo,
        // makes and models only after a year or make is picked.
        initYearSpinnerFromList(null);
        initMakeSpinnerFromList(null);
        initModelSpinnerFromList(null);
        getColorInfo();


        // No pick is made yet at this point, so Next starts dimmed and disabled.
        toggleNextButton();


        // The two checkboxes act as an exclusive pair: checking one unchecks the other and stores
        // its fuel string. Unchecking writes nothing, so the last checked type stays saved.
        selectDiesel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
                selecteUnleaded.setChecked(false);
                AppPreferenceHelper.setServiceTypeFuel(getContext(), getActivity().getString(R.string.fuel_type_diesel));
            }
            }
        });

        selecteUnleaded.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    selectDiesel.setChecked(false);
                    AppPreferenceHelper.setServiceTypeFuel(getContext(), getActivity().getString(R.string.fuel_type_unleaded));
                }
            }
        });


        // Saves the picks as an ARSVehicle, sends the summary text to the host activity, sets the
        // global vehicle flag and closes the sheet.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARSVehicle vehicle = new ARSVehicle();
                // The year is stored as a string; Next is only enabled once it is not -1.
                vehicle.setYear(String.valueOf(getSelectedYear()));
                vehicle.setMake(getSelectedMake());
                vehicle.setModel(getSelectedModel());
                vehicle.setColor(getSelectedColor());

                AppPreferenceHelper.setVehicleInfo1(applicationContext, vehicle);

                if (getConsumerApplication().isEditingRequest()) {
                    // For an edited request the button's target activity name is replaced inside
                    // the click itself, before the sheet is dismissed.
                    nextButton.setActivityName("mvp.view.RescueDetailsConfirmationActivity");
                }
                // service 3: tow
                if (AppPreferenceHelper.getCurrentlySelectedService(applicationContext) == 3) {
                    ((TowServiceActivity) getActivity()).setVehicleText(String.valueOf(getSelectedYear()) + " " + getSelectedMake() + " " + getSelectedModel() + " " + getSelectedColor());
                } else {
                    ((MainActivity) getActivity()).setVehicleText(String.valueOf(getSelectedYear()) + " " + getSelectedMake() + " " + getSelectedModel() + " " + getSelectedColor());
                }
                // A static flag that code outside this fragment can read to learn that a vehicle
                // has been chosen.
                Utils.vehicleSet=true;
                dismiss();
            }
        });

    }



    private ColorListItem getColorListItemFromName(String name) {

        for (ColorListItem listItem : getColorListItems()) {
            if (listItem.getName().equalsIgnoreCase(name)) {
                return listItem;
            }
        }

        return null;
    }

    /**
     * Shows the progress bar before the asynchronous makes request starts.
     */
    private OnYearSpinnerSelectedListener getOnYearSpinnerSelectedListener() {
        return new OnYearSpinnerSelectedListener() {
            @Override
            public void onYearSpinnerSelected(int year) {
                pbLoading.setVisibility(View.VISIBLE);
                getMakeInfo(year);

            }

        };
    }

    /**
     * Receives the stored year along with the make, because the models request needs both values.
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
     * Copies the incoming list before sorting, so the caller's list is never reordered. Years are
     * sorted in descending order, and the selection goes back to position 0, which the year
     * listener treats as no choice.
     */
    public void initYearSpinnerFromList(List<String> strings) {
        spVehicleYear.reset();

        if (strings != null) {
            ArrayList<String> sorted = new ArrayList<>(strings);
            Collections.sort(sorted, StringDescComparator);
            spVehicleYear.addSpinnerData(sorted);
        }
        spVehicleYear.update();
        spVehicleYear.setSelection(0);
    }

    /**
     * Makes are sorted ascending and case-insensitively.
     */
    public void initMakeSpinnerFromList(List<String> strings) {
        spVehicleMake.reset();

        if (strings != null) {
            ArrayList<String> sorted = new ArrayList<>(strings);
            Collections.sort(sorted, StringAscComparator);
            spVehicleMake.addSpinnerData(sorted);
        }
        spVehicleMake.update();
        spVehicleMake.setSelection(0);
        // Also moves the model spinner back to position 0, so the model listener sees no choice
        // and a model from the previous make is not kept.
        spVehicleModel.setSelection(0);

    }

    /**
     * Models are sorted ascending, like makes, and the spinner ends at position 0.
     */
    public void initModelSpinnerFromList(List<String> strings) {
        spVehicleModel.reset();

        if (strings != null) {
            ArrayList<String> sorted = new ArrayList<>(strings);
            Collections.sort(sorted, StringAscComparator);
            spVehicleModel.addSpinnerData(sorted);
        }
        spVehicleModel.update();
        spVehicleModel.setSelection(0);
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


    public void setOnYearSpinnerSelectedListener(OnYearSpinnerSelectedListener listener) {
        mOnYearSpinnerSelectedListener = listener;
    }

    public void setOnMakeSpinnerSelectedListener(OnMakeSpinnerSelectedListener listener) {
        mOnMakeSpinnerSelectedListener = listener;
    }

    public void setOnModelSpinnerSelectedListener(OnModelSpinnerSelectedListener listener) {
        mOnModelSpinnerSelectedListener = listener;
    }

    public void setOnColorSpinnerSelectedListener(OnColorSpinnerSelectedListener listener) {
        mOnColorSpinnerSelectedListener = listener;
    }


    private AdapterView.OnItemSelectedListener mOnYearSelectedListener;

    /**
     * Created once and reused, so repeated calls return the same listener instance.
     */
    private AdapterView.OnItemSelectedListener getOnVehicleYearSelectedListener() {
        if (mOnYearSelectedListener == null) {
            mOnYearSelectedListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is treated as no choice: the year becomes -1 and both dependent
                    // spinners are emptied, because their lists belonged to the previous year.
                    if (position > 0) {
                        // The selected item is parsed as an int; year entries come from
                        // Integer.toString, so they parse cleanly.
                        setSelectedYear(Integer.parseInt((String) spVehicleYear.getSelectedItem()));
                        toggleNextButton();
                        if (mOnYearSpinnerSelectedListener != null) {
                            // Forwards to the fetch listener only for a real year; position 0
                            // never starts a request.
                            mOnYearSpinnerSelectedListener.onYearSpinnerSelected(getSelectedYear());
                        }
                    } else {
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

    private AdapterView.OnItemSelectedListener mOnMakeSelectedListener;

    private AdapterView.OnItemSelectedListener getOnVehicleMakeSelectedListener() {
        if (mOnMakeSelectedListener == null) {
            mOnMakeSelectedListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A real make is stored and passed on with the year recorded earlier, because
                    // makes can only load after a year is set.
                    if (position > 0) {
                        setSelectedMake((String) spVehicleMake.getSelectedItem());
                        toggleNextButton();
                        if (mOnMakeSpinnerSelectedListener != null) {
                            mOnMakeSpinnerSelectedListener.onMakeSelected(getSelectedYear(), getSelectedMake());
                        }
                    } else {
                        // Clearing the make empties the model list and resets the stored make to
                        // null.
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

    private AdapterView.OnItemSelectedListener mOnModelSelectedListener;

    private AdapterView.OnItemSelectedListener getOnVehicleModelSelectedListener() {
        if (mOnModelSelectedListener == null) {
            mOnModelSelectedListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the model and passes the full year, make and model triple to the
                    // external listener, if one is set.
                    if (position > 0) {
                        setSelectedModel((String) spVehicleModel.getSelectedItem());
                        toggleNextButton();
                        if (mOnModelSpinnerSelectedListener != null) {
                            mOnModelSpinnerSelectedListener.onModelSelected(getSelectedYear(), getSelectedMake(), getSelectedModel());
                        }
                    } else {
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

    private AdapterView.OnItemSelectedListener mOnVehicleColorSelectedListener;

    private AdapterView.OnItemSelectedListener getOnVehicleColorSelectedListener() {
        if (mOnVehicleColorSelectedListener == null) {
            mOnVehicleColorSelectedListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The color spinner holds ColorListItem objects, and only the item's name is
                    // kept as the selected color.
                    if (position > 0) {
                        ColorListItem color = (ColorListItem) csVehicleColor.getSelectedItem();
                        setSelectedColor(color.getName());
                        toggleNextButton();
                        if (mOnColorSpinnerSelectedListener != null) {
                            mOnColorSpinnerSelectedListener.onColorSpinnerSelected();
                        }
                    } else {
                        // Back at position 0 the color is cleared, which disables Next again.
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
     * Ascending, ignoring case, so "bmw" sorts before "Chevrolet".
     */
    public static Comparator<String> StringAscComparator = new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
            return o1.compareToIgnoreCase(o2);
        }
    };

    /**
     * Descending with the same case-insensitive string comparison. For four-digit year strings
     * this matches numeric order, so "2025" comes before "1999".
     */
    public static Comparator<String> StringDescComparator = new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
            return o2.compareToIgnoreCase(o1);
        }
    };

    public void setActivityActionButton(ActivityActionButton button) {
        mActivityActionButton = button;
    }

    /**
     * Next needs all four picks; the fuel checkboxes and jump-start options play no part. When any
     * pick is missing the button is faded to 20% opacity and disabled.
     */
    public void toggleNextButton() {
        if (getSelectedYear() == -1 || getSelectedMake() == null || getSelectedModel() == null || getSelectedColor() == null) {
            nextButton.setAlpha(0.2f);
            nextButton.setEnabled(false);
        } else {
            nextButton.setAlpha(1.0f);
            nextButton.setEnabled(true);
        }
    }

}
