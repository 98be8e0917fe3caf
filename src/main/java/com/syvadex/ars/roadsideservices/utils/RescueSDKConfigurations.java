/*
 * Holds a process-wide notification switch, on by default and changed by a plain static setter,
 * plus a fixed SDK version string.
 */
package com.syvadex.ars.roadsideservices.utils;

public class RescueSDKConfigurations {
    private static boolean NOTIFICATION_ENABLED = true;

    public static boolean isNotificationEnabled () {
        return NOTIFICATION_ENABLED;
    }
    public static void setNotificationEnabled (boolean isEnabled) {

        NOTIFICATION_ENABLED = isEnabled;
    }
    public static String getRescueSDKVersion() {
        return "2.0";
    }
}
