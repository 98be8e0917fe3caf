/*
 * Robolectric test that picks a vehicle on the registration screen and checks that registering
 * leads to the home service screen. The stub server and the SDK are set up before each test, as
 * the screen's vehicle lists come from them.
 */
package com.syvadex.arsconsumer;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

import static com.syvadex.arsconsumer.MemberTestSupport.chooseVehicle;
import static com.syvadex.arsconsumer.MemberTestSupport.initializeRoadsideSdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VehicleRegistrationActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        initializeRoadsideSdk();
    }

    @Test
    public void registeringAChosenVehicleLeadsHome() throws Exception {
        VehicleRegistrationActivity activity = Robolectric.buildActivity(VehicleRegistrationActivity.class).setup().get();
        chooseVehicle(activity, "2015");
        // Choosing a vehicle is what enables the register button.
        assertTrue(activity.findViewById(R.id.aabtnRegisterVehicle).isEnabled());

        activity.findViewById(R.id.aabtnRegisterVehicle).performClick();
        // Registering starts the service selection screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectServiceActivity.class.getName(), next.getComponent().getClassName());
    }
}
