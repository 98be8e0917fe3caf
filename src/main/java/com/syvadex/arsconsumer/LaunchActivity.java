/*
 * Starts the app by initialising the SDK service request held by ConsumerApplication, then opens
 * the home screen whatever the result and finishes itself.
 */
package com.syvadex.arsconsumer;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syvadex.ars.roadsideservices.SDKListener;
import com.syvadex.ars.roadsideservices.models.ARSSDKError;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;

/**
 * The launcher, and the screen the app restarts from after its preferences are wiped: it sets up
 * the SDK and goes on to the home screen, with the member step over it for a user who is not a
 * valid member (Back from there lands on the home screen).
 */
public class LaunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is set up once, before any screen asks it for anything; the home screen opens
        // either way.
        ((ConsumerApplication) getApplication()).getARSSDKServiceRequest().initialize(this, new SDKListener<String>() {
            @Override
            public void onSuccess(String result) {
                openHomeScreen();
            }

            @Override
            public void onError(ARSSDKError error) {
                openHomeScreen();
            }
        });
    }

    private void openHomeScreen() {
        // The home screen is started first, so the registration screen started next sits above it
        // in the back stack.
        startActivity(new Intent(this, SelectServiceActivity.class));
        if (!AppPreferenceHelper.isValidUser(this)) {
            startActivity(new Intent(this, VinBasedRegistrationActivity.class));
        }
        // Finishing keeps this screen out of the back stack, so Back never returns to it.
        finish();
    }
}
