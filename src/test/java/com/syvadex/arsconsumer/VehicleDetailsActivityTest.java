/*
 * Robolectric test that chooses a vehicle on the vehicle details screen, checks that it is saved
 * to preferences, and checks that the next screen is the location screen. The stub server starts
 * and the roadside SDK is set up before each test, so the screen's network calls are answered
 * locally.
 */
package com.syvadex.arsconsumer;

import android.content.Intent;

import com.syvadex.ars.roadsideservices.models.ARSVehicle;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

import static com.syvadex.arsconsumer.MemberTestSupport.await;
import static com.syvadex.arsconsumer.MemberTestSupport.chooseVehicle;
import static com.syvadex.arsconsumer.MemberTestSupport.initializeRoadsideSdk;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VehicleDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        // The stub server must be running before the SDK is set up, so the SDK talks to it.
        StubServer.start();
        initializeRoadsideSdk();
    }

    @Test
    public void savesTheChosenVehicleAndGoesOn() throws Exception {
        // The logged-in flag is set before the activity is built, so the screen starts in its
        // signed-in state.
        AppPreferenceHelper.setIsLoggedIn(RuntimeEnvironment.getApplication(), true);
        VehicleDetailsActivity activity = Robolectric.buildActivity(VehicleDetailsActivity.class).setup().get();
        // The helper picks a year and returns whichever make it chose, so the assertion compares
        // against that value instead of a fixed name.
        String make = chooseVehicle(activity, "2015");
        // The member's benefits were asked for (without a roadside session the service refuses).
        await(() -> AppPreferenceHelper.isBenefitsError(activity) || AppPreferenceHelper.getHasBenefit(activity));

        // Pressing next saves the vehicle and starts the following screen.
        activity.findViewById(R.id.bNext).performClick();
        ARSVehicle saved = AppPreferenceHelper.getVehicleInfo1(activity);
        assertEquals("2015", saved.getYear());
        assertEquals(make, saved.getMake());
        assertEquals("Blue", saved.getColor());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.syvadex.arsconsumer.MainActivity", next.getComponent().getClassName());
    }
}
