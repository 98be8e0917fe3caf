/*
 * Adds a one-argument debugLog that always passes QA1 to the SDK logger's two-argument form, so
 * every app log line is written the way the SDK writes QA1 logs.
 */
package com.syvadex.arsconsumer.util;

import com.syvadex.ars.roadsideservices.RoadsideSDK;
import com.syvadex.ars.roadsideservices.utils.ARSResqueLogger;

/**
 * The app's debug log: the SDK's {@link ARSResqueLogger}. The app runs against the environments its
 * settings offer (QA, QA2, sandbox), never production, so it logs as the SDK does for QA.
 */
public class ARSWLAppLogger extends ARSResqueLogger {

    public static void debugLog(String infoLog) {
        debugLog(infoLog, RoadsideSDK.SupportedEnvironments.QA1);
    }
}
