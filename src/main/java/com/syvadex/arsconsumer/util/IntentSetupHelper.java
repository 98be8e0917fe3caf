/*
 * Sets NEW_TASK together with CLEAR_TASK, so the existing task is emptied first. NEW_TASK also
 * lets a context that is not an activity start the screen.
 */
package com.syvadex.arsconsumer.util;

import android.content.Context;
import android.content.Intent;

/**
 * Builds intents for screens that begin a new back stack.
 */
public class IntentSetupHelper {

    /**
     * The started screen becomes the root of a fresh task, so Back from it leaves the app instead
     * of returning to the screens that were open before.
     */
    public static Intent newStackIntent(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
}
