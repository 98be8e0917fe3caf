/*
 * Robolectric tests of RescueDetailsConfirmationActivity. Each test first sets the app-wide state
 * the screen reads while it is built: the saved vehicle, the server's service cost list and the
 * extra tow distance in preferences, and the selected service type on the app's shared
 * ARSSDKServiceRequest. The test then builds the activity and reads its text views. Because the
 * screen reads this state during setup(), every change must come before buildActivity, as the
 * second test does between its two builds.
 */
package mvp.view;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvadex.AARP.R;
import com.syvadex.ars.roadsideservices.models.ARSVehicle;
import com.syvadex.ars.roadsideservices.models.response.ARSGetServiceCostResponse;
import com.syvadex.arsconsumer.ARSSDKServiceRequest;
import com.syvadex.arsconsumer.ConsumerApplication;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The confirmation screen ServiceRequestManager opens once the request is sent. */
@RunWith(RobolectricTestRunner.class)
public class RescueDetailsConfirmationActivityTest {

    private final ConsumerApplication app = (ConsumerApplication) RuntimeEnvironment.getApplication();
    /**
     * The single request object owned by the application, so values set on it here are the ones
     * the activity sees.
     */
    private final ARSSDKServiceRequest request = app.getARSSDKServiceRequest();

    /** A sent request: the vehicle saved by the vehicle sheet, the costs from the roadside server. */
    @Before
    public void sentRequest() {
        ARSVehicle vehicle = new ARSVehicle();
        vehicle.setYear("2015");
        vehicle.setMake("Honda");
        vehicle.setModel("Civic");
        vehicle.setColor("Blue");
        AppPreferenceHelper.setVehicleInfo1(app, vehicle);
        // Tow costs 95.0 with a per-mile price given as the string "4.00". Gas costs 70.0 and has
        // no per-mile price.
        request.setServiceCost(new Gson().fromJson("{\"serviceCosts\":[{\"serviceType\":\"tow\",\"cost\":95.0,"
                + "\"costPerMile\":\"4.00\"},{\"serviceType\":\"gas\",\"cost\":70.0}]}", ARSGetServiceCostResponse.class));
        // The extra distance is stored as a string. At 4.00 a mile, 3.0 miles give the $12.00
        // extra charge.
        AppPreferenceHelper.setExtraTowDistance(app, "3.0");
    }

    @Test
    public void showsTheTowVehicleAndCostsThenGoesOnToTheTracker() {
        // Type id 3 is shown as Tow. The total is 95.00 base plus 3.0 × 4.00 = 12.00 extra, giving
        // 107.00.
        request.setSelectedServiceTypeId(3);
        RescueDetailsConfirmationActivity screen = Robolectric.buildActivity(RescueDetailsConfirmationActivity.class).setup().get();
        assertEquals("Tow", text(screen, R.id.tvConfirmationServiceType));
        assertEquals("2015 Honda Civic Blue", text(screen, R.id.tvConfirmationVehicle));
        assertEquals("$95.00", text(screen, R.id.tvConfirmationBaseCost));
        assertEquals("$12.00", text(screen, R.id.tvConfirmationExtraCost));
        assertEquals("$107.00", text(screen, R.id.tvConfirmationTotalCost));

        // Tracking opens RescueTrackerActivity and finishes this screen, so Back does not return
        // to the confirmation.
        screen.findViewById(R.id.btnConfirmationTrack).performClick();
        assertEquals(RescueTrackerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMembersTowCostsTheExtraMilesOnlyAndOtherServicesHaveNoExtraMiles() {
        // For a valid user the tow base cost is dropped and the total is only the 12.00 for extra
        // miles. The flag stays set for the second build below.
        AppPreferenceHelper.setValidUser(app, true);
        request.setSelectedServiceTypeId(3);
        RescueDetailsConfirmationActivity tow = Robolectric.buildActivity(RescueDetailsConfirmationActivity.class).setup().get();
        assertEquals("$12.00", text(tow, R.id.tvConfirmationTotalCost));

        // Id 1 is Fuel Delivery. The gas cost alone is the total and the extra-cost row is hidden,
        // so the stored 3.0 miles are not charged.
        request.setSelectedServiceTypeId(1);
        RescueDetailsConfirmationActivity fuel = Robolectric.buildActivity(RescueDetailsConfirmationActivity.class).setup().get();
        assertEquals("Fuel Delivery", text(fuel, R.id.tvConfirmationServiceType));
        assertEquals(View.GONE, fuel.findViewById(R.id.llConfirmationExtraCost).getVisibility());
        assertEquals("$70.00", text(fuel, R.id.tvConfirmationTotalCost));
    }

    /**
     * The id must belong to a TextView, or the cast fails.
     */
    private static String text(RescueDetailsConfirmationActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
