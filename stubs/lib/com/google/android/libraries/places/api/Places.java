// Stand-in for com.google.android.libraries.places (the Places SDK, client of a server that can't be had):
// initializes and hands out the client answering from the place list in stubs/data.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {

    private static String sApiKey;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        if (apiKey == null || apiKey.isEmpty()) {
            throw new IllegalArgumentException("API Key must not be null or empty.");
        }
        // Any non-empty key works here; the real SDK's requests fail when the service rejects the
        // key.
        sApiKey = apiKey;
    }

    public static PlacesClient createClient(Context context) {
        if (sApiKey == null) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new PlacesClient.ListPlacesClient();
    }
}
