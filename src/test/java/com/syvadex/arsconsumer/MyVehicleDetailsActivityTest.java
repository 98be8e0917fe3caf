/*
 * Robolectric test for MyVehicleDetailsActivity. It registers a member with one vehicle through
 * MemberTestSupport.registerMember, marks that member as signed in, and checks that the screen
 * lists the vehicle. It then checks that continuing saves the vehicle for the request and opens
 * MainActivity.
 */
package com.syvadex.arsconsumer;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumerui.view.StringSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

import static com.syvadex.arsconsumer.MemberTestSupport.await;
import static com.syvadex.arsconsumer.MemberTestSupport.registerMember;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyVehicleDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test so that registerMember, which posts to the API base URL, gets an
        // answer.
        StubServer.start();
    }

    @Test
    public void picksASavedVehicleForTheRequestAndGoesOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        registerMember("5550104001", "1HYJH91714C339785");
        // Registration used the bare ten digits, but the preference holds the formatted form, so
        // the activity must relate the two to find the member.
        AppPreferenceHelper.setMobileNumber(app, "(555) 010-4001");
        AppPreferenceHelper.setValidUser(app, true);

        MyVehicleDetailsActivity activity = Robolectric.buildActivity(MyVehicleDetailsActivity.class).setup().get();
        StringSpinner vehicles = activity.findViewById(R.id.myVehiclesList);
        // Two entries are expected: the registered vehicle and an "Other" entry after it.
        await(() -> vehicles.getItemCount() == 2);
        assertEquals("Other", vehicles.getItemAtPosition(1));
        assertTrue(AppPreferenceHelper.isMyVehiclesCalled(activity));
        // The model field is filled from the registered vehicle with no user selection.
        assertEquals("Accord", ((EditText) activity.findViewById(R.id.vehicleModel)).getText().toString());

        activity.findViewById(R.id.btnNext).performClick();
        // btnNext saves the shown vehicle as vehicle info 1 before it starts MainActivity.
        assertEquals("Accord", AppPreferenceHelper.getVehicleInfo1(activity).getModel());
        assertEquals("2003", AppPreferenceHelper.getVehicleInfo1(activity).getYear());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.syvadex.arsconsumer.MainActivity", next.getComponent().getClassName());
    }
}
