/*
 * Builds the menu entries shown by the app's activities: the navigation drawer list and the five
 * service-type choices. Each entry is an ActivityListItem whose click listener either starts its
 * target activity or runs its own action, such as dialing, confirming logout or relaunching. Which
 * entries appear depends on stored preferences read through AppPreferenceHelper and on the
 * concrete type of the Context passed in. Several handlers cast that Context to NavdrawerActivity,
 * so callers must pass such an activity. A static list of vehicle colors is also provided.
 */
package com.syvadex.arsconsumer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumer.util.Utils;
import com.syvadex.arsconsumerui.activity.NavdrawerActivity;
import com.syvadex.arsconsumerui.model.ActivityListItem;
import com.syvadex.arsconsumerui.model.ColorListItem;

import java.util.ArrayList;

import mvp.view.RescueTrackerActivity;

public class ARSConfig {

    /**
     * Returns drawer items in a fixed order, each present only when its condition holds: My
     * Vehicles for a valid user, Select Service unless the caller is SelectServiceActivity, Rescue
     * Tracker when a service exists, then Customer Care always, Logout or Login, and Version. For
     * example, a guest on SelectServiceActivity with no service gets Customer Care, Login,
     * Version.
     */
    public static ArrayList<ActivityListItem> getNavdrawerItems(final Context context, final ConsumerApplication application) {

        String appVersionName = "Version: ";

        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            appVersionName += info.versionName;

        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        // The third argument is an activity class name for the first three items but a plain label
        // for Customer Care, Logout and Login, whose click handlers never call startActivity.
        final ActivityListItem myVehiclesItem = new ActivityListItem(context,
                context.getString(R.string.sliding_menu_my_vehicles),
                "com.syvadex.arsconsumer.MyVehiclesActivity",
                R.drawable.ic_roadside_service);

        final ActivityListItem selectServiceItem = new ActivityListItem(context,
                context.getString(R.string.sliding_menu_select_service),
                "com.syvadex.arsconsumer.SelectServiceActivity",
                R.drawable.ic_roadside_service);

        final ActivityListItem rescueTrackerItem = new ActivityListItem(context,
                context.getString(R.string.sliding_menu_rescue_tracker),
                "mvp.view.RescueTrackerActivity",
                R.drawable.ic_roadside_service);

        final ActivityListItem callCustomerCareItem = new ActivityListItem(context,
                context.getString(R.string.sliding_menu_call_customer_care),
                "CustomerCare",
                R.drawable.ic_roadside_service);

        final ActivityListItem logoutItem = new ActivityListItem(
                context,
                context.getString(R.string.button_logout_text),
                "Logout",
                R.drawable.ic_roadside_service);

        final ActivityListItem loginItem = new ActivityListItem(
                context,
                context.getString(R.string.login_signup_login),
                "Login",
                R.drawable.ic_roadside_service);


        // Its title ends in the fixed literal " 17.0.0", and its click handler below does nothing.
        final ActivityListItem versionItem
                = new ActivityListItem(context,
                context.getString(R.string.version) + " 17.0.0",
                context.getString(R.string.version),
                R.drawable.ic_roadside_service);

        versionItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        selectServiceItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the drawer was opened from the target screen, only close the drawer instead
                // of starting another copy; the guest flag is cleared on both paths.
                if (context instanceof SelectServiceActivity) {
                    ((NavdrawerActivity) context).getNavdrawer().closeDrawer();
                } else {
                    selectServiceItem.startActivity();
                }
                AppPreferenceHelper.setContinueAsGuest(context, false);

            }
        });

        rescueTrackerItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (context instanceof RescueTrackerActivity) {
                    ((NavdrawerActivity) context).getNavdrawer().closeDrawer();
                } else {
                    rescueTrackerItem.startActivity();
                }

            }
        });

        myVehiclesItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The first clause requires a non-empty expiration text, which makes the second
                // isEmpty check false. The screen therefore opens only when
                // Utils.getExpirationTime of that text is at or after the current time in
                // milliseconds; an empty or past date shows the customer care dialog.
                if (!(AppPreferenceHelper.getExpirationTime(context).isEmpty()) && (AppPreferenceHelper.getExpirationTime(context).isEmpty()
                        || Utils.getExpirationTime(AppPreferenceHelper.getExpirationTime(context)) >= System.currentTimeMillis())) {
                    myVehiclesItem.startActivity();
                    ((NavdrawerActivity) context).getNavdrawer().closeDrawer();
                } else {
                    // The dialog text is built from the stored expiration string, even when it is
                    // empty.
                    Utils.callCustomerCareDialog(context, context.getString(R.string.ars_member_expire, AppPreferenceHelper.getExpirationTime(context)));
                }

            }
        });


        callCustomerCareItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // Keeps only digits and dots from the stored number, so "(555) 010-2000" becomes
                // "5550102000"; ACTION_DIAL fills the dialer without placing the call.
                intent.setData(Uri.parse("tel:" + AppPreferenceHelper.getCSRContactNumber(context).replaceAll("[^\\d.]", "")));
                context.startActivity(intent);

                ((NavdrawerActivity) context).getNavdrawer().closeDrawer();
            }
        });

        logoutItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only shows a confirmation dialog and, unlike Customer Care, does not close the
                // drawer.
                Utils.showDialogForLogoutConfirmation(context);
            }
        });

        loginItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Preferences are cleared before relaunching; CLEAR_TASK with NEW_TASK discards
                // the existing task, so LaunchActivity starts as the root of a new one and Back
                // cannot return here.
                AppPreferenceHelper.clearPrefs(context);

                context.startActivity(new Intent(context, LaunchActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

        ArrayList<ActivityListItem> navDrawerItems = new ArrayList<>();

        // The same isValidUser check decides both My Vehicles here and the Logout or Login choice
        // below, so exactly one of those two appears.
        if (AppPreferenceHelper.isValidUser(context)) {
            navDrawerItems.add(myVehiclesItem);
        }
        if (context != null && !(context instanceof SelectServiceActivity)) {
            navDrawerItems.add(selectServiceItem);
        }
        if (AppPreferenceHelper.isServiceExist(context)) {
            navDrawerItems.add(rescueTrackerItem);
        }
        navDrawerItems.add(callCustomerCareItem);

        if (AppPreferenceHelper.isValidUser(context)) {
            navDrawerItems.add(logoutItem);
        } else {
            navDrawerItems.add(loginItem);
        }
        navDrawerItems.add(versionItem);

        return navDrawerItems;
    }





    /**
     * Returns five service items in the order tow, lockout, fuel, flat tire, jump start, each
     * showing a cost and an ETA read from Utils statics; tow uses the tow ETA and the other four
     * share the non-tow ETA.
     */
    public static ArrayList<ActivityListItem> getSelectServiceItems(final Context context, final ConsumerApplication application) {


        // For a valid user, every cost is reset to an empty string before the items are built, so
        // those items carry empty cost text; a guest keeps whatever costs Utils already holds.
        if (AppPreferenceHelper.isValidUser(context)) {

            Utils.setTow_cost("");
            Utils.setFuelCost("");
            Utils.setFlatTireCost("");
            Utils.setLockedOutCost("");
            Utils.setCarWontStartCost("");

        }
        // Tow and fuel both target MainActivity; the other three each have their own activity
        // class.
        final ActivityListItem towItem = new ActivityListItem(context,
                context.getString(R.string.select_service_tow), Utils.getTow_cost(), Utils.getTowETA(),
                "com.syvadex.arsconsumer.MainActivity",
                R.drawable.ic_tow, R.color.palette_degree_1);
        final ActivityListItem lockedOutItem = new ActivityListItem(context,
                context.getString(R.string.select_service_locked_out), Utils.getLockedOutCost(), Utils.getNonTowETA(),
                "com.syvadex.arsconsumer.LockoutActivity",
                R.drawable.ic_lockout, R.color.palette_degree_2);
        final ActivityListItem fuelItem = new ActivityListItem(context,
                context.getString(R.string.select_service_need_fuel), Utils.getFuelCost(), Utils.getNonTowETA(),
                "com.syvadex.arsconsumer.MainActivity",
                R.drawable.ic_fuel, R.color.palette_degree_3);
        final ActivityListItem flatTireItem = new ActivityListItem(context,
                context.getString(R.string.select_service_flat_tire), Utils.getFlatTireCost(), Utils.getNonTowETA(),
                "com.syvadex.arsconsumer.FlatTireActivity",
                R.drawable.ic_flat_tire, R.color.palette_degree_4);
        final ActivityListItem jumpStartItem = new ActivityListItem(context,
                context.getString(R.string.select_service_car_wont_start), Utils.getCarWontStartCost(), Utils.getNonTowETA(),
                "com.syvadex.arsconsumer.JumpStartFinalActivity",
                R.drawable.ic_jumpstart, R.color.palette_degree_5);

        // Service type ids: 1 fuel, 2 flat tire, 3 tow, 4 jump start, 6 lockout
        if (application.isEditingRequest()) {
            // When an existing request is being edited, the item matching its service type id is
            // marked selected; any other id, such as 5, marks none. getARSSDKServiceRequest is
            // dereferenced here, so it must be non-null while editing.
            switch (application.getARSSDKServiceRequest().getSelectedServiceTypeId()) {
                case 3:
                    towItem.isCurrentlySelected(true);
                    break;

                case 6:
                    lockedOutItem.isCurrentlySelected(true);
                    break;

                case 1:
                    fuelItem.isCurrentlySelected(true);
                    break;

                case 2:
                    flatTireItem.isCurrentlySelected(true);
                    break;

                case 4:
                    jumpStartItem.isCurrentlySelected(true);
                    break;
            }

        }

        // Each handler logs an analytics event, stores the numeric id from the table above as the
        // selected service, then starts its activity; only tow leaves the VZW benefit flag
        // untouched, while the other four set it false.
        towItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ConsumerApplication.getInstance().trackEvent("Service_Type", "Service_Selected", "Tow");
                AppPreferenceHelper.setSpCurrentlySelectedService(context, 3);
                towItem.startActivity();
            }
        });

        flatTireItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ConsumerApplication.getInstance().trackEvent("Service_Type", "Service_Selected", "FlatTire");
                AppPreferenceHelper.setSpCurrentlySelectedService(context, 2);
                AppPreferenceHelper.setVZWHasBenefit(context, false);
                flatTireItem.startActivity();
            }
        });

        lockedOutItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ConsumerApplication.getInstance().trackEvent("Service_Type", "Service_Selected", "LockOut");
                AppPreferenceHelper.setSpCurrentlySelectedService(context, 6);
                AppPreferenceHelper.setVZWHasBenefit(context, false);
                lockedOutItem.startActivity();
            }
        });

        fuelItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ConsumerApplication.getInstance().trackEvent("Service_Type", "Service_Selected", "Fuel");
                AppPreferenceHelper.setSpCurrentlySelectedService(context, 1);
                AppPreferenceHelper.setVZWHasBenefit(context, false);
                fuelItem.startActivity();
            }
        });

        jumpStartItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ConsumerApplication.getInstance().trackEvent("Service_Type", "Service_Selected", "Jump Start");
                AppPreferenceHelper.setSpCurrentlySelectedService(context, 4);
                AppPreferenceHelper.setVZWHasBenefit(context, false);
                jumpStartItem.startActivity();
            }
        });

        // This is the order callers receive, which differs from the numeric id order.
        ArrayList<ActivityListItem> selectServiceItems = new ArrayList<ActivityListItem>();
        selectServiceItems.add(towItem);
        selectServiceItems.add(lockedOutItem);
        selectServiceItems.add(fuelItem);
        selectServiceItems.add(flatTireItem);
        selectServiceItems.add(jumpStartItem);

        return selectServiceItems;
    }

    /**
     * To populate the static custom colors
     */
    public static ArrayList<ColorListItem> getVehicleColors() {
        // Each call builds a new list of fourteen entries: a leading entry labelled Color with no
        // hex value, then thirteen named colors in "#RRGGBB" form.
        ArrayList<ColorListItem> colorListItems = new ArrayList<ColorListItem>();
        colorListItems.add(new ColorListItem("Color", null));//default null
        colorListItems.add(new ColorListItem("Black", "#000000"));
        colorListItems.add(new ColorListItem("Blue", "#2196F3"));
        colorListItems.add(new ColorListItem("Brown", "#795548"));
        colorListItems.add(new ColorListItem("Burgundy", "#800020"));
        colorListItems.add(new ColorListItem("Gold", "#FFD700"));
        colorListItems.add(new ColorListItem("Green", "#4CAF50"));
        colorListItems.add(new ColorListItem("Grey", "#9E9E9E"));
        colorListItems.add(new ColorListItem("Purple", "#673AB7"));
        colorListItems.add(new ColorListItem("Orange", "#FF9800"));
        colorListItems.add(new ColorListItem("Red", "#F44336"));
        colorListItems.add(new ColorListItem("Silver", "#C0C0C0"));
        colorListItems.add(new ColorListItem("White", "#FFFFFF"));
        colorListItems.add(new ColorListItem("Yellow", "#FFEB3B"));
        return colorListItems;
    }

    public static void startGCMRegistrationService(Activity ctx) {
    }



}
