/*
 * Robolectric tests of how LaunchActivity routes on start, using the stub server. On a fresh
 * install it queues two starts: the member step first, then the home screen. The tests rebuild
 * those screens from the recorded intents to follow a guest or a registering member. Started
 * activities are recorded in one application-wide queue, which is why it is drained before a
 * second launch is checked. The helpers open the home screen's drawer and read the titles of the
 * ActivityAdapter items, for both the service tiles and the drawer.
 */
package com.syvadex.arsconsumer;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.syvadex.arsconsumerui.adapter.ActivityAdapter;
import com.syvadex.arsconsumerui.model.ActivityListItem;
import com.syvadex.arsconsumerui.view.ActivityListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.StubServer;

import static com.syvadex.arsconsumer.MemberTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void aUserWhoIsNoMemberGetsTheMemberStepOverTheHomeScreen() throws Exception {
        StubServer.start();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The member step is the first start in the queue; the home screen is the next.
        assertEquals(VinBasedRegistrationActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        Intent home = shadowOf(launch).getNextStartedActivity();
        assertEquals(SelectServiceActivity.class.getName(), home.getComponent().getClassName());

        // Back from the member step lands on the home screen, where guests can still ask for help.
        SelectServiceActivity homeScreen = Robolectric.buildActivity(SelectServiceActivity.class, home).setup().get();
        // Lets work posted during start-up fill the tile list before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ActivityListView tiles = homeScreen.findViewById(R.id.selectServiceList);
        assertEquals(Arrays.asList("Tow", "Locked Out", "Need Fuel", "Flat Tire", "Car Won't Start"),
                titles(tiles.getActivityAdapter()));
        // A guest's drawer offers only customer care, login and the version line.
        assertEquals(Arrays.asList("Call Customer Care", "Login", "Version 17.0.0"), titles(drawer(homeScreen)));
    }

    @Test
    public void aMemberRegisteredFromTheStartFindsTheirVehiclesAndStartsOnTheHomeScreenOnly() throws Exception {
        StubServer.start();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        VinBasedRegistrationActivity member = Robolectric.buildActivity(VinBasedRegistrationActivity.class,
                shadowOf(launch).getNextStartedActivity()).setup().get();
        SelectServiceActivity home = Robolectric.buildActivity(SelectServiceActivity.class,
                MemberTestSupport.registerOnTheMemberStep(member, "5550103001")).setup().get();
        RecyclerView drawer = drawer(home);
        // Once registered, the drawer leads with My Vehicles.
        assertEquals("My Vehicles", titles(drawer).get(0));
        // A tap on the first row's rlView is what starts MyVehiclesActivity.
        drawer.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlView).performClick();
        MyVehiclesActivity vehicles = Robolectric.buildActivity(MyVehiclesActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = vehicles.findViewById(R.id.lvMyVehicles);
        // The vehicle list loads asynchronously, so the test waits for its single row.
        await(() -> list.getCount() == 1);
        // The expected date is built from LocalDate.now(), one year ahead, so the expectation
        // moves with the clock.
        assertEquals("2003 Honda Accord (" + LocalDate.now().plusYears(1) + ")", list.getItemAtPosition(0));

        // The queue is shared across activities, so every leftover start is drained before the
        // second launch.
        while (shadowOf(vehicles).getNextStartedActivity() != null) {      // the first start's home screen
        }
        LaunchActivity again = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(SelectServiceActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // A registered member gets only the home screen, with no member step queued after it.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** The home screen's drawer, opened. */
    private static RecyclerView drawer(SelectServiceActivity home) {
        RecyclerView drawer = home.findViewById(R.id.navigation);
        ((DrawerLayout) home.findViewById(R.id.root)).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isShown());
        return drawer;
    }

    private static List<String> titles(RecyclerView list) {
        return titles((ActivityAdapter) list.getAdapter());
    }

    /**
     * Lists the item titles in adapter order, so the assertions check both which entries appear
     * and their order.
     */
    private static List<String> titles(ActivityAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (ActivityListItem item : adapter.getActivityListItems()) {
            titles.add(item.getTitle());
        }
        return titles;
    }
}
