// Stand-in for com.google.android.libraries.places (the Places SDK, client of a server that can't be had):
// an autocomplete query.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;

public final class FindAutocompletePredictionsRequest {

    private final AutocompleteSessionToken mSessionToken;
    private final String mQuery;

    private FindAutocompletePredictionsRequest(AutocompleteSessionToken sessionToken, String query) {
        mSessionToken = sessionToken;
        mQuery = query;
    }

    public static Builder builder() {
        return new Builder();
    }

    public AutocompleteSessionToken getSessionToken() {
        return mSessionToken;
    }

    public String getQuery() {
        return mQuery;
    }

    /**
     * Only the token and query are kept; the real builder also takes a location bias or
     * restriction, countries and a type filter.
     */
    public static final class Builder {
        private AutocompleteSessionToken mSessionToken;
        private String mQuery;

        public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
            mSessionToken = sessionToken;
            return this;
        }

        public Builder setQuery(String query) {
            mQuery = query;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(mSessionToken, mQuery);
        }
    }
}
