/*
 * Robolectric tests of the web view screen that loads the URL passed in its intent extra. They
 * check the loaded URL and web settings, hide the progress views when the page finishes, and turn
 * the page's geolocation prompt into a runtime location permission request whose result answers
 * the page. Page events are raised by calling the clients directly, as Robolectric loads no real
 * pages.
 */
package com.syvadex.arsconsumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;

import com.syvadex.arsconsumer.util.AdvancedWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboWebSettings;

@RunWith(RobolectricTestRunner.class)
public class WebViewLayoutActivityTest {

    private static final String URL = "https://roadside.example/member/senior/memberlookup";

    private WebViewLayoutActivity start() {
        // The screen reads its address from this extra key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewLayoutActivity.class)
                .putExtra("EXTRA_CONSUMER_WEB_URL", URL);
        return Robolectric.buildActivity(WebViewLayoutActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheGivenUrlCacheFirstAndHidesTheSpinnerWhenLoaded() {
        WebViewLayoutActivity activity = start();
        AdvancedWebView webView = activity.findViewById(R.id.webView);
        View progress = activity.findViewById(R.id.progress_circle);

        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        WebSettings settings = webView.getSettings();
        // Pages are served from cache when available, mixed content is refused, and JavaScript and
        // geolocation are on.
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, settings.getCacheMode());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(((RoboWebSettings) settings).getGeolocationEnabled());

        // Robolectric never finishes a load, so the test calls the screen's client directly to
        // simulate the page finishing.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        assertEquals(View.GONE, progress.getVisibility());
        // The spinner's container is hidden as well, not only the spinner.
        assertEquals(View.GONE, ((View) progress.getParent()).getVisibility());
    }

    @Test
    public void geolocationPromptAsksForThePermissionAndIsAnsweredWithTheUsersChoice() {
        WebViewLayoutActivity activity = start();
        AdvancedWebView webView = activity.findViewById(R.id.webView);
        // A one-element array lets the lambda record the answer, since a lambda cannot assign a
        // local variable.
        boolean[] answer = new boolean[1];
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answer[0] = allow;

        // The page's location prompt makes the activity ask for fine location permission instead
        // of answering at once.
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt(URL, callback);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The request code is read back so the result reaches the same handler that asked.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // A granted permission is passed to the page's callback as allow.
        assertTrue(answer[0]);
    }
}
