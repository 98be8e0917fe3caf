/*
 * Robolectric test checking that PrivacyPolicy loads the privacy-policy URL string resource into
 * its WebView with JavaScript enabled, inside a Navdrawer layout.
 */
package com.syvadex.arsconsumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.syvadex.arsconsumerui.view.Navdrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    @Test
    public void loadsThePrivacyPolicyWithJavaScriptInItsWebViewUnderTheDrawer() {
        PrivacyPolicy activity = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);

        // getLastLoadedUrl returns what the last loadUrl call received, so the test needs no page
        // to be fetched.
        assertEquals(activity.getString(R.string.privacyPolicyGoodsamURL), shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(activity.findViewById(R.id.drawer) instanceof Navdrawer);
    }
}
