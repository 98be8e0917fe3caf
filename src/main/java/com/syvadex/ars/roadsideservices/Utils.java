/*
 * Static helpers shared across the SDK: checks on model, make and coordinate input, a descending
 * year list, a reset of polling keys in the rescueAppPrefs preferences, and a status notification.
 * The notification opens the app and, on newer Android, offers a dial action. appId is
 * process-wide state that getCSRContactNumber reads to pick the dial number, so it has to be set
 * before notificationText for the call action to carry a number.
 */
package com.syvadex.ars.roadsideservices;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Utils {
    /**
     * Empty until assigned, in which case getCSRContactNumber matches no code and returns an empty
     * string.
     */
    public static String appId = "";
    public static boolean isCancelled;
    /**
     * Rejects a model id of 0 or a null or empty name; a blank name such as " " still passes, so
     * (12, "") is false while (12, " ") is true.
     */
    public static boolean validateModelInput(int modelId, String modelName) {
        if (modelId == 0 ||
                (modelName == null || modelName.equalsIgnoreCase(""))) {
            return false;
        }
        return true;
    }

    /**
     * Years run from the current calendar year down to 1970 inclusive, as strings, newest first;
     * if the current year is Y the list holds Y - 1969 entries.
     */
    public static List<String> getYearInfo() {
        List<String> list = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        while (year >= 1970) {
            list.add("" + year);
            year--;
        }
        return list;
    }

    /**
     * Sets isProviderAvailable to false only when the key already exists, so no entry is created
     * on a fresh install, and removes PollingServiceStartTime; each edit is applied asynchronously
     * on its own.
     */
    public static void updatePollingPreferences(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(
                "rescueAppPrefs", Context.MODE_PRIVATE);

        if (preferences.contains("isProviderAvailable")) {
            preferences.edit().putBoolean("isProviderAvailable", false)
                    .apply();
        }

        if (preferences.contains("PollingServiceStartTime")) {
            preferences.edit().remove("PollingServiceStartTime")
                    .apply();
        }
    }

    public static void notificationText(String message, Context mContext) {

        //TO open the app on click of the notification
        Intent intent = getLauncherIntent(mContext);

        // Request code 8518 is shared with the dial PendingIntent below; the two stay distinct
        // because their intents differ in action, and FLAG_UPDATE_CURRENT refreshes extras when a
        // matching one is reused.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
                8518, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder mBuilder;

        // API 26 and later get a channel id on the builder; older versions use the constructor
        // without one.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = new NotificationCompat.Builder(mContext, "allstate_notification_channel")
                    .setContentText(message).setAutoCancel(true)
                    .setContentIntent(pendingIntent).setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                    .setSmallIcon(
                            // Set icon in notification
                            mContext.getApplicationInfo().icon);
        } else {
            mBuilder = new NotificationCompat.Builder(mContext)
                    .setContentText(message).setAutoCancel(true)
                    .setContentIntent(pendingIntent).setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                    .setSmallIcon(
                            // Set icon in notification
                            mContext.getApplicationInfo().icon);
        }

        // The dial action is attached only above API 23; it opens the dialer prefilled with
        // getCSRContactNumber in a fresh task and does not place the call itself.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);

            callIntent.setData(Uri.parse("tel:" +  getCSRContactNumber()));
            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            PendingIntent contentIntent = PendingIntent.getActivity(mContext, 8518,
                    callIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mBuilder.addAction(mContext.getApplicationInfo().icon, mContext.getString(R.string.notification_call),
                    contentIntent);
        }
        // Notifying with the fixed id 8518 replaces any earlier notification from this method
        // rather than adding another.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);


        // notificationId allows you to update the notification later on.
        notificationManager.notify(8518,
                mBuilder.build());

    }
    /**
     * Returns null when the package declares no launcher activity.
     */
    public static Intent getLauncherIntent(Context mContext) {
        return mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
    }

    /**
     * Case-insensitive lookup of appId in a fixed table of codes, so "aar" matches "AAR"; an
     * unmatched or empty appId returns an empty string.
     */
    public static String getCSRContactNumber() {
        String contactValue = "";
        if (appId.equalsIgnoreCase("AAR")) {
            contactValue = "855-555-0101";
        } else  if (appId.equalsIgnoreCase("2803")) {
            contactValue = "(855)-555-0102";
        } else  if (appId.equalsIgnoreCase("B44")) {
            contactValue = "(877) 555-0103";
        } else  if (appId.equalsIgnoreCase("ENC")) {
            contactValue = "(855) 555-0104";
        } else  if (appId.equalsIgnoreCase("FEM")) {
            contactValue = "(855) 555-0105";
        } else  if (appId.equalsIgnoreCase("2744")) {
            contactValue = "(844) 555-0106";
        } else  if (appId.equalsIgnoreCase("GDS")) {
            contactValue = "(855) 555-0107";
        } else  if (appId.equalsIgnoreCase("M45")) {
            contactValue = "(888) 555-0108";
        } else  if (appId.equalsIgnoreCase("M46")) {
            contactValue = "(800) 555-0109";
        } else  if (appId.equalsIgnoreCase("2809")) {
            contactValue = "(877) 555-0110";
        } else  if (appId.equalsIgnoreCase("VZW")) {
            contactValue = "(855) 555-0111";
        }
        return contactValue;
    }

    /**
     * Fails when either coordinate is exactly 0, so (0.0, 30.5) is false; any other pair passes,
     * including values outside the usual latitude and longitude ranges.
     */
    public static boolean validateETAinput(double latitude, double longitude) {
        if (latitude == 0 || longitude == 0) {
            return false;
        }
        return true;
    }

    /**
     * Only a make code of 0 is rejected; negative codes pass.
     */
    public static boolean validateMakeInput(int makeCode) {
        if(makeCode == 0){
            return false;
        }
        return true;
    }


}
