/*
 * Screen where the user types free-text location details, which are stored on the application's
 * shared service request object. onCreate binds the views through init, then fills the field from
 * the request when its flag says details were set. The text watcher enables and styles the save
 * button only while the field has text. Saving writes the text and flag back and returns RESULT_OK
 * with a DETAILS_SET boolean extra, while going back returns RESULT_CANCELED.
 */
package com.syvadex.arsconsumer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AddLocationDetails extends AppCompatActivity implements TextWatcher, View.OnClickListener {
    private ImageView btnBack;
    private Button btnSave;
    private EditText etLocationDetails;
    /**
     * Reused as the result data for the save path, and DETAILS_SET is the only extra put on it.
     */
    private Intent intent = new Intent();
    private ConsumerApplication consumerApplication;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_location_details);
        consumerApplication = (ConsumerApplication) getApplication();
        // init runs before the prefill below so the text watcher is already attached, and setText
        // then triggers onTextChanged, which enables the save button for the restored text.
        init();
        if (consumerApplication.getARSSDKServiceRequest().isLocationDetailsSet()) {
            etLocationDetails.setText(consumerApplication.getARSSDKServiceRequest().getLocationDetails());
        }
    }

    public void init() {
        btnBack = (ImageView) findViewById(R.id.btnBack);
        title = findViewById(R.id.title);
        title.setText(getResources().getString(R.string.location_screen_title));
        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        btnSave = (Button) findViewById(R.id.btnSave);
        etLocationDetails = (EditText) findViewById(R.id.etLocationDetails);
        etLocationDetails.addTextChangedListener(this);
        btnBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                // Empty text clears the flag but leaves any earlier stored details on the request
                // untouched, so only the flag tells whether those details count.
                if (etLocationDetails.getText().toString().length() > 0) {
                    consumerApplication.getARSSDKServiceRequest().setIfLocationDetailsSet(true);
                    consumerApplication.getARSSDKServiceRequest().setLocationDetails(etLocationDetails.getText().toString());
                    intent.putExtra("DETAILS_SET", true);
                } else {
                    consumerApplication.getARSSDKServiceRequest().setIfLocationDetailsSet(false);
                    intent.putExtra("DETAILS_SET", false);
                }
                // setResult has to come before finish so the caller receives RESULT_OK together
                // with the extra.
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.btnBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed, which finishes the activity, so the caller sees a cancel
        // rather than whatever result was set before.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // s is the whole current text, so length 0 means the field is now empty, and the button's
        // look and enabled state switch together in both branches.
        if (s.length() > 0) {
            btnSave.setEnabled(true);
            btnSave.setBackground(getResources().getDrawable(R.drawable.card_view_border_loginbtn));
            btnSave.setTextColor(getResources().getColor(R.color.primary));
        } else {
            btnSave.setBackground(getResources().getDrawable(R.drawable.button_border_grey));
            btnSave.setTextColor(getResources().getColor(R.color.text_color_new));
            btnSave.setEnabled(false);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


}
