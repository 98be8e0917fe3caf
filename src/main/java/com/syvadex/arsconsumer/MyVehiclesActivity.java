/*
 * Manages the member's vehicles through JavaServicesNetworkRequest, which answers through the
 * JavaServicesVehiclesUICallback methods here. Each request shows the progress bar first. Failure
 * callbacks hide it, while add and delete successes fetch the list again. mVehiclesList and
 * mVehicleStringList stay in step by index: the first holds the models and the second the rows the
 * single-choice list shows, so a checked row position picks its model. Renewal hands the chosen
 * vehicle over through AppPreferenceHelper rather than in the intent.
 */
package com.syvadex.arsconsumer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvadex.arsconsumer.model.JavaServicesCustomerRequestModel;
import com.syvadex.arsconsumer.model.VehicleListModel;
import com.syvadex.arsconsumer.model.VehicleModel;
import com.syvadex.arsconsumer.network.JavaServicesNetworkRequest;
import com.syvadex.arsconsumer.network.JavaServicesVehiclesUICallback;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumer.util.NetworkValidation;
import com.syvadex.arsconsumer.util.Utils;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The member's vehicles, reached from the drawer's My Vehicles, from the expired-warranty dialog
 * (extra "RenewalPopup") and from the vehicle pickers. The list comes from the customer API on
 * every resume and is also saved for the pickers. A vehicle is added by VIN and color, the
 * selected one can be deleted, or chosen for renewal in VinBasedRenewalActivity, whose result
 * "RenewalResponse" carries the next expiration date.
 */
public class MyVehiclesActivity extends RoadsideActivity implements JavaServicesVehiclesUICallback {

    /**
     * Boolean extra; when true, the warranty check runs after every successful list load.
     */
    public static final String INTENT_EXTRA_RENEWAL_POPUP = "RenewalPopup";
    /**
     * Request code matched in onActivityResult.
     */
    private static final int REQUEST_RENEWAL = 1;

