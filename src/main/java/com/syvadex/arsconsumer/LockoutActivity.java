/*
 * A lockout options screen with three choices: in my vehicle, in my truck, and lost or broken.
 * Tapping a choice shows its check image, hides the other two, enables the continue button and
 * saves a lockout string through AppPreferenceHelper. The in-vehicle choice also sets service type
 * id 6 on the application's SDK service request. Continue then routes from the visible image. The
 * in-vehicle choice stores selected service 6 and opens MainActivity, while the other two open
 * SoftServiceTriageFlow.
 */
package com.syvadex.arsconsumer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumerui.view.ActivityActionButton;

public class LockoutActivity extends RoadsideFlowActivity implements android.view.View.OnClickListener {
    RelativeLayout inMyVehicleLayout, inMyTruckLayout, lostOrBrokenLayout;
    ImageView lostOrBrokenImage, inMyTruckImage, inMyVehicleImage, backButton;
    Button continueButton;
    TextView titleText;
    private ActivityActionButton  btnInMyVehicle, btnLostOrBroken;

    final Context context = this;
    Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be inflated before initializeViews runs, or every lookup there
        // would return null.
        setContentView(R.layout.activity_lockout);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        initializeViews();

        // These two buttons are looked up here rather than in initializeViews, so they exist only
        // after that call.
        btnInMyVehicle  = (ActivityActionButton) findViewById(R.id.button_in_my_vehicle);
        btnLostOrBroken = (ActivityActionButton) findViewById(R.id.button_lost_or_broken);

        titleText.setText("Lockout");

        btnInMyVehicle.setOnClickListener(this);
        btnLostOrBroken.setOnClickListener(this);
        inMyVehicleLayout.setOnClickListener(this);
        inMyTruckLayout.setOnClickListener(this);
        lostOrBrokenLayout.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void initializeViews() {
        inMyVehicleLayout = (RelativeLayout) findViewById(R.id.rlInMyVehicle);
        inMyTruckLayout = (RelativeLayout) findViewById(R.id.rlInMyTruck);
        lostOrBrokenLayout = (RelativeLayout) findViewById(R.id.rlLostorBrokern);
        lostOrBrokenImage = (ImageView) findViewById(R.id.ivLostorBrokern);
        inMyTruckImage = (ImageView) findViewById(R.id.ivInMyTruck);
        inMyVehicleImage = (ImageView) findViewById(R.id.ivInMyVehicle);
        continueButton = (Button) findViewById(R.id.btnContinue);
        backButton = (ImageView) findViewById(R.id.btnBack);
        titleText = (TextView) findViewById(R.id.title);
    }

    @Override
    public void onClick(View view) {
        // Views are compared by object identity against the stored fields instead of by id. The
        // three option branches form one else-if chain, so a tap changes at most one selection.
        if (view.equals(inMyVehicleLayout)) {
            AppPreferenceHelper.setSpServiceTypeLockout(this , getApplication().getString(R.string.lock_out_in_my_vehicle));
            // Only the in-vehicle choice sets the SDK service type id, so the other two choices
            // leave whatever id the request already held.
            getConsumerApplication().getARSSDKServiceRequest().setSelectedServiceTypeId(6);
            inMyVehicleImage.setVisibility(View.VISIBLE);
            inMyTruckImage.setVisibility(View.GONE);
            lostOrBrokenImage.setVisibility(View.GONE);
            continueButton.setBackgroundResource(R.drawable.card_view_border_loginbtn);
            continueButton.setTextColor(getResources().getColor(R.color.primary));
            continueButton.setClickable(true);
        } else if (view.equals(inMyTruckLayout)) {
            inMyTruckImage.setVisibility(View.VISIBLE);
            inMyVehicleImage.setVisibility(View.GONE);
            lostOrBrokenImage.setVisibility(View.GONE);
            // The truck row stores the lock_out_in_my_trunk string resource as its lockout type.
            AppPreferenceHelper.setSpServiceTypeLockout(this , getApplication().getString(R.string.lock_out_in_my_trunk));
            continueButton.setBackgroundResource(R.drawable.card_view_border_loginbtn);
            continueButton.setTextColor(getResources().getColor(R.color.primary));
            continueButton.setClickable(true);
        } else if (view.equals(lostOrBrokenLayout)) {
            lostOrBrokenImage.setVisibility(View.VISIBLE);
            inMyTruckImage.setVisibility(View.GONE);
            inMyVehicleImage.setVisibility(View.GONE);
            AppPreferenceHelper.setSpServiceTypeLockout(this , getApplication().getString(R.string.lock_out_lost_or_broken));
            continueButton.setBackgroundResource(R.drawable.card_view_border_loginbtn);
            continueButton.setTextColor(getResources().getColor(R.color.primary));
            continueButton.setClickable(true);
        }
        // Continue and back are checked with separate ifs, but neither can match an option layout,
        // so only one branch runs per tap.
        if (view.equals(continueButton)) {
            continueToNext();
        }
        if (view.equals(backButton)) {
            onBackPressed();
        }
    }

    /**
     * Images are checked in the order vehicle, truck, lost or broken. onClick keeps at most one of
     * them visible, so the order only matters if that invariant is broken. If none is shown,
     * nothing starts.
     */
    private void continueToNext() {
        if (inMyVehicleImage.isShown()) {
            // Selected service 6 is written only on the vehicle path, and the truck and lost paths
            // leave the preference unchanged.
            AppPreferenceHelper.setSpCurrentlySelectedService(this , 6 );
            startActivity(new Intent(this, MainActivity.class));
        } else if (inMyTruckImage.isShown()) {
            startActivity(new Intent(this, SoftServiceTriageFlow.class));
        } else if (lostOrBrokenImage.isShown()) {
            startActivity(new Intent(this, SoftServiceTriageFlow.class));
        }
    }

    /**
     * This simply delegates, keeping the default finish-on-back behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
