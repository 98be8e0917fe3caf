/*
 * A yes/no confirmation screen in the jump start part of the roadside flow. Tapping the yes or no
 * row shows that row's check image and hides the other. It also restyles and enables the continue
 * button and saves the answer to preferences through AppPreferenceHelper. When continue is
 * pressed, the screen picks the next activity from whichever check image is currently visible. The
 * No row writes selected service 2, but continue always overwrites it with 4 before navigating.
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

public class JumpStartFinalActivity extends RoadsideFlowActivity implements View.OnClickListener {
    RelativeLayout yesLayout, noLayout;
    ImageView noImage, yesImage, backButton;
    Button continueButton;
    TextView titleText;
    ActivityActionButton btnYes, btnNo;

    final Context context = this;
    Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initializeViews, since each findViewById call searches the
        // inflated content view and would return null beforehand.
        setContentView(R.layout.car_wont_start_final);

        initializeViews();

        // The layout's own title text and back image are used instead of an action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        titleText.setText("Jump Start");


        btnYes = (ActivityActionButton) findViewById(R.id.aab_final_yes);
        btnNo = (ActivityActionButton) findViewById(R.id.aab_final_no);


        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);
        yesLayout.setOnClickListener(this);
        noLayout.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void initializeViews() {
        yesLayout = (RelativeLayout) findViewById(R.id.rlYes);
        noLayout = (RelativeLayout) findViewById(R.id.rlNo);
        yesImage = (ImageView) findViewById(R.id.ivYes);
        noImage = (ImageView) findViewById(R.id.ivNo);
        continueButton = (Button) findViewById(R.id.btnContinue);
        backButton = (ImageView) findViewById(R.id.btnBack);
        titleText = (TextView) findViewById(R.id.title);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id, and a view whose id matches no case falls through with no
        // effect.
        switch (v.getId()) {
            case R.id.btnContinue:
                continueToNext();
                break;

            case R.id.btnBack:
                onBackPressed();
                break;

            // The yes and no branches each leave exactly one check image visible, which is the
            // state continueToNext reads to choose where to go.
            case R.id.rlYes:
                yesImage.setVisibility(View.VISIBLE);
                noImage.setVisibility(View.GONE);
                continueButton.setBackgroundResource(R.drawable.card_view_border_loginbtn);
                continueButton.setTextColor(getResources().getColor(R.color.primary));
                continueButton.setClickable(true);
                // The stored value is the string resource text, so preferences hold the displayed
                // yes string rather than a flag.
                AppPreferenceHelper.setSpServiceTypeCarWontStartConfirmation(this , getApplication().getString(R.string.car_wont_start_confirmation_yes));
                break;

            case R.id.rlNo:
                yesImage.setVisibility(View.GONE);
                noImage.setVisibility(View.VISIBLE);
                continueButton.setBackgroundResource(R.drawable.card_view_border_loginbtn);
                continueButton.setTextColor(getResources().getColor(R.color.primary));
                continueButton.setClickable(true);
                AppPreferenceHelper.setSpServiceTypeCarWontStartConfirmation(this , getApplication().getString(R.string.car_wont_start_confirmation_no));
                // Only the No branch writes selected service 2, and continueToNext replaces it
                // with 4 before any activity starts.
                AppPreferenceHelper.setSpCurrentlySelectedService(this , 2);
                break;
        }
    }

    /**
     * isShown is true only when the image and all its ancestors are visible, so if neither check
     * image is showing, no activity starts.
     */
    private void continueToNext() {
        AppPreferenceHelper.setSpCurrentlySelectedService(this , 4);
        if (yesImage.isShown()) {
            startActivity(new Intent(this, SoftServiceTriageFlow.class));
        } else if (noImage.isShown()) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * This only delegates, so back keeps the default behaviour of finishing this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
