/*
 * Hosts a vehicle picker with year, make, model and color spinners, and keeps the current choice
 * of each in fields. Callers fill the year, make and model spinners through the init methods, and
 * each one copies and sorts the list it is given. Selections come back through item listeners that
 * are built on first use. These listeners update the fields, re-check the action button and notify
 * optional callbacks. A choice at position 0 counts as none: clearing the year also clears make
 * and model, and clearing the make resets the model spinner. onCreateView must run before the init
 * methods or spinner getters are used, and setActivityActionButton must be called before any
 * selection is reported, because every listener calls toggleNextButton.
 */
package com.syvadex.arsconsumerui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.syvadex.arsconsumerui.R;
import com.syvadex.arsconsumerui.listener.OnColorSpinnerSelectedListener;
import com.syvadex.arsconsumerui.listener.OnMakeSpinnerSelectedListener;
import com.syvadex.arsconsumerui.listener.OnModelSpinnerSelectedListener;
import com.syvadex.arsconsumerui.listener.OnYearSpinnerSelectedListener;
import com.syvadex.arsconsumerui.model.ColorListItem;
import com.syvadex.arsconsumerui.view.ActivityActionButton;
import com.syvadex.arsconsumerui.view.ColorSpinner;
import com.syvadex.arsconsumerui.view.StringSpinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VehicleDetailsFragment extends Fragment {

    private StringSpinner spVehicleYear;
    private StringSpinner spVehicleMake;
    private StringSpinner spVehicleModel;
    private ColorSpinner csVehicleColor;
    /**
     * -1 means no year is chosen, and toggleNextButton checks for exactly this value.
     */
    private int mSelectedYear = -1;
    /**
     * null means no make is chosen; the model and color fields below follow the same null rule.
     */
    private String mSelectedMake = null;
    private String mSelectedModel = null;
    private String mSelectedColor = null;
    /**
     * The fragment only stores and returns this list and never reads it itself.
     */
    private ArrayList<ColorListItem> mColorListItems = null;
    /**
     * Each of these is built once by its getOnVehicle...SelectedListener method and then reused.
     */
    private AdapterView.OnItemSelectedListener mOnYearSelectedListener;
    private AdapterView.OnItemSelectedListener mOnMakeSelectedListener;
    private AdapterView.OnItemSelectedListener mOnModelSelectedListener;
    private AdapterView.OnItemSelectedListener mOnVehicleColorSelectedListener;
    /**
     * Optional callbacks from outside; each is null-checked before it is called, so callers may
     * leave any of them unset.
     */
    private OnYearSpinnerSelectedListener mOnYearSpinnerSelectedListener;
    private OnMakeSpinnerSelectedListener mOnMakeSpinnerSelectedListener;
    private OnModelSpinnerSelectedListener mOnModelSpinnerSelectedListener;
    private OnColorSpinnerSelectedListener mOnColorSpinnerSelectedListener;
    private ActivityActionButton mActivityActionButton;

    public VehicleDetailsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_vehicle_details, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        // The casts require the views with these ids to be StringSpinner and ColorSpinner,
        // otherwise a ClassCastException is thrown.
        spVehicleYear = (StringSpinner)v.findViewById(R.id.spVehicleYear);
        spVehicleMake = (StringSpinner) v.findViewById(R.id.spVehicleMake);
        spVehicleModel = (StringSpinner) v.findViewById(R.id.spVehicleModel);
        csVehicleColor = (ColorSpinner) v.findViewById(R.id.csVehicleColor);

        // Set OnItemSelectedListener on Spinner.
        spVehicleYear.setOnItemSelectedListener(getOnVehicleYearSelectedListener());
        spVehicleMake.setOnItemSelectedListener(getOnVehicleMakeSelectedListener());
        spVehicleModel.setOnItemSelectedListener(getOnVehicleModelSelectedListener());
        csVehicleColor.setOnItemSelectedListener(getOnVehicleColorSelectedListener());
    }

    /**
     * Returns null until onCreateView has run; the same holds for the other spinner getters.
     */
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
     * Case-insensitive A to Z order, used for makes and models; for example "audi" sorts before
     * "BMW".
     */
    public static Comparator<String> StringAscComparator = new Comparator<String>() {
        @Override
        public int compare(String f1, String f2) {
            return f1.compareToIgnoreCase(f2);
        }
    };

    /**
     * Swaps the arguments to give Z to A order, used for years; for four-digit strings this puts
     * newer years first, so "2021" comes before "2019".
     */
    public static Comparator<String> StringDescComparator = new Comparator<String>() {

        @Override
        public int compare(String f1, String f2) {
            return f2.compareToIgnoreCase(f1);
        }

    };

    /**
     * Sorts a new copy so the caller's list keeps its order. On null the data step is skipped, but
     * update and setSelection(0) still run.
     */
    public void initYearSpinnerFromList(List<String> years) {
        spVehicleYear.reset();
        if (years != null) {
            ArrayList<String> yearList = new ArrayList<>(years);
            Collections.sort(yearList, StringDescComparator );
            spVehicleYear.addSpinnerData(yearList);
        }
        spVehicleYear.update();
        spVehicleYear.setSelection(0);
    }

    /**
     * Same steps as the year method, but in ascending order.
     */
    public void initMakeSpinnerFromList(List<String> makes) {
        spVehicleMake.reset();
        if (makes != null) {
            ArrayList<String> makeList = new ArrayList<>(makes);
            Collections.sort(makeList, StringAscComparator);
            spVehicleMake.addSpinnerData(makeList);
        }
        spVehicleMake.update();
        spVehicleMake.setSelection(0);
        // Also moves the model spinner to position 0; whenever the model listener is told of this,
        // it treats it as no model chosen.
        spVehicleModel.setSelection(0);
    }

    /**
     * Same steps as the make method, and it leaves the other spinners alone.
     */
    public void initModelSpinnerFromList(List<String> models) {
        spVehicleModel.reset();
        if (models != null) {
            ArrayList<String> modelsList = new ArrayList<>(models);
            Collections.sort(modelsList, StringAscComparator);
            spVehicleModel.addSpinnerData(modelsList);
        }
        spVehicleModel.update();
        spVehicleModel.setSelection(0);
    }


    public void setSelectedYear(int selectedYear) {
        mSelectedYear = selectedYear;
    }

    public int getSelectedYear() {
        return mSelectedYear;
    }

    public void setSelectedMake(String selectedMake) {
        mSelectedMake = selectedMake;
    }

    public String getSelectedMake() {
        return mSelectedMake;
    }

    public void setSelectedModel(String selectedModel) {
        mSelectedModel = selectedModel;
    }

    public String getSelectedModel() {
        return mSelectedModel;
    }

    public void setSelectedColor(String selectedColor) {
        mSelectedColor = selectedColor;
    }

    public String getSelectedColor() {
        return mSelectedColor;
    }

    public void setColorListItems(ArrayList<ColorListItem> mColorListItems) {
        this.mColorListItems = mColorListItems;
    }

    public ArrayList<ColorListItem> getColorListItems() {
        return mColorListItems;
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

    /**
     * Creates the year listener on the first call and returns the cached instance after that.
     */
    private AdapterView.OnItemSelectedListener getOnVehicleYearSelectedListener() {
        if (mOnYearSelectedListener == null) {
            mOnYearSelectedListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Any position above 0 is a real year, and its item must be a numeric string
                    // such as "2019" for parseInt to succeed.
                    if (position > 0 ) {
                        setSelectedYear(Integer.parseInt((String) spVehicleYear.getSelectedItem()));
                        toggleNextButton();
                        if (mOnYearSpinnerSelectedListener != null) {
                            // The callback receives the parsed int, for example 2019, not the item
                            // string.
                            mOnYearSpinnerSelectedListener.onYearSpinnerSelected(getSelectedYear());
                        }
                    } else {
                        // Position 0 clears year, make and model together and resets the make and
                        // model spinners, so no make or model stays set without a year; the color
                        // keeps its value.
                        setSelectedYear(-1);
                        setSelectedMake(null);
                        setSelectedModel(null);
                        spVehicleMake.reset();
                        spVehicleModel.reset();
                        toggleNextButton();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            };
        }
        return mOnYearSelectedListener;
    }

    private AdapterView.OnItemSelectedListener getOnVehicleMakeSelectedListener() {
        if (mOnMakeSelectedListener == null) {
            mOnMakeSelectedListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // The callback receives the year stored by an earlier year selection together
                    // with the new make.
                    if (position > 0) {
                        setSelectedMake((String) spVehicleMake.getSelectedItem());
                        toggleNextButton();
                        if (mOnMakeSpinnerSelectedListener != null) {
                            mOnMakeSpinnerSelectedListener.onMakeSelected(getSelectedYear(), getSelectedMake());
                        }
                    } else {
                        // Position 0 resets the model spinner and clears the make, and the null
                        // make alone keeps the button disabled.
                        spVehicleModel.reset();
                        setSelectedMake(null);
                        toggleNextButton();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            };
        }
        return mOnMakeSelectedListener;
    }


    private AdapterView.OnItemSelectedListener getOnVehicleModelSelectedListener() {
        if (mOnModelSelectedListener == null) {
            mOnModelSelectedListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    if (position > 0) {
                        setSelectedModel((String) spVehicleModel.getSelectedItem());
                        toggleNextButton();
                        if (mOnModelSpinnerSelectedListener != null) {
                            // Year and make come from earlier selections, so their values are
                            // whatever those listeners last stored.
                            mOnModelSpinnerSelectedListener.onModelSelected(getSelectedYear(), getSelectedMake(), getSelectedModel());
                        }
                    } else {
                        setSelectedModel(null);
                        toggleNextButton();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            };
        }
        return mOnModelSelectedListener;
    }


    private AdapterView.OnItemSelectedListener getOnVehicleColorSelectedListener() {
        if (mOnVehicleColorSelectedListener == null) {
            mOnVehicleColorSelectedListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    if (position > 0) {
                        // Items in the color spinner are ColorListItem objects, and only their
                        // name is kept.
                        setSelectedColor(((ColorListItem) csVehicleColor.getSelectedItem()).getName());
                        toggleNextButton();
                        if (mOnColorSpinnerSelectedListener != null) {
                            // No argument is passed, so the callback reads the choice through
                            // getSelectedColor.
                            mOnColorSpinnerSelectedListener.onColorSpinnerSelected();
                        }
                    } else {
                        setSelectedColor(null);
                        toggleNextButton();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            };
        }
        return mOnVehicleColorSelectedListener;
    }


    public void setActivityActionButton(ActivityActionButton mActivityActionButton) {
        this.mActivityActionButton = mActivityActionButton;
    }

    /**
     * Enables the button only when all four choices are set. For example, year 2019 with a make
     * and a model but no color gives alpha 0.2 and a disabled button.
     */
    public void toggleNextButton() {
        if (getSelectedYear() != -1 && getSelectedMake() != null && getSelectedModel() != null && getSelectedColor() != null) {
            mActivityActionButton.setAlpha(1.0f);
            mActivityActionButton.setEnabled(true);
        } else {
            mActivityActionButton.setAlpha(0.2f);
            mActivityActionButton.setEnabled(false);
        }
    }



}
