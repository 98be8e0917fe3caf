/*
 * Robolectric tests that start the home screen and each triage screen, click through their
 * options, and check which activity the clicks started and which service number and answer text
 * were stored in preferences. The helpers run an activity through its full lifecycle, click a run
 * of views while draining the main looper after each click, and read the next started intent.
 * Reading that intent removes it from Robolectric's queue, so each check sees only what the clicks
 * since the previous check started, and a click that starts nothing reads as null.
 */
package com.syvadex.arsconsumer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syvadex.arsconsumer.util.AppPreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service tiles of the home screen and the triage screens they open. */
@RunWith(RobolectricTestRunner.class)
public class TriageScreensTest {

    /**
     * The application cast to ConsumerApplication, so the lockout test can read the SDK service
     * request that the screen fills in.
     */
    private final ConsumerApplication app = (ConsumerApplication) RuntimeEnvironment.getApplication();

    private static <T extends Activity> T start(Class<T> screen) {
        // setup() drives create, start and resume, so the layout is inflated and click listeners
        // are attached before the test touches any view.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Ids are clicked in the given order, so a later id may be a view that an earlier click only
     * just showed.
     */
    private static void click(Activity screen, int... ids) {
        for (int id : ids) {
            screen.findViewById(id).performClick();
            // Running queued main-thread work after each click lets posted view changes and
            // dialogs appear before the next click or assertion.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The screen the last click opened, or null. */
    private static String opened(Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // A started intent carries an explicit component here, so the class name alone identifies
        // the target screen.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void serviceTilesOpenTheirScreensAndKeepTheService() {
        SelectServiceActivity home = start(SelectServiceActivity.class);
        // The tiles live in a RecyclerView, which only creates view holders for positions that
        // have been laid out.
        RecyclerView tiles = home.findViewById(R.id.selectServiceList);
        // A screen tall enough for all five tiles.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        // Without this measure and layout pass, findViewHolderForAdapterPosition returns null and
        // the click below fails.
        tiles.layout(0, 0, 1080, 5000);
        // Expected target screen for each tile position. Tiles 0 and 2 both open MainActivity and
        // differ only in the service number they store.
        String[] screens = {MainActivity.class.getName(), LockoutActivity.class.getName(), MainActivity.class.getName(),
                FlatTireActivity.class.getName(), JumpStartFinalActivity.class.getName()};
        // Service number stored for each tile, in the same order as the screens: tile 0 opens
        // MainActivity with service 3, and tile 3 opens FlatTireActivity with service 2.
        int[] services = {3, 6, 1, 2, 4};
        for (int i = 0; i < screens.length; i++) {
            tiles.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rlView).performClick();
            assertEquals(screens[i], opened(home));
            assertEquals(services[i], AppPreferenceHelper.getCurrentlySelectedService(home));
        }
    }

    @Test
    public void lockoutKeysInTheVehicleGoToTheLocationScreenAsService6() {
        LockoutActivity lockout = start(LockoutActivity.class);
        // Choose the in-vehicle option, then continue.
        click(lockout, R.id.rlInMyVehicle, R.id.btnContinue);
        assertEquals(MainActivity.class.getName(), opened(lockout));
        assertEquals(6, AppPreferenceHelper.getCurrentlySelectedService(lockout));
        // The choice is written both to preferences and to the application's SDK service request.
        assertEquals(6, app.getARSSDKServiceRequest().getSelectedServiceTypeId());
        assertEquals(lockout.getString(R.string.lock_out_in_my_vehicle), AppPreferenceHelper.getSpServiceTypeLockout(lockout));
    }

    @Test
    public void lockoutKeysInTheTrunkOrLostGoToTheSoftServiceChoices() {
        LockoutActivity lockout = start(LockoutActivity.class);
        // Continue with no option selected starts nothing.
        click(lockout, R.id.btnContinue);
        assertNull(opened(lockout));
        // Selecting in-vehicle and then in-truck leaves the truck choice in force, so continuing
        // leads to the soft-service choices instead of the location screen.
        click(lockout, R.id.rlInMyVehicle, R.id.rlInMyTruck, R.id.btnContinue);
        assertEquals(SoftServiceTriageFlow.class.getName(), opened(lockout));
        click(lockout, R.id.rlLostorBrokern, R.id.btnContinue);
        assertEquals(SoftServiceTriageFlow.class.getName(), opened(lockout));
        assertEquals(lockout.getString(R.string.lock_out_lost_or_broken), AppPreferenceHelper.getSpServiceTypeLockout(lockout));
    }

    @Test
    public void flatTireOneWheelWithASpareGoesToTheLocationScreenElseToTheChoices() {
        FlatTireActivity tire = start(FlatTireActivity.class);
        // One wheel ticked and a spare confirmed leads to the location screen as service 2.
        click(tire, R.id.checkBoxLeftTop, R.id.rbYes, R.id.btnContinue);
        assertEquals(MainActivity.class.getName(), opened(tire));
        assertEquals(2, AppPreferenceHelper.getCurrentlySelectedService(tire));

        // The same screen is reused, so the wheel stays ticked and only the spare answer changes
        // to no.
        click(tire, R.id.rbNo, R.id.btnContinue);
        assertEquals(SoftServiceTriageFlow.class.getName(), opened(tire));

        // With a second wheel ticked, even a yes to the spare leads to the choices screen.
        click(tire, R.id.rbYes, R.id.checkBoxRightBottom, R.id.btnContinue);
        assertEquals(SoftServiceTriageFlow.class.getName(), opened(tire));
    }

    @Test
    public void carWontStartNoGoesToTheLocationScreenYesToTheChoices() {
        JumpStartFinalActivity jump = start(JumpStartFinalActivity.class);
        // Answering no leads to the location screen as service 4 and stores the no answer text.
        click(jump, R.id.rlNo, R.id.btnContinue);
        assertEquals(MainActivity.class.getName(), opened(jump));
        assertEquals(4, AppPreferenceHelper.getCurrentlySelectedService(jump));
        assertEquals(jump.getString(R.string.car_wont_start_confirmation_no),
                AppPreferenceHelper.getSpServiceTypeCarWontStartConfirmation(jump));

        click(jump, R.id.rlYes, R.id.btnContinue);
        assertEquals(SoftServiceTriageFlow.class.getName(), opened(jump));
    }

    @Test
    public void softServiceRechargeGoesOnAsATowAndTalkDialsCustomerCare() {
        SoftServiceTriageFlow choices = start(SoftServiceTriageFlow.class);
        // The recharge choice shows an electric-car panel inside the same activity instead of
        // starting a new screen.
        click(choices, R.id.rlRecharge, R.id.btnContinue);
        assertTrue(choices.findViewById(R.id.rlElectricCarScreen).isShown());
        click(choices, R.id.btnElectricCarContinue);
        assertEquals(MainActivity.class.getName(), opened(choices));
        assertEquals(3, AppPreferenceHelper.getCurrentlySelectedService(choices));
        // Continuing from that panel also finishes the choices screen, so back does not return to
        // it.
        assertTrue(choices.isFinishing());

        choices = start(SoftServiceTriageFlow.class);
        click(choices, R.id.rlDitch, R.id.btnContinue);
        assertTrue(choices.findViewById(R.id.rlDitchScreen).isShown());
        // Back while a sub-panel is showing returns to the options panel instead of leaving the
        // activity.
        choices.onBackPressed();
        assertTrue(choices.findViewById(R.id.rlMoreOptions).isShown());
        // Choosing to talk to a person opens a confirmation dialog, and its positive button starts
        // the dialer.
        click(choices, R.id.rlTalkToPerson, R.id.btnContinue);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dial intent is only started after the queued click work has run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(choices).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:8555550103", dial.getDataString()); // the AARP build's number, digits only
    }
}
