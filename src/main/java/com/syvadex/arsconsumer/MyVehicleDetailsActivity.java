/*
 * Shows the roadside-flow screen where the user picks which vehicle the request is for, then saves
 * that choice for the next step. On resume, fetchVehicle builds the selector from cached
 * preferences or requests the list over the network, and onGetMyVehiclesSuccess or
 * onGetMyVehiclesFailure fill it. For the flavors that add a trailing "Other" entry, an embedded
 * VehicleDetailsFragment offers cascading year, make, model and color spinners, where each
 * selection triggers the SDK lookup for the next level. Flavor behavior is chosen by testing
 * whether an app-id string resource is a substring of a fixed package literal. The Next button
 * builds an ARSVehicle, stores it with setVehicleInfo1 and hands navigation to the button.
 */
package com.syvadex.arsconsumer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvadex.ars.roadsideservices.SDKListener;
import com.syvadex.ars.roadsideservices.models.ARSSDKError;
import com.syvadex.ars.roadsideservices.models.ARSVehicle;
import com.syvadex.ars.roadsideservices.models.request.ARSGetVehicleMakesRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSGetVehicleModelsRequest;
import com.syvadex.arsconsumer.model.JavaServicesCustomerRequestModel;
import com.syvadex.arsconsumer.model.VehicleListModel;
import com.syvadex.arsconsumer.model.VehicleModel;
import com.syvadex.arsconsumer.network.JavaServicesNetworkRequest;
import com.syvadex.arsconsumer.network.JavaServicesVehiclesUICallback;
import com.syvadex.arsconsumer.util.ARSWLAppLogger;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumer.util.NetworkValidation;
import com.syvadex.arsconsumer.util.Utils;
import com.syvadex.arsconsumerui.fragment.VehicleDetailsFragment;
import com.syvadex.arsconsumerui.listener.ARSDialogListener;
import com.syvadex.arsconsumerui.listener.OnMakeSpinnerSelectedListener;
import com.syvadex.arsconsumerui.listener.OnYearSpinnerSelectedListener;
import com.syvadex.arsconsumerui.model.ColorListItem;
import com.syvadex.arsconsumerui.view.ARSDialog;
import com.syvadex.arsconsumerui.view.ActivityActionButton;
import com.syvadex.arsconsumerui.view.ColorSpinner;
import com.syvadex.arsconsumerui.view.StringSpinner;
import com.android.volley.VolleyError;
import com.dynatrace.android.callback.Callback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class MyVehicleDetailsActivity extends RoadsideFlowActivity implements JavaServicesVehiclesUICallback
{
	private static final String TAG = "VehicleDetailsActivity";
	/**
	 * Rebuilt from scratch on every Next click, either from the fragment spinners or from
	 * mVehicleModel, then persisted before navigating.
	 */
	ARSVehicle selectedVehicle;
	private ConsumerApplication mConsumerApplication;
	private StringSpinner			mVehicleListSelector;
	private JavaServicesNetworkRequest mNetworkRequest;
	private JavaServicesCustomerRequestModel    mRequestModel;
	/**
	 * Display labels whose indices match mVehiclesList, as "year make model". In the "Other"
	 * flavors one extra "Other" label is appended, so the list is one longer than mVehiclesList.
	 */
	private ArrayList<String>					mVehicleStringList	= new ArrayList<String>();
	private ArrayList<VehicleModel>             mVehiclesList		= new ArrayList<VehicleModel>();
	private ProgressBar                         mProgressBar;
	private TextView							tvMyVehicles, tvInfo, tvBtnGoToMyVehicles;
	private LinearLayout						layoutGoToMyVehicles;
	private EditText							mYear, mMake, mModel, mVin, mRvType, mColor;
	/**
	 * The stored vehicle whose fields are currently shown. Next refuses to proceed while it is
	 * null.
	 */
	private VehicleModel						mVehicleModel;
	private StringSpinner spVehicleYear;
	private StringSpinner spVehicleMake;
	private StringSpinner spVehicleModel;
	private VehicleDetailsFragment mVehicleDetailsFragment;
	private ColorSpinner csVehicleColor;
	private String			mSelectedColor	= null;
	/**
	 * Set from isEditingRequest once the fragment is wired up. While true, each spinner init
	 * restores the saved vehicle's value, and the model step clears it so the restore runs through
	 * year, make and model only once.
	 */
	private boolean setupForEditing=false;
	/**
	 * Lazily filled by getColorListItems and then reused for the activity's lifetime.
	 */
	private ArrayList<ColorListItem> mColorListItems;
	public String getSelectedColor()
	{
		return mSelectedColor;
	}

	@Override
	public ConsumerApplication getConsumerApplication()
	{
		return (ConsumerApplication) getApplication();
	}

	public StringSpinner getVehicleYearSpinner()
	{
		return spVehicleYear;
	}

	public StringSpinner getVehicleMakeSpinner()
	{
		return spVehicleMake;
	}

	public StringSpinner getVehicleModelSpinner()
	{
		return spVehicleModel;
	}

	public ColorSpinner getVehicleColorSpinner(){ return csVehicleColor; }

	/**
	 * Builds the year choices locally without a network call, but still only runs when network
	 * requests are allowed and a data connection is present. If neither check passes, the year
	 * spinner keeps the empty list given to it during initView.
	 */
	public void getYearInfo()
	{
		if (getConsumerApplication().shouldMakeNetworkRequest())
		{
			if (NetworkValidation.validateDataConnectionAvailable(this))
			{
				ArrayList<String> yearList = new ArrayList<String>();
				int currentYear = Calendar.getInstance().get(Calendar.YEAR);

				// Covers 1970 through the year after the current one. With a current year N, that
				// is N - 1968 entries. The spinner and progress bar are refreshed on each pass, so
				// the last pass leaves the full list selected or restored.
				for (int year = 1970; year <= currentYear + 1; year++)
				{
					yearList.add(Integer.toString(year));
					initYearSpinnerFromList(yearList);
					mProgressBar.setVisibility(View.GONE);
					ARSWLAppLogger.debugLog(yearList.size() + "");
				}

			}
		}

	}

	/**
	 * Asks the SDK for the makes sold in the given year, using the stored rescue access token and
	 * a fixed app id. It is triggered by the year listener, which has already shown the progress
	 * bar, and each callback hides it again.
	 */
	public void getMakeInfo(int year)
	{
		if (getConsumerApplication().shouldMakeNetworkRequest())
		{
			if (NetworkValidation.validateDataConnectionAvailable(this))
			{
				ARSGetVehicleMakesRequest arsGetVehicleMakesRequest = new ARSGetVehicleMakesRequest();
				arsGetVehicleMakesRequest.setAccessToken(AppPreferenceHelper.getRescueAccessToken(this));
				arsGetVehicleMakesRequest.setAppId("AAR");
				arsGetVehicleMakesRequest.setYear(year);
				getConsumerApplication().getARSSDKServiceRequest().getVehicleMake(arsGetVehicleMakesRequest, new SDKListener<String[]>()
				{
					@Override
					public void onSuccess(String[] output)
					{
						// Hands the array to the fragment as a list. When editing,
						// initMakeSpinnerFromList then reselects the saved make, which continues
						// the restore chain toward models.
						List<String> makeList = Arrays.asList(output);
						initMakeSpinnerFromList(makeList);
						mProgressBar.setVisibility(View.GONE);
					}

					@Override
					public void onError(ARSSDKError arsError)
					{
						Log.d(TAG, arsError.getErrorMessage());
						mProgressBar.setVisibility(View.GONE);
						// Any exception from showing the customer-care dialog is swallowed so that
						// the error callback itself cannot crash the screen.
						try
						{
							Utils.callCustomerCareDialog(MyVehicleDetailsActivity.this);
						} catch (Exception e)
						{

						}
					}
				});
			}
		}

	}

	/**
	 * Same pattern as getMakeInfo, with make added to the request. It is called from the make
	 * listener with the year and make the fragment reports.
	 */
	public void getModelInfo(int year, String make)
	{
		if (getConsumerApplication().shouldMakeNetworkRequest())
		{
			if (NetworkValidation.validateDataConnectionAvailable(this))
			{
				ARSGetVehicleModelsRequest arsGetVehicleModelRequest = new ARSGetVehicleModelsRequest();
				arsGetVehicleModelRequest.setAccessToken(AppPreferenceHelper.getRescueAccessToken(this));
				arsGetVehicleModelRequest.setAppId("AAR");
				arsGetVehicleModelRequest.setYear(year);
				arsGetVehicleModelRequest.setMake(make);

				getConsumerApplication().getARSSDKServiceRequest().getVehicleModel(arsGetVehicleModelRequest, new SDKListener<String[]>()
				{
					@Override
					public void onSuccess(String[] sdkmodels)
					{
						// Populate Vehicle Models here
						if (sdkmodels != null)
						{
							List<String> modelList = Arrays.asList(sdkmodels);
							initModelSpinnerFromList(modelList);
							mProgressBar.setVisibility(View.GONE);
						}

					}

					@Override
					public void onError(ARSSDKError arsError)
					{
						Log.d(TAG, arsError.getErrorMessage());
						mProgressBar.setVisibility(View.GONE);
						try
						{
							Utils.callCustomerCareDialog(MyVehicleDetailsActivity.this);

						}
						catch (Exception e)
						{

						}
					}
				});
			}
		}
	}

	/**
	 * Reads the configured color list on the first call and caches it, so later lookups by name
	 * use the same item objects the spinner was filled with.
	 */
	public ArrayList<ColorListItem> getColorListItems(){
		if(mColorListItems==null){
			mColorListItems = ARSConfig.getVehicleColors();
		}
		return mColorListItems;
	}
	/**
	 * Fills the color spinner, then, when restoring an edit and a saved color exists, selects the
	 * entry whose name matches it case-insensitively.
	 */
	public void getColorInfo()
	{
		csVehicleColor.addSpinnerData(getColorListItems());
		csVehicleColor.update();
		if(setupForEditing && AppPreferenceHelper.getVehicleInfo1(this).getColor() != null)
		{
			String primaryVehicleColor = AppPreferenceHelper.getVehicleInfo1(this).getColor().toString();
			ColorListItem selectedColor = getColorListItemFromName(primaryVehicleColor);
			int position = csVehicleColor.getPosition(selectedColor);
			csVehicleColor.setSelection(position);

		}
	}

	/**
	 * Case-insensitive linear search over the cached colors. It returns null when no name matches.
	 */
	private ColorListItem getColorListItemFromName(String colorName){
		ColorListItem result = null;
		for(ColorListItem item : getColorListItems())
		{
			if(item.getName().equalsIgnoreCase(colorName))
			{
				return item;
			}
		}
		return result;
	}
	/**
	 * Delegates filling to the fragment, then when editing selects the saved year's position in
	 * the spinner. This selection is what starts the year-to-make-to-model reload chain.
	 */
	private void initYearSpinnerFromList(List<String> listYears)
	{
		mVehicleDetailsFragment.initYearSpinnerFromList(listYears);
		if(setupForEditing)
		{
			String year = AppPreferenceHelper.getVehicleInfo1(this).getYear();
			int position = spVehicleYear.getPosition(year);
			ARSWLAppLogger.debugLog(AppPreferenceHelper.getVehicleInfo1(this).getYear());

			spVehicleYear.setSelection(position);
		}

	}

	/**
	 * Restores the saved make after the SDK returns makes, but only during an edit restore.
	 */
	private void initMakeSpinnerFromList(List<String> listMakes)
	{
		mVehicleDetailsFragment.initMakeSpinnerFromList(listMakes);
		if(setupForEditing)
		{
			String make = AppPreferenceHelper.getVehicleInfo1(this).getMake();
			int makepostioin = spVehicleMake.getPosition(make);
			spVehicleMake.setSelection(makepostioin);

		}

	}

	/**
	 * Final step of the edit restore: selects the saved model and then clears setupForEditing so
	 * later manual year or make changes don't snap back to the saved vehicle.
	 */
	private void initModelSpinnerFromList(List<String> listModels)
	{
		mVehicleDetailsFragment.initModelSpinnerFromList(listModels);
		if(setupForEditing)
		{
			int position = spVehicleModel.getPosition(AppPreferenceHelper.getVehicleInfo1(this).getModel());
			spVehicleModel.setSelection(position);
			setupForEditing=false;
		}

	}

	/**
	 * Each year change shows the progress bar and reloads makes for that year.
	 */
	private OnYearSpinnerSelectedListener getOnYearSpinnerSelectedListener()
	{
		return new OnYearSpinnerSelectedListener()
		{
			@Override
			public void onYearSpinnerSelected(int year)
			{
				mProgressBar.setVisibility(View.VISIBLE);
				getMakeInfo(year);
			}
		};
	}

	/**
	 * Each make change shows the progress bar and reloads models for that year and make pair.
	 */
	private OnMakeSpinnerSelectedListener getOnMakeSpinnerSelectedListener()
	{
		return new OnMakeSpinnerSelectedListener()
		{
			@Override
			public void onMakeSelected(int year, String make)
			{
				mProgressBar.setVisibility(View.VISIBLE);
				getModelInfo(year, make);
			}
		};
	}

	/**
	 * Rebuilds the vehicle selector on every resume, so returning from MyVehiclesActivity reflects
	 * any added vehicles. Nothing is fetched when requests are disallowed or there is no
	 * connection.
	 */
	@Override protected void onResume()
	{

		Callback.onResume(this);
		super.onResume();
		if (getConsumerApplication().shouldMakeNetworkRequest())
		{
			if (NetworkValidation.validateDataConnectionAvailable(this))
				fetchVehicle();
		}
	}

	/**
	 * initView has to run after setContentView, because it looks up views and the fragment. The
	 * fragment container is then hidden, whatever initView did, until a selection or a one-item
	 * list shows it.
	 */
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		Callback.onCreate(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_vehicle_details);
		initView();
        findViewById(R.id.otherVehicleDetails).setVisibility(View.GONE);
		mConsumerApplication = (ConsumerApplication) getApplication();
	}

	/**
	 * Clears both lists and the spinner first so that repeated resumes don't append duplicate
	 * entries. The lists are then rebuilt from one of three sources: guest placeholder, network
	 * request or cached preferences.
	 */
	private void fetchVehicle()
	{
		if (mVehiclesList != null)
		{
            mVehiclesList.clear();
			mVehicleStringList.clear();
			mVehicleListSelector.clearSpinnerItems();
		}
		if (!AppPreferenceHelper.isMyVehiclesCalled(MyVehicleDetailsActivity.this))
		{
			// Guests and invalid users get no stored vehicles. In the "Other" flavors they see
			// only that entry, which showTvIfListOnlyOneElement turns into the fragment form.
			if (AppPreferenceHelper.getContinueAsGuest(MyVehicleDetailsActivity.this) ||
					!AppPreferenceHelper.isValidUser(MyVehicleDetailsActivity.this))
			{
				if ("com.syvadex.AARP".contains(getString(R.string.app_id_verizon)) ||
						"com.syvadex.AARP".contains(getString(R.string.app_id_aarp)))
				{
					mVehicleStringList.add("Other");
					mVehicleListSelector.addSpinnerData(mVehicleStringList);
					showTvIfListOnlyOneElement(mVehicleStringList);
				}
			}
			else
			{
				// Asynchronous. The selector is filled later by onGetMyVehiclesSuccess or
				// onGetMyVehiclesFailure.
				getVehiclesList();
			}
		}
		else
		{
			// Reuses the list cached by onGetMyVehiclesSuccess instead of calling the network
			// again. It may be null, and then only "Other" or nothing is shown.
			mVehiclesList = AppPreferenceHelper.getMyVehicleList(MyVehicleDetailsActivity.this).mVehicleModelList;
			if (mVehiclesList != null)
			{
				for (VehicleModel model : mVehiclesList)
				{
					mVehicleStringList.add(model.mYear + " " + model.mMake + " " + model.mModel);
				}
			}
			// Both branches fill the spinner and apply the one-item rule. The "Other" flavors
			// append the extra entry first.
			if ("com.syvadex.AARP".contains(getString(R.string.app_id_verizon)) || "com.syvadex.AARP".contains(getString(R.string.app_id_aarp)))
			{
				mVehicleStringList.add("Other");
				mVehicleListSelector.addSpinnerData(mVehicleStringList);
				showTvIfListOnlyOneElement(mVehicleStringList);
			}
			else
			{
				mVehicleListSelector.addSpinnerData(mVehicleStringList);
				showTvIfListOnlyOneElement(mVehicleStringList);
			}
			// In this flavor an empty vehicle list prompts the user to add a vehicle or cancel
			// back to service selection.
			if("com.syvadex.AARP".contains(getString(R.string.app_id_goodsam)))
			{
				if(mVehiclesList == null || mVehiclesList.isEmpty())
				{

					// Positive opens MyVehiclesActivity. Negative starts SelectServiceActivity
					// with CLEAR_TASK and NEW_TASK, which drops the current back stack, and then
					// finishes this screen. The listener must also implement Parcelable methods,
					// which are left empty here.
					ARSDialog arsDialog = ARSDialog.newInstance(null, getString
							(R.string.my_vehicle_empty_text), "Add Vehicle", "Cancel", new ARSDialogListener()
					{
						@Override
						public void onPositiveClicked()
						{
							startActivity(new Intent(MyVehicleDetailsActivity.this, MyVehiclesActivity.class));
						}

						@Override
						public void onNegativeClicked()
						{
							Intent intent = new Intent(MyVehicleDetailsActivity.this, SelectServiceActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
									Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							finish();
						}

						@Override
						public int describeContents()
						{
							return 0;
						}

						@Override
						public void writeToParcel(Parcel dest, int flags)
						{

						}
					});
					arsDialog.show(getFragmentManager(), "");
				}
			}

		}
	}

	/**
	 * Binds views, applies per-flavor visibility and click behavior, and wires the Next button and
	 * the vehicle selector. In the "Other" flavors it also sets up the fragment spinners and
	 * starts the year list.
	 */
	private void initView()
	{
		mVehicleListSelector = (StringSpinner) findViewById(R.id.myVehiclesList);
		mNetworkRequest = new JavaServicesNetworkRequest(this);
		mYear = (EditText) findViewById(R.id.vehicleYear);
		mMake = (EditText) findViewById(R.id.vehicleMake);
		mModel = (EditText) findViewById(R.id.vehicleModel);
		mVin = (EditText) findViewById(R.id.vehicleVin);
		mRvType = (EditText) findViewById(R.id.vehicleRvType);
		mColor = (EditText) findViewById(R.id.vehicleColor);

		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		tvMyVehicles = (TextView) findViewById(R.id.tvMyVehicles);
		tvInfo = (TextView) findViewById(R.id.tvInfo);
		tvBtnGoToMyVehicles = (TextView) findViewById(R.id.btnGoToMyVehicles);
		layoutGoToMyVehicles = (LinearLayout) findViewById(R.id.layoutGoToMyVehicles);
		// Guests in the "Other" flavors have no stored vehicles to manage, so the link row is made
		// invisible while still keeping its layout space.
		if (("com.syvadex.AARP".contains(getString(R.string.app_id_verizon)) ||
				"com.syvadex.AARP".contains(getString(R.string.app_id_aarp))) &&
				AppPreferenceHelper.getContinueAsGuest
						(MyVehicleDetailsActivity.this))
		{
			layoutGoToMyVehicles.setVisibility(View.INVISIBLE);
		}

		// The detail fields only display the chosen stored vehicle. Color stays editable only in
		// the flavor handled by the else branch below.
		mYear.setEnabled(false);
		mMake.setEnabled(false);
		mModel.setEnabled(false);
		mVin.setEnabled(false);
		if ("com.syvadex.AARP".contains(getString(R.string.app_id_goodsam)))
		{
			mVin.setVisibility(View.GONE);
		}
		if (!"com.syvadex.AARP".contains(getString(R.string.app_id_encompass)))
		{
			mColor.setEnabled(false);

			tvBtnGoToMyVehicles.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					startActivity(new Intent(MyVehicleDetailsActivity.this, MyVehiclesActivity.class));
				}
			});
		}
		else
		{
			// In this flavor the link becomes a support phone number, and tapping it opens the
			// dialer instead of the vehicles screen.
			tvInfo.setText(getString(R.string.my_vehicle_details_encompass));
			tvBtnGoToMyVehicles.setText(AppPreferenceHelper.getCSRContactNumber(this));
			tvBtnGoToMyVehicles.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					Intent intent = new Intent(Intent.ACTION_DIAL);
					// Removes every character except digits and dots before building the tel: URI.
					// For example, "+1 (234) 567-89" becomes "123456789".
					intent.setData(Uri.parse("tel:" + AppPreferenceHelper.getCSRContactNumber
							(MyVehicleDetailsActivity.this)
							.replaceAll("[^\\d.]", "")));
					startActivity(intent);
				}
			});
		}

		if ("com.syvadex.AARP".contains(getString(R.string.app_id_verizon)) ||
				"com.syvadex.AARP".contains(getString(R.string.app_id_aarp)))
		{
			mVin.setVisibility(View.GONE);
		}

		// Next saves the chosen vehicle for later steps. Validation failures return early without
		// saving or navigating.
		findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
                selectedVehicle = new ARSVehicle();
                // When the fragment form is visible, its spinner values are used and the
                // stored-vehicle checks below are skipped entirely.
                if(("com.syvadex.AARP".contains(getString(R.string.app_id_verizon)) ||
                    "com.syvadex.AARP".contains(getString(R.string.app_id_aarp)))
                    && findViewById(R.id.otherVehicleDetails).getVisibility() == View.VISIBLE)
                {
                    selectedVehicle.setYear(String.valueOf(mVehicleDetailsFragment.getSelectedYear()));
                    selectedVehicle.setMake(mVehicleDetailsFragment.getSelectedMake());
                    selectedVehicle.setModel(mVehicleDetailsFragment.getSelectedModel());
                    selectedVehicle.setColor(mVehicleDetailsFragment.getSelectedColor());
                }
                else
                {
                    if ("com.syvadex.AARP".contains(getString(R.string.app_id_encompass)))
                    {
                        // The color must fully match the color regex resource. If it doesn't, the
                        // field gets an error, focus and an implicit keyboard request, and nothing
                        // is saved.
                        if (!isValidColor())
                        {
                            if (mColor != null)
                            {
                                mColor.requestFocus();
                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(mColor, InputMethodManager.SHOW_IMPLICIT);
                            }
                            return;
                        }
                    }

                    // A stored vehicle must be selected and its year and model fields must not be
                    // empty.
                    if (mYear.getText().toString().isEmpty() || mModel.getText().toString().isEmpty() || mVehicleModel == null)
                    {
                        return;
                    }
                    if ("com.syvadex.AARP".contains(getString(R.string.app_id_encompass)))
                    {
                        if (mVin.getText().toString().isEmpty())
                        {
                            return;
                        }

                        // set coverage if the list that is data is not empty, if empty send only VIN
                        if (mVehicleModel.mVehicleCoverageLimit != null && !mVehicleModel.mVehicleCoverageLimit.equals(""))
                        {
                            selectedVehicle.setCoverageAmount(mVehicleModel.mVehicleCoverageLimit);
                            selectedVehicle.setVin(mVehicleModel.mVin);
                        }
                        else
                        {
                            selectedVehicle.setVin(mVehicleModel.mVin);
                        }
                    }
                    selectedVehicle.setMake(mVehicleModel.mMake);
                    selectedVehicle.setModel(mVehicleModel.mModel);
                    selectedVehicle.setYear(mVehicleModel.mYear);
                    // In this flavor the user-typed color wins and is also persisted, so
                    // updateVehicleDetails can show it again next time.
                    if ("com.syvadex.AARP".contains(getString(R.string.app_id_encompass)))
                    {
                        selectedVehicle.setColor(mColor.getText().toString());
                        AppPreferenceHelper.setColor(MyVehicleDetailsActivity.this, mColor.getText().toString());
                    }
                    else
                    {
                        selectedVehicle.setColor(mVehicleModel.mColor);
                    }
                }
				// The view is the btnNext button, which is cast to ActivityActionButton to perform
				// the flavor's own navigation.
				AppPreferenceHelper.setVehicleInfo1(MyVehicleDetailsActivity.this,
                        selectedVehicle);
				((ActivityActionButton) view).navigateToNextActivity();
			}
		});
		// Maps the selected position back to mVehiclesList. In the "Other" flavors the last
		// position is the extra entry: with two vehicles the labels are positions 0 to 2, where 0
		// and 1 show details and 2 opens the fragment form.
		mVehicleListSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id)
			{
				if ("com.syvadex.AARP".contains(getString(R.string.app_id_verizon)) ||
						"com.syvadex.AARP".contains(getString(R.string.app_id_aarp)))
				{
					if (position == mVehicleStringList.size() - 1)
					{
						showOtherVehicles();
					}
					else
					{
						showVehicleSelected();
						updateVehicleDetails(position);
					}
				}
				else
				{
					updateVehicleDetails(position);
				}
			}

			@Override public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});
        // Only the "Other" flavors use the fragment. Its spinners are exposed through the getters
        // so the fragment and the edit restore read the same instances.
        if("com.syvadex.AARP".contains(getString(R.string.app_id_verizon)) ||
                "com.syvadex.AARP".contains(getString(R.string.app_id_aarp)))
        {
            mVehicleDetailsFragment = (VehicleDetailsFragment)getSupportFragmentManager().findFragmentById(R.id.otherVehicleDetails);
            mVehicleDetailsFragment.setActivityActionButton((ActivityActionButton)findViewById(R.id.btnNext));

            spVehicleYear = mVehicleDetailsFragment.getVehicleYearSpinner();
            spVehicleMake = mVehicleDetailsFragment.getVehicleMakeSpinner();
            spVehicleModel = mVehicleDetailsFragment.getVehicleModelSpinner();
            csVehicleColor = mVehicleDetailsFragment.getVehicleColorSpinner();
            mVehicleDetailsFragment.setOnYearSpinnerSelectedListener(getOnYearSpinnerSelectedListener());
            mVehicleDetailsFragment.setOnMakeSpinnerSelectedListener(getOnMakeSpinnerSelectedListener());
            // Runs while setupForEditing is still false, so these empty fills only clear the
            // spinners and never try to select saved values.
            initYearSpinnerFromList(null);
            initMakeSpinnerFromList(null);
            initModelSpinnerFromList(null);
			// Must be set before getColorInfo and getYearInfo, which are the steps that restore
			// the saved color and year.
			setupForEditing = getConsumerApplication().isEditingRequest();
			getColorInfo();
            getYearInfo();
        }
        else
        {
            findViewById(R.id.otherVehicleDetails).setVisibility(View.GONE);
        }
	}

	/**
	 * With exactly one entry, shows it as plain text and hides the spinner. In the "Other" flavors
	 * that single entry is "Other", so the fragment form opens. Otherwise the one stored vehicle
	 * is shown directly.
	 */
	private void showTvIfListOnlyOneElement(ArrayList<String> vehicles)
	{
		if (vehicles.size() == 1)
		{
			tvMyVehicles.setText(vehicles.get(0));
			mVehicleListSelector.setVisibility(View.GONE);
			tvMyVehicles.setVisibility(View.VISIBLE);
			if ("com.syvadex.AARP".contains(getString(R.string.app_id_verizon)) || "com.syvadex.AARP".contains(getString(R.string.app_id_aarp))){
				showOtherVehicles();
			}
			else
			{
				updateVehicleDetails(0);
			}
		}
		else
		{
			tvMyVehicles.setVisibility(View.GONE);
			mVehicleListSelector.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Swaps the stored-vehicle panel for the fragment form and lets the fragment decide the Next
	 * button state.
	 */
	private void showOtherVehicles()
	{
        mVehicleDetailsFragment.toggleNextButton();
		findViewById(R.id.selectedVehicleDetails).setVisibility(View.GONE);
		findViewById(R.id.otherVehicleDetails).setVisibility(View.VISIBLE);
	}

	/**
	 * Re-enables Next at full opacity, in case the fragment had dimmed it, and shows the
	 * stored-vehicle panel.
	 */
	private void showVehicleSelected()
	{
        findViewById(R.id.btnNext).setEnabled(true);
		findViewById(R.id.btnNext).setAlpha(1f);
		findViewById(R.id.selectedVehicleDetails).setVisibility(View.VISIBLE);
		findViewById(R.id.otherVehicleDetails).setVisibility(View.GONE);
	}

	/**
	 * Copies the vehicle at position into the read-only fields and makes it the one Next will
	 * save. The position must index mVehiclesList, so the "Other" entry must never reach this
	 * method.
	 */
	private void updateVehicleDetails(int position)
	{
		mVehicleModel = mVehiclesList.get(position);
		mYear.setText(mVehiclesList.get(position).mYear);
		mMake.setText(mVehiclesList.get(position).mMake);
		mModel.setText(mVehiclesList.get(position).mModel);
		mVin.setText(mVehiclesList.get(position).mVin);
		mColor.setText(mVehiclesList.get(position).mColor);
		// In this flavor the last color the user typed, read from preferences, replaces the stored
		// vehicle's color.
		if ("com.syvadex.AARP".contains(getString(R.string.app_id_encompass)))
			mColor.setText(AppPreferenceHelper.getColor(this));
		mColor.setVisibility(View.VISIBLE);
		// For vehicles carrying an RV type value in this flavor, color is shown only when
		// non-empty, and the RV type and VIN fields are set but hidden.
		if ("com.syvadex.AARP".contains(getString(R.string.app_id_goodsam)) && mVehiclesList.get(position).mRvType != null)
		{
			if (mVehiclesList.get(position).mColor != null && !mVehiclesList.get(position).mColor.isEmpty())
				mColor.setVisibility(View.VISIBLE);
			else
				mColor.setVisibility(View.GONE);
			mRvType.setText(mVehiclesList.get(position).mRvType);
			mRvType.setVisibility(View.GONE);
			mVin.setVisibility(View.GONE);
		}
	}

	/**
	 * Requests the user's vehicles by unformatted mobile number. The progress bar stays visible
	 * until one of the two result callbacks hides it.
	 */
	private void getVehiclesList()
	{
		mRequestModel = new JavaServicesCustomerRequestModel();
		mRequestModel.mMobileNumber = AppPreferenceHelper.getMobileNumberWithoutFormat(
				MyVehicleDetailsActivity.this);
		mProgressBar.setVisibility(View.VISIBLE);
		mNetworkRequest.getListOfVehicles(mRequestModel);
	}

	/**
	 * Parses the response with Gson and caches it in preferences, where fetchVehicle reads the
	 * cached list on later resumes. It then rebuilds the labels and the selector the same way
	 * fetchVehicle's cached branch does.
	 */
	@Override public void onGetMyVehiclesSuccess(JSONObject response)
	{
		mProgressBar.setVisibility(View.GONE);
		Gson gson = new Gson();
		VehicleListModel vehicleListModel = gson.fromJson(response.toString(), VehicleListModel.class);
		AppPreferenceHelper.setMyVehicleList(this, vehicleListModel);

		if (vehicleListModel.mVehicleModelList != null)
		{
			mVehiclesList = vehicleListModel.mVehicleModelList;
			// Applied to the list before the labels are built, so the labels use the adjusted year
			// values.
			Utils.removeDayMonthFromYear(mVehiclesList);
			mVehicleStringList.clear();
			if (mVehiclesList != null)
			{
				for (VehicleModel model : vehicleListModel.mVehicleModelList)
				{
					mVehicleStringList.add(model.mYear + " " + model.mMake + " " + model.mModel);
				}
			}
		}
		// The "Other" entry is appended even when the response holds no vehicles, so that lone
		// entry leads straight to the fragment form.
		if ("com.syvadex.AARP".contains(getString(R.string.app_id_verizon)) ||
				"com.syvadex.AARP".contains(getString(R.string.app_id_aarp)))
		{
			mVehicleStringList.add("Other");
			mVehicleListSelector.addSpinnerData(mVehicleStringList);
			showTvIfListOnlyOneElement(mVehicleStringList);
		}
		else
		{
			mVehicleListSelector.addSpinnerData(mVehicleStringList);
			showTvIfListOnlyOneElement(mVehicleStringList);
		}
		// Same empty-list prompt as in fetchVehicle, shown here after a network fetch that
		// returned no vehicles.
		if("com.syvadex.AARP".contains(getString(R.string.app_id_goodsam)))
		{
			if(mVehiclesList == null || mVehiclesList.isEmpty())
			{

				ARSDialog arsDialog = ARSDialog.newInstance(null, getString
						(R.string.my_vehicle_empty_text), "Add Vehicle", "Cancel", new ARSDialogListener()
				{
					@Override
					public void onPositiveClicked()
					{
						startActivity(new Intent(MyVehicleDetailsActivity.this, MyVehiclesActivity.class));
					}

					@Override
					public void onNegativeClicked()
					{
						Intent intent = new Intent(MyVehicleDetailsActivity.this, SelectServiceActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
								Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					}

					@Override
					public int describeContents()
					{
						return 0;
					}

					@Override
					public void writeToParcel(Parcel dest, int flags)
					{

					}
				});
				arsDialog.show(getFragmentManager(), "");
			}
		}

	}

	/**
	 * On failure the "Other" flavors still offer manual entry through a lone "Other" entry. Other
	 * flavors leave the selector empty.
	 */
	@Override public void onGetMyVehiclesFailure()
	{
		mProgressBar.setVisibility(View.GONE);
		mVehicleStringList.clear();
		if ("com.syvadex.AARP".contains(getString(R.string.app_id_verizon)) ||
				"com.syvadex.AARP".contains(getString(R.string.app_id_aarp)))
		{
			mVehicleStringList.add("Other");
			mVehicleListSelector.addSpinnerData(mVehicleStringList);
			showTvIfListOnlyOneElement(mVehicleStringList);
		}
	}

	/**
	 * This screen only lists vehicles, so the add and delete callbacks from the shared callback
	 * interface do nothing.
	 */
	@Override public void onAddVehicleSuccess(JSONObject response)
	{

	}

	@Override public void onAddVehicleFailure(VolleyError error)
	{

	}

	@Override public void onDeleteSuccess()
	{

	}

	@Override public void onDeleteFailure(VolleyError error)
	{

	}

	/**
	 * Trims the text and requires the whole string to match the regex, as String.matches does. On
	 * a mismatch it shows the message as the field's error and returns false.
	 */
	public boolean validateFieldWithRegex(@NonNull EditText field, String message, String
			regex)
	{
		if (field.getText().toString().trim().matches(regex))
		{
			return true;
		}
		else
		{
			field.setError(message);
			return false;
		}
	}
	/**
	 * Checks mColor against the color regex resource and puts the error message on the field when
	 * the check fails.
	 */
	private boolean isValidColor()
	{
		boolean result = true;
		if (!validateFieldWithRegex(mColor, getString(R.string.color_error_message), getString(R.string.color_regex)))
		{
			result = false;
		}
		return result;
	}
	/**
	 * Each lifecycle override calls the matching Callback hook before the superclass method.
	 */
	@Override
	public void onDestroy() {
		Callback.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		Callback.onPause(this);
		super.onPause();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		Callback.onPostCreate(this);
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		Callback.onPostResume(this);
		super.onPostResume();
	}

	@Override
	public void onRestart() {
		Callback.onRestart(this);
		super.onRestart();
	}

	@Override
	public void onStart() {
		Callback.onStart(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		Callback.onStop(this);
		super.onStop();
	}
}
