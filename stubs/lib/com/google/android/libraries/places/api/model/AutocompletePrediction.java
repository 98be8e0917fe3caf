// Stand-in for com.google.android.libraries.places (the Places SDK, client of a server that can't be had):
// one suggestion for a query: the place's id, its name (primary text) and "name, address" (full text).
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {

    private final String mPlaceId;
    private final String mPrimaryText;
    private final String mFullText;

    public AutocompletePrediction(String placeId, String primaryText, String fullText) {
        mPlaceId = placeId;
        mPrimaryText = primaryText;
        mFullText = fullText;
    }

    public String getPlaceId() {
        return mPlaceId;
    }

    /**
     * The style is ignored: no span marks the matched text, unlike the real SDK, which applies it.
     */
    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return new SpannableString(mPrimaryText);
    }

    public SpannableString getFullText(CharacterStyle matchStyle) {
        return new SpannableString(mFullText);
    }
}
