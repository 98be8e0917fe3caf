/*
 * A static pass-through to NetworkManager's inherited isDataConnectionAvailable. The answer and
 * how it is found come wholly from that method.
 */
package com.syvadex.arsconsumer.util;

import android.content.Context;

import com.syvadex.arsconsumerui.util.NetworkManager;

/**
 * The app's name for the data-connection check of {@link NetworkManager}.
 */
public class NetworkValidation extends NetworkManager {

    public static boolean validateDataConnectionAvailable(Context context) {
        return isDataConnectionAvailable(context);
    }
}
