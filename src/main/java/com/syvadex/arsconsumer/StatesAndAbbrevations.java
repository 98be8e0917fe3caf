/*
 * Maps a state name to its two-letter code by asking CodeDecode each time, with the application as
 * context. Nothing is cached, so every get repeats the lookup.
 */
package com.syvadex.arsconsumer;

import android.text.TextUtils;

import com.syvadex.utility.location.CodeDecode;

/**
 * US state name to two-letter code, looked up through {@link CodeDecode} (the state and
 * stateAlphacode arrays). get answers null for a name that is not a state, as a map would.
 */
public class StatesAndAbbrevations {

    public static final StateCodes stateNameToCodeMap = new StateCodes();

    public static class StateCodes {
        public String get(String stateName) {
            if (TextUtils.isEmpty(stateName)) {
                return null;
            }
            String code = CodeDecode.getStateCodeFromStateName(stateName, ConsumerApplication.getInstance());
            // CodeDecode reports no match as an empty code, which becomes null here.
            return code.isEmpty() ? null : code;
        }
    }
}
