package com.syvadex.arsconsumer;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.syvadex.arsconsumerui.adapter.ActivityAdapter;
import com.syvadex.arsconsumerui.model.ActivityListItem;
import com.syvadex.arsconsumerui.view.ActivityListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void launcherEndsOnTheHomeScreenWithItsTilesAndDrawer() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(SelectServiceActivity.class.getName(), next.getComponent().getClassName());

        SelectServiceActivity home = Robolectric.buildActivity(SelectServiceActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();

        ActivityListView tiles = home.findViewById(R.id.selectServiceList);
        assertEquals(Arrays.asList("Tow", "Locked Out", "Need Fuel", "Flat Tire", "Car Won't Start"),
                titles(tiles.getActivityAdapter()));
        RecyclerView drawer = home.findViewById(R.id.navigation);
        assertEquals(Arrays.asList("Call Customer Care", "Login", "Version 17.0.0"),
                titles((ActivityAdapter) drawer.getAdapter()));
    }

    private static List<String> titles(ActivityAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (ActivityListItem item : adapter.getActivityListItems()) {
            titles.add(item.getTitle());
        }
        return titles;
    }
}
