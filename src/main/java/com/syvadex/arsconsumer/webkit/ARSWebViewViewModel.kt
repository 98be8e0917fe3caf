/*
 * Hands out a new, fixed WebViewConfig on each call. It turns setup and load failures into an
 * error log line plus an analytics event whose label is the page URL.
 */
package com.syvadex.arsconsumer.webkit

import android.util.Log
import androidx.lifecycle.ViewModel
import com.syvadex.arsconsumer.ConsumerApplication

/**
 * View model of ARSWebViewActivity (the layout's variable viewModel): gives the web view its
 * settings and reports the page's errors as analytics events.
 */
class ARSWebViewViewModel : ViewModel() {

    private val TAG = ARSWebViewViewModel::class.java.simpleName

    fun getWebViewConfig(): WebViewConfig {
        // Mixed content stays off, so an https page loads no http resources.
        return WebViewConfig(
            javaScriptEnabled = true,
            domStorageEnabled = true,
            geolocationEnabled = true,
            mixedContentAllowed = false
        )
    }

    fun onConfigError(result: WebViewConfigResult) {
        Log.e(TAG, "web view not set up for ${result.url}: ${result.message}")
        // The ?. call skips the event when there is no application instance, but the log line is
        // still written.
        ConsumerApplication.getInstance()?.trackEvent("ConfigError", result.url, result.message)
    }

    fun onWebViewError(category: String, url: String, errorCode: String, description: String) {
        Log.e(TAG, "$category $errorCode $description: $url")
        ConsumerApplication.getInstance()?.trackEvent(category, url, "$errorCode $description")
    }
}