    private JavaServicesNetworkRequest mNetworkRequest;
    /**
     * Same order as mVehicleStringList; getSelectedVehicle relies on this.
     */
    private ArrayList<VehicleModel> mVehiclesList = new ArrayList<VehicleModel>();
    /**
     * Backing list of mAdapter, which reads it directly, so it is changed in place and then
     * notifyDataSetChanged is called.
     */
    private ArrayList<String> mVehicleStringList = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;
    private ListView mVehicleListView;
    private EditText etVinNumber, etVehicleColor;
    private RadioGroup rgVehicleType;
    private TextView tvInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vehicles);
        mNetworkRequest = new JavaServicesNetworkRequest(this);
        mVehicleListView = (ListView) findViewById(R.id.lvMyVehicles);
        // simple_list_item_single_choice rows combined with CHOICE_MODE_SINGLE let
        // getCheckedItemPosition report at most one checked row.
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, mVehicleStringList);
        mVehicleListView.setAdapter(mAdapter);
        mVehicleListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        etVinNumber = (EditText) findViewById(R.id.etVinNumber);
        etVehicleColor = (EditText) findViewById(R.id.etVehicleColor);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        // RV and towable vehicles are added through their own endpoints in the goodsam variant.
        rgVehicleType = (RadioGroup) findViewById(R.id.rgVehicleType);
        // The group stays visible only when the app_id_goodsam string is a substring of this
        // literal; once hidden, addVehicle always uses the plain endpoint.
        if (!"com.syvadex.AARP".contains(getString(R.string.app_id_goodsam))) {
            rgVehicleType.setVisibility(View.GONE);
        }

        ((Button) findViewById(R.id.btnAddVehicle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addVehicle();
            }
        });
        ((Button) findViewById(R.id.btnDeleteVehicle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VehicleModel vehicle = getSelectedVehicle();
                if (vehicle != null) {
                    // Delete names the vehicle by id and VIN, under the member's unformatted
                    // mobile number.
                    JavaServicesCustomerRequestModel requestModel = getRequestModel();
                    requestModel.mVehicleId = vehicle.mVehicleId;
                    requestModel.mVin = vehicle.mVin;
                    showProgressBar();
                    mNetworkRequest.deleteVehicle(requestModel);
                }
            }
        });
        ((Button) findViewById(R.id.btnRenewVehicle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VehicleModel vehicle = getSelectedVehicle();
                if (vehicle != null) {
                    // Stored in preferences for VinBasedRenewalActivity to read.
                    AppPreferenceHelper.setSelectedVehicleForRenewal(MyVehiclesActivity.this, vehicle);
                    startActivityForResult(new Intent(MyVehiclesActivity.this, VinBasedRenewalActivity.class), REQUEST_RENEWAL);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate also reloads the list after returning from renewal
        // or another screen.
        fetchVehicles();
    }

    /**
     * A completed renewal finishes with RESULT_FIRST_USER; its next expiration date is shown and
     * the list is fetched again on resume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RENEWAL && resultCode == RESULT_FIRST_USER && data != null) {
            tvInfo.setText(getString(R.string.vehicle_renewed_until,
                    data.getStringExtra(VinBasedRenewalActivity.INTENT_EXTRA_RENEWAL_RESPONSE)));
        }
    }

    private void fetchVehicles() {
        // With no data connection nothing is sent, and the list keeps its previous contents.
        if (NetworkValidation.validateDataConnectionAvailable(this)) {
            showProgressBar();
            mNetworkRequest.getListOfVehicles(getRequestModel());
        }
    }

    private JavaServicesCustomerRequestModel getRequestModel() {
        JavaServicesCustomerRequestModel requestModel = new JavaServicesCustomerRequestModel();
        requestModel.mMobileNumber = AppPreferenceHelper.getMobileNumberWithoutFormat(this);
        return requestModel;
    }

    private VehicleModel getSelectedVehicle() {
        int position = mVehicleListView.getCheckedItemPosition();
        // INVALID_POSITION (no row checked) or a position past the model list gives null, so
        // Delete and Renew then do nothing.
        if (position == ListView.INVALID_POSITION || position >= mVehiclesList.size()) {
            return null;
        }
        return mVehiclesList.get(position);
    }

    private void addVehicle() {
        // The VIN is checked first; if it fails, the color is neither checked nor marked, and
        // nothing is sent.
        if (!validateFieldWithRegex(etVinNumber, getString(R.string.vin_error_message), getString(R.string.vin_regex))
                || !validateFieldWithRegex(etVehicleColor, getString(R.string.color_error_message), getString(R.string.color_regex))) {
            return;
        }
        JavaServicesCustomerRequestModel requestModel = getRequestModel();
        requestModel.mFirstName = AppPreferenceHelper.getFirstName(this);
        requestModel.mLastName = AppPreferenceHelper.getLastName(this);
        requestModel.mVin = etVinNumber.getText().toString().trim();
        requestModel.mColor = etVehicleColor.getText().toString().trim();
        showProgressBar();
        int checkedType = rgVehicleType.getCheckedRadioButtonId();
        // Checking visibility too keeps a checked button in a hidden group from choosing the RV or
        // towable endpoint.
        if (rgVehicleType.getVisibility() == View.VISIBLE && checkedType == R.id.rbVehicleTypeRv) {
            mNetworkRequest.addRVVVehicle(requestModel);
        } else if (rgVehicleType.getVisibility() == View.VISIBLE && checkedType == R.id.rbVehicleTypeTowable) {
            mNetworkRequest.addTowableVehicle(requestModel);
        } else {
            mNetworkRequest.addVehicle(requestModel);
        }
    }

    public boolean validateFieldWithRegex(@NonNull EditText editText, String errMessage, String regexValue) {
        // matches requires the whole trimmed text to fit the pattern, not just part of it.
        boolean validField = editText.getText().toString().trim().matches(regexValue);
        if (!validField) editText.setError(errMessage);
        return validField;
    }

    /**
     * The list is saved for the vehicle pickers, which read it instead of asking again.
     */
    @Override
    public void onGetMyVehiclesSuccess(JSONObject response) {
        hideProgressBar();
        // A null vehicle list in the parsed model counts as no vehicles: both lists stay cleared
        // and the empty text is shown.
        VehicleListModel vehicleListModel = new Gson().fromJson(response.toString(), VehicleListModel.class);
        mVehiclesList.clear();
        mVehicleStringList.clear();
        if (vehicleListModel.mVehicleModelList != null) {
            // Runs before the rows are built, so the rows show the year value as
            // Utils.removeDayMonthFromYear leaves it.
            Utils.removeDayMonthFromYear(vehicleListModel.mVehicleModelList);
            mVehiclesList.addAll(vehicleListModel.mVehicleModelList);
            for (VehicleModel model : mVehiclesList) {
                // Each row is year, make and model separated by spaces, with the expiry date in
                // parentheses only when it is not null.
                mVehicleStringList.add(model.mYear + " " + model.mMake + " " + model.mModel
                        + (model.mExpiryDate != null ? " (" + model.mExpiryDate + ")" : ""));
            }
        }
        AppPreferenceHelper.setMyVehicleList(this, vehicleListModel);
        // The old checked position could point at a different vehicle in the new list, so it is
        // cleared.
        mVehicleListView.clearChoices();
        mAdapter.notifyDataSetChanged();
        findViewById(R.id.tvMyVehicles).setVisibility(mVehiclesList.isEmpty() ? View.GONE : View.VISIBLE);
        if (mVehiclesList.isEmpty()) {
            tvInfo.setText(getString(R.string.my_vehicle_empty_text));
        }
        if (getIntent().getBooleanExtra(INTENT_EXTRA_RENEWAL_POPUP, false) && vehicleListModel.mVehicleModelList != null) {
            Utils.isWarrantyExpired(vehicleListModel, this);
        }
    }

    @Override
    public void onGetMyVehiclesFailure() {
        hideProgressBar();
        Utils.callCustomerCareDialog(this);
    }

    @Override
    public void onAddVehicleSuccess(JSONObject response) {
        // The fields are emptied only on success, so a failed add keeps the typed values for
        // another try.
        etVinNumber.setText("");
        etVehicleColor.setText("");
        fetchVehicles();
    }

    @Override
    public void onAddVehicleFailure(VolleyError error) {
        hideProgressBar();
        Utils.showFailureDialog(this, error);
    }

    @Override
    public void onDeleteSuccess() {
        // The refetch shows the progress bar again and its callback hides it.
        fetchVehicles();
    }

    @Override
    public void onDeleteFailure(VolleyError error) {
        hideProgressBar();
        Utils.showFailureDialog(this, error);
    }

    public void showProgressBar() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
    }
}
