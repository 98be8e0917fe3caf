/*
 * Robolectric test of the vehicle bottom sheet opened from the request screen. It fills the year,
 * make, model, colour and fuel form, saves, and checks the stored vehicle, the stored fuel type
 * and the request screen's vehicle label. Geocoding is shadowed by a device stub and worker
 * threads by a filter shadow. Each spinner's list is filled asynchronously from the one before it,
 * so the test waits for its entries before selecting.
 */
package com.syvadex.arsconsumer;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syvadex.ars.roadsideservices.models.ARSVehicle;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumerui.view.StringSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.syvadex.arsconsumer.RequestFlowTestSupport.await;
import static com.syvadex.arsconsumer.RequestFlowTestSupport.requestScreen;
import static com.syvadex.arsconsumer.RequestFlowTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {stubs.DeviceGeocoder.class, RequestFlowTestSupport.WorkerThreadFilter.class})
public class VehicleDetailsBottomSheetFragmentTest {

    @Test
    public void otherVehicleFormSavesTheVehicleAndFuelTypeAndShowsThemOnTheRequestScreen() throws Exception {
        MainActivity main = requestScreen();
        tap(main.findViewById(R.id.llAddVehicle));
        // The sheet appears after a fragment transaction, so await polls until the helper finds
        // one with a view.
        VehicleDetailsBottomSheetFragment sheet = await(() -> sheet(main));
        View view = sheet.getView();
        // No saved vehicles: the list holds only "Other", which opens the year/make/model form.
        assertEquals("Other", ((TextView) view.findViewById(R.id.tvMyVehicles)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.otherVehicleDetails).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.fuelLayout).getVisibility());

        StringSpinner years = view.findViewById(R.id.spVehicleYear);
        StringSpinner makes = view.findViewById(R.id.spVehicleMake);
        StringSpinner models = view.findViewById(R.id.spVehicleModel);
        // Choosing a year triggers loading of the makes, and the Honda entry only exists once that
        // load finishes.
        years.setSelection(years.getPosition("2015"));
        await(() -> makes.getPosition("Honda") > 0);
        makes.setSelection(makes.getPosition("Honda"));
        // Choosing the make in turn loads the models. Selecting before the wait would pick a
        // position of -1.
        await(() -> models.getPosition("Civic") > 0);
        models.setSelection(models.getPosition("Civic"));
        ((Spinner) view.findViewById(R.id.csVehicleColor)).setSelection(2);
        await(() -> "Blue".equals(sheet.getSelectedColor()));
        // Next stays unclickable until a fuel type is chosen, even with the vehicle fully filled
        // in.
        assertFalse(view.findViewById(R.id.btnNext).isClickable());
        view.findViewById(R.id.selectDiesel).performClick();
        assertTrue(view.findViewById(R.id.btnNext).isClickable());

        view.findViewById(R.id.btnNext).performClick();
        ARSVehicle saved = AppPreferenceHelper.getVehicleInfo1(main);
        assertEquals("2015 Honda Civic Blue", saved.getYear() + " " + saved.getMake() + " " + saved.getModel() + " " + saved.getColor());
        assertEquals(main.getString(R.string.fuel_type_diesel), AppPreferenceHelper.getServiceTypeFuel(main));
        // The request screen shows the saved vehicle as year, make, model and colour joined by
        // spaces.
        assertEquals("2015 Honda Civic Blue", ((TextView) main.findViewById(R.id.addVehicle)).getText().toString());
        // After saving, the sheet is dismissed, so the lookup eventually returns null.
        await(() -> sheet(main) == null);
    }

    // Returns the first vehicle sheet that has a view, or null. Sheets without a view, either not
    // yet created or already destroyed, are skipped, so null means no sheet is showing.
    static VehicleDetailsBottomSheetFragment sheet(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VehicleDetailsBottomSheetFragment && fragment.getView() != null) {
                return (VehicleDetailsBottomSheetFragment) fragment;
            }
        }
        return null;
    }
}
