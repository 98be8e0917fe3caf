/*
 * Writes info-level log lines tagged ARS-Resque-SDK only when the environment is QA1, SANDBOX or
 * QA2; any other value, including null, logs nothing.
 */
package com.syvadex.ars.roadsideservices.utils;

import android.util.Log;

import com.syvadex.ars.roadsideservices.RoadsideSDK;

public class ARSResqueLogger {
    public synchronized static void debugLog(String infoLog, RoadsideSDK.SupportedEnvironments env) {
        if ((env == RoadsideSDK.SupportedEnvironments.QA1) || (env == RoadsideSDK.SupportedEnvironments.SANDBOX)
                || (env == RoadsideSDK.SupportedEnvironments.QA2)) {
            Log.i("ARS-Resque-SDK", "Resque-Log ... " + infoLog);
        }
    }
}
