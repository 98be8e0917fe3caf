/*
 * Static connectivity checks: whether an active network is connected or connecting, and whether
 * airplane mode is on.
 */
package com.syvadex.arsconsumerui.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

public class NetworkManager {

    public static boolean isDataConnectionAvailable(Context context) {
        boolean dataConnectionAvailable = false;

        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // A network that is still connecting already counts as available; no active network gives
        // false.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()){
            dataConnectionAvailable = true;
        }

        return dataConnectionAvailable;
    }

    /**
     * Gets the state of Airplane Mode.
     *
     * @param context
     *          context
     * @return true if enabled.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isAirplaneModeEnabled(Context context) {
        boolean isAirplaneModeOn = false;

        // Before API 17 the flag is in Settings.System, and from then on in Settings.Global. A
        // missing setting defaults to 0, which reads as off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isAirplaneModeOn = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        } else {
            isAirplaneModeOn = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }

        return isAirplaneModeOn;

    }

}
