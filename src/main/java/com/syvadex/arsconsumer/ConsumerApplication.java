/*
 * Creates the shared request state when the process starts and exposes it, with the app-wide
 * flags, through a static instance that screens reach via getInstance. The tracking methods only
 * write to the log. The editing flag and the session id are read from and written to preferences
 * on each call, so the request state is the only thing held in memory.
 */
package com.syvadex.arsconsumer;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.syvadex.arsconsumer.util.AppPreferenceHelper;

/**
 * The application: holds the one ARSSDKServiceRequest that every screen shares and the app-wide
 * state the screens ask for. Analytics events go to the log only: the analytics service can't be had.
 */
public class ConsumerApplication extends Application {

    private static final String TAG = "ConsumerApplication";

    private static ConsumerApplication sInstance;

    private ARSSDKServiceRequest mARSSDKServiceRequest;

    public static ConsumerApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the request state is made, so getInstance returns null only until onCreate
        // has run.
        sInstance = this;
        mARSSDKServiceRequest = new ARSSDKServiceRequest(this);
    }

    public ARSSDKServiceRequest getARSSDKServiceRequest() {
        return mARSSDKServiceRequest;
    }

    /**
     * Replaces the state for every screen at once, since they all reach it through this instance.
     */
    public void setARSSDKServiceRequest(ARSSDKServiceRequest arsSDKServiceRequest) {
        mARSSDKServiceRequest = arsSDKServiceRequest;
    }

    public void trackScreenView(String screenName) {
        Log.d(TAG, "screen " + screenName);
    }

    public void trackEvent(String category, String action, String label) {
        Log.d(TAG, "event " + category + " / " + action + " / " + label);
    }

    public void trackException(Exception exception) {
        Log.e(TAG, "exception", exception);
    }

    public static void createDTXAction(String actionName) {
        Log.d(TAG, "action " + actionName);
    }

    /**
     * Always true, so callers never skip a request because of it.
     */
    public boolean shouldMakeNetworkRequest() {
        return true;
    }

    /** Runtime permissions exist from Android 6.0 on. */
    public boolean shouldRequestPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public boolean isEditingRequest() {
        return AppPreferenceHelper.isEditingRequest(this);
    }

    public void setEditingRequest(boolean isEditingRequest) {
        AppPreferenceHelper.setSpIsEditingRequest(this, isEditingRequest);
    }

    /** The stored session id, or null when there is no session. */
    public String getSessionId() {
        String sessionId = AppPreferenceHelper.getSpSessionId(this);
        // TextUtils.isEmpty treats null and the empty string alike, so both give null.
        return TextUtils.isEmpty(sessionId) ? null : sessionId;
    }
}
