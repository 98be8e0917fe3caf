/*
 * Robolectric tests of ARSWebViewActivity. They check which URL it loads from the
 * "EXTRA_CONSUMER_WEB_URL" extra, the settings and data binding of its SecureWebView, the progress
 * layout tied to page start and finish, and how geolocation prompts are answered. The helpers
 * build the intent and run the activity through its full start-up. The tests then take the
 * WebViewClient and WebChromeClient the activity installed from the web view's shadow and call
 * them directly, standing in for a real page load or prompt.
 */
package com.syvadex.arsconsumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.syvadex.arsconsumer.databinding.ActivityArsWebViewBinding;
import com.syvadex.arsconsumer.webkit.ARSWebViewViewModel;
import com.syvadex.arsconsumer.webkit.SecureWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboWebSettings;

@RunWith(RobolectricTestRunner.class)
public class ARSWebViewActivityTest {

    /**
     * An https address with a path distinct from the default, so the first test can tell the extra
     * was used.
     */
    private static final String URL = "https://roadside.example/member/senior/memberlookup";

    private ARSWebViewActivity start(Intent intent) {
        // setup() runs create, start and resume, so the page load has already been issued when
        // this returns.
        return Robolectric.buildActivity(ARSWebViewActivity.class, intent).setup().get();
    }

    private Intent withUrl(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), ARSWebViewActivity.class)
                .putExtra("EXTRA_CONSUMER_WEB_URL", url);
    }

    private SecureWebView webView(ARSWebViewActivity activity) {
        return activity.findViewById(R.id.webView);
    }

    @Test
    public void loadsTheGivenUrlWithTheViewModelsSettingsAndShowsProgressWhileLoading() {
        ARSWebViewActivity activity = start(withUrl(URL));
        SecureWebView webView = webView(activity);
        View progressLayout = activity.findViewById(R.id.progressLayout);

        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        RoboWebSettings settings = (RoboWebSettings) webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getGeolocationEnabled());
        // Besides JavaScript, DOM storage and geolocation, the view must refuse http content
        // inside the https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
        ActivityArsWebViewBinding binding = DataBindingUtil.findBinding(webView);
        // ViewModelProvider returns the instance already scoped to this activity, so assertSame
        // proves the layout is bound to the activity's own view model rather than a fresh one.
        assertSame(new ViewModelProvider(activity).get(ARSWebViewViewModel.class), binding.getViewModel());

        // Calling the installed client by hand mimics a page starting and finishing, which drives
        // the progress layout between VISIBLE and GONE.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, URL, null);
        assertEquals(View.VISIBLE, progressLayout.getVisibility());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        assertEquals(View.GONE, progressLayout.getVisibility());
    }

    @Test
    public void withoutTheUrlExtraLoadsMemberLookup_andANonHttpsUrlIsNotLoaded() {
        ARSWebViewActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), ARSWebViewActivity.class));
        // Without the extra, the activity falls back to the general member lookup page rather than
        // the senior one.
        assertEquals("https://roadside.example/member/memberlookup", shadowOf(webView(activity)).getLastLoadedUrl());

        activity = start(withUrl("http://roadside.example/member/memberlookup"));
        // An http address is never loaded, so the last loaded URL stays null and the progress
        // layout is never shown.
        assertNull(shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.progressLayout).getVisibility());
    }

    @Test
    public void geolocationPromptIsGrantedAtOnceWithPermissionAndLocationOn_elseAfterTheUsersAnswer() {
        boolean[] answer = new boolean[1];
        // The callback only records the allow flag, so each step can check what the page was told.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answer[0] = allow;

        ARSWebViewActivity activity = start(withUrl(URL));
        WebChromeClient chrome = shadowOf(webView(activity)).getWebChromeClient();
        chrome.onGeolocationPermissionsShowPrompt(URL, callback);
        // Without the location permission, the prompt becomes a permission request with code 111,
        // and the page gets no answer yet.
        assertEquals(111, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(answer[0]);
        // The user's grant, delivered with the same code 111, answers the waiting callback with
        // allow true.
        activity.onRequestPermissionsResult(111, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(answer[0]);

        answer[0] = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Permission granted and location mode on, so the next screen needs no request.
        Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        activity = start(withUrl(URL));
        shadowOf(webView(activity)).getWebChromeClient().onGeolocationPermissionsShowPrompt(URL, callback);
        // The prompt is answered at once, and no permission request is made.
        assertTrue(answer[0]);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
