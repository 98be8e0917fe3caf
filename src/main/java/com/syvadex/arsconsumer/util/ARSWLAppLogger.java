package com.syvadex.arsconsumer.util;

import android.util.Log;

/**
 * Debug log of the app.
 */
public class ARSWLAppLogger {

    public static void debugLog(String infoLog) {
        Log.i("ARS-WL-App", infoLog);
    }
}
