/*
 * Robolectric tests that build the roadside views directly from attribute sets, as layout
 * inflation would, inside a plain AppCompat activity. They check what each view shows from its
 * attributes, which activity it starts by class name, and how the flat tire view's tire, spare and
 * dialog steps lead to a tyre change or to tow destinations. Dialogs are platform fragments looked
 * up after the main looper is drained.
 */
package com.syvadex.arsconsumerui.roadsideassistance.view;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syvadex.arsconsumerui.R;
import com.syvadex.arsconsumerui.roadsideassistance.model.FlatRateItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The roadside-assistance views that layouts use by XML alone, built from XML attributes as inflation does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoadsideViewsTest {

    /**
     * Activities are given by class name in attributes, and the views start them by that name.
     */
    private static final String TOW_DESTINATIONS = "com.syvadex.arsconsumer.TowServiceActivity";
    private static final String TIRE_CHANGE = "com.syvadex.arsconsumer.FlatTireActivity";
    /**
     * Host activity: the views need it to start activities and to show dialog fragments.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * Pairs alternate attribute id and string value. An odd count throws an index error, and a
     * pair in the wrong order throws a cast error.
     */
    private static AttributeSet attrs(Object... pairs) {
        org.robolectric.android.AttributeSetBuilder b = Robolectric.buildAttributeSet();
        for (int i = 0; i < pairs.length; i += 2) b.addAttribute((Integer) pairs[i], (String) pairs[i + 1]);
        return b.build();
    }

    private FlatTireView flatTireView() {
        FlatTireView view = new FlatTireView(activity, attrs(R.attr.checkBoxOffImage, "@drawable/blue_wheel_left",
                R.attr.checkBoxOnImage, "@drawable/selected_orange_wheel_left", R.attr.singleTireText, "Do you have a spare?",
                R.attr.suggestedTowDestinationsActivity, TOW_DESTINATIONS, R.attr.nonTowServiceActivity, TIRE_CHANGE,
                R.attr.serviceChangeIntentKey, "serviceChange", R.attr.changeOfServiceTextNoSpareTire, "No spare: we will tow",
                R.attr.noSpareHeader, "No spare tire", R.attr.tireToTowMsg_noSpare, "Without a spare we need to tow."));
        // Attaching the view to the activity lets it show dialogs and start activities through its
        // host.
        activity.setContentView(view);
        return view;
    }

    @Test
    public void flatTire_oneTyreWithASpareGoesToTheTyreChange() {
        FlatTireView view = flatTireView();
        Button next = view.getNextButton();
        // Next stays disabled until at least one tire is ticked.
        assertFalse(next.isEnabled());
        view.findViewById(R.id.ivFrontLeftOption).performClick();
        assertTrue(next.isEnabled());
        // Ticking a tire shows the spare tire row.
        assertEquals(LinearLayout.VISIBLE, view.findViewById(R.id.llSpareTire).getVisibility());
        next.performClick();
        assertEquals(TIRE_CHANGE, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void flatTire_noSpareAsksThenGoesToTowDestinationsWithTheServiceChange() {
        FlatTireView view = flatTireView();
        view.findViewById(R.id.ivRearRightOption).performClick();
        ((Switch) view.findViewById(R.id.swSpareTire)).setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is added with an empty tag, so it is found by that tag.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("");
        assertEquals("Without a spare we need to tow.", ((TextView) dialog.getView().findViewById(R.id.tvMessage)).getText().toString());
        dialog.getView().findViewById(R.id.bPositive).performClick();
        Intent tow = shadowOf(activity).getNextStartedActivity();
        assertEquals(TOW_DESTINATIONS, tow.getComponent().getClassName());
        // The extra key comes from serviceChangeIntentKey and its value from
        // changeOfServiceTextNoSpareTire.
        assertEquals("No spare: we will tow", tow.getStringExtra("serviceChange"));
    }

    @Test
    public void flatTire_cancelOnTheSecondTyreUnticksIt() {
        FlatTireView view = flatTireView();
        view.findViewById(R.id.ivFrontLeftOption).performClick();
        // A second tire also opens a dialog.
        view.findViewById(R.id.ivFrontRightOption).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("");
        // Cancelling that dialog removes the second tick, leaving one tire and starting nothing.
        dialog.getView().findViewById(R.id.bNegative).performClick();
        assertEquals(1, view.getTotalTiresSelected());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void flatRateTableShowsOneRowPerItemInTheItemColours() {
        FlatRateView table = new FlatRateView(activity, attrs(R.attr.title_text, "Flat rates",
                R.attr.item_price_text_color, "#FF0000"));
        List<FlatRateItem> items = new ArrayList<>();
        items.add(new FlatRateItem("Tow", "Up to 5 miles", "$75.00"));
        items.add(new FlatRateItem("Lockout", null, "$55.00"));
        // Each item becomes one row, including an item with a null description.
        table.addFlatRateViewItems(new ArrayList<>(items));
        LinearLayout rows = table.findViewById(R.id.llFlatRate);
        assertEquals("Flat rates", ((TextView) table.findViewById(R.id.tvFlatRateTitle)).getText().toString());
        assertEquals(2, rows.getChildCount());
        TextView price = rows.getChildAt(1).findViewById(R.id.tvFlatRatePrice);
        assertEquals("$55.00", price.getText().toString());
        // The second row's price uses the colour from the attribute.
        assertEquals(Color.RED, price.getCurrentTextColor());
        assertEquals("Lockout", ((TextView) rows.getChildAt(1).findViewById(R.id.tvItem)).getText().toString());
    }

    @Test
    public void towDestinationRowStartsItsActivityWhenTapped() {
        TowingDestinationSuggestionRow row = new TowingDestinationSuggestionRow(activity, attrs(R.attr.primaryText, "Main St Garage",
                R.attr.secondaryText, "2.4 mi", R.attr.nextActivity, TOW_DESTINATIONS));
        assertEquals("Main St Garage", ((TextView) row.findViewById(R.id.view_primaryText)).getText().toString());
        // Tapping anywhere on the row starts the activity named by nextActivity.
        row.performClick();
        assertEquals(TOW_DESTINATIONS, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkoutAndDriverCardsTintTheirTitleAndHoldTheirXmlChildren() {
        CheckoutView checkout = new CheckoutView(activity, attrs(R.attr.arsConsumerServiceTitle, "Flat tire",
                R.attr.arsConsumerCheckoutEditIcon, "@drawable/ic_close", R.attr.arsConsumerCheckoutServiceBrandColor, "#0000FF"));
        TextView child = new TextView(activity);
        // A child added to the card goes into its service details container instead of the card's
        // own root, as XML children would.
        checkout.addView(child);
        TextView title = checkout.findViewById(R.id.serviceDetailsText);
        assertEquals("Flat tire", title.getText().toString());
        assertEquals(Color.BLUE, title.getCurrentTextColor());
        assertEquals(checkout.findViewById(R.id.serviceDetailsContainer), child.getParent());
        // The motor club label is hidden unless set.
        assertEquals(TextView.GONE, checkout.findViewById(R.id.motorClubTV).getVisibility());

        DriverView driver = new DriverView(activity, attrs(R.attr.arsConsumerDriverViewServiceTitle, "Your driver",
                R.attr.arsConsumerDriverViewTitleDrawableLeft, "@drawable/current_location_pin", R.attr.arsDriverViewBrandColor, "#0000FF"));
        driver.setAddressViewText("1 Main St");
        assertEquals("1 Main St", ((TextView) driver.findViewById(R.id.current_location_address_tv)).getText().toString());
        driver.addView(new ImageView(activity));
        // Children of the driver card likewise go into its details container, and the count of 1
        // means only the added image is there.
        assertEquals(1, ((android.view.ViewGroup) driver.findViewById(R.id.driver_serviceDetailsContainer)).getChildCount());
    }

    @Test
    public void labelValueTriageAndRequestViewsShowTheirAttributes() {
        SingleRowView row = new SingleRowView(activity, attrs(R.attr.arsConsumerLabelText, "Vehicle", R.attr.arsConsumerValueText, "2019 Honda Civic"));
        assertEquals("2019 Honda Civic", ((TextView) row.findViewById(R.id.valueTV)).getText().toString());
        RequestServiceView request = new RequestServiceView(activity, attrs(R.attr.triageQuestion, "Is anyone hurt?",
                R.attr.triageImage, "@drawable/ic_tow"));
        assertEquals("Is anyone hurt?", request.getTriageQuestion());
        TriageView triage = new TriageView(activity, attrs(R.attr.triageViewInfo, "We can help."));
        // With info text and no triageImage attribute, the info is shown and the image hidden.
        assertEquals(TextView.VISIBLE, triage.findViewById(R.id.tvInfo).getVisibility());
        assertEquals(ImageView.GONE, triage.findViewById(R.id.ivTriageImage).getVisibility());
    }

    @Test
    public void dealerCardShowsTheDealerAndItsButtonLeadsOn() {
        ProviderInfoView card = new ProviderInfoView(activity, attrs(R.attr.arsNextActivityName, TOW_DESTINATIONS));
        // Names are stored as given and read back in title case: MAIN ST GARAGE becomes Main St
        // Garage.
        card.setLocationName("MAIN ST GARAGE");
        // 24-hour opening and closing times read back as a 12-hour range: 17:30 becomes 05:30 PM.
        card.setLocationTime("08:00", "17:30");
        // An empty phone number hides the dialer row.
        card.setTvDealerPhoneNumber("");
        assertEquals("Main St Garage", card.getLocationName());
        assertEquals("08:00 AM - 05:30 PM", card.getLocationTime());
        assertEquals(LinearLayout.GONE, card.findViewById(R.id.llDialer).getVisibility());
        card.setLocationTime("late", null);                        // no usable hours: today's default
        int today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK);
        // Calendar numbers days from Sunday as 1, so today minus 1 indexes the default hours
        // array.
        assertEquals(activity.getResources().getStringArray(R.array.dealer_default_hours)[today - 1], card.getLocationTime());
        // navigateToNextActivity starts the activity named by arsNextActivityName.
        card.setOnNextActivityButtonClickedListener(v -> card.navigateToNextActivity());
        card.getNextActivityButton().performClick();
        assertEquals(TOW_DESTINATIONS, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
