/*
 * Stand-in for com.dynatrace.android.callback.Callback, the hooks that the Dynatrace OneAgent's
 * build-time instrumentation calls (no registry serves the agent). It monitors nothing: execute runs
 * the request on the given client and returns its response, and the other hooks do nothing.
 */
package com.dynatrace.android.callback;

import android.app.Activity;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;

public final class Callback {

    private Callback() {
    }

    /** Marks a request for monitoring; nothing is recorded here. */
    public static void newInstance(HttpUriRequest request) {
    }

    /** Runs the request on the client and returns its response. */
    public static HttpResponse execute(HttpClient client, HttpUriRequest request, HttpContext context) throws IOException {
        return client.execute(request, context);
    }

    public static void onCreate(Activity activity) {
    }

    public static void onPostCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPostResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
