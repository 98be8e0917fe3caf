/*
 * Runs one setup sequence for a SecureWebView. The listener first may rewrite the start URL, and
 * the load stops unless the result is https. Then the config's settings are applied and new
 * clients that forward every event to the listener are attached, the listener is told the view is
 * ready, and the page loads. Interception and popups give the listener the platform's default
 * clients, so it can fall back on their behaviour.
 */
package com.syvadex.arsconsumer.webkit

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Message
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Sets up a SecureWebView: its settings from a WebViewConfig, and a client and chrome client that
 * hand every event to a WebViewListener, then loads the start URL.
 */
class WebViewBuilder {

    /**
     * The platform's own handling, which WebViewListener falls back on for requests it does not
     * take over (WebViewListener.shouldInterceptRequest and onCreateWindow).
     */
    private val defaultClient = WebViewClient()
    private val defaultChromeClient = WebChromeClient()

    /**
     * Loads url (after WebViewListener.beforeLoadStartUrl) with no sign-in token. A start URL that
     * is not https is not loaded: the listener gets onWebViewConfigErrorResult instead.
     */
    fun configureWebViewWithoutToken(
        webView: SecureWebView,
        url: String,
        listener: WebViewListener,
        config: WebViewConfig
    ) {
        // The https test applies to the rewritten URL. A listener that returns an http address
        // stops the load.
        val startUrl = listener.beforeLoadStartUrl(url)
        if (!URLUtil.isHttpsUrl(startUrl)) {
            listener.onWebViewConfigErrorResult(WebViewConfigResult(startUrl, "not an https URL"))
            return
        }
        // Settings and clients are in place before loadUrl, so even the first page loads with
        // them.
        webView.settings.javaScriptEnabled = config.javaScriptEnabled
        webView.settings.domStorageEnabled = config.domStorageEnabled
        webView.settings.setGeolocationEnabled(config.geolocationEnabled)
        webView.settings.mixedContentMode = if (config.mixedContentAllowed)
            WebSettings.MIXED_CONTENT_ALWAYS_ALLOW else WebSettings.MIXED_CONTENT_NEVER_ALLOW
        // Each call makes new clients bound to this listener, so calling again with another
        // listener replaces both.
        webView.webViewClient = createWebViewClient(listener)
        webView.webChromeClient = createWebChromeClient(listener)
        // Called after setup and before loadUrl, so the listener can adjust the view before the
        // first request.
        listener.onWebViewReady(webView)
        webView.loadUrl(startUrl)
    }

    private fun createWebViewClient(listener: WebViewListener) = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            listener.onPageStarted(url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            listener.onPageFinished(url)
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            listener.onLoadResource(view, url)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            // The view is not passed on; only the request and the error reach the listener.
            listener.onReceivedError(request, error)
        }

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?,
                                         errorResponse: WebResourceResponse?) {
            listener.onReceivedHttpError(request, errorResponse)
        }

        // The listener is told; the page is still refused, as the platform does by default.
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            listener.onReceivedSslError(handler, error)
            super.onReceivedSslError(view, handler, error)
        }

        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            // The default client's shouldInterceptRequest returns null, which lets WebView fetch
            // the resource itself.
            return listener.shouldInterceptRequest(defaultClient, view, request)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Any?.toString turns a null request into the text "null", so the listener always gets
            // a non-null string.
            return listener.overrideUrlLoading(view, request?.url.toString())
        }

        @Deprecated("Before API 24")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // This form serves platforms before API 24. A null url likewise arrives as "null".
            return listener.overrideUrlLoading(view, url.toString())
        }
    }

    private fun createWebChromeClient(listener: WebViewListener) = object : WebChromeClient() {
        override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
            // The listener must invoke the callback itself; this client grants nothing.
            listener.onGeolocationPermissionsShowPrompt(origin, callback)
        }

        override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
            // The default chrome client's onCreateWindow returns false, which opens no new window.
            return listener.onCreateWindow(defaultChromeClient, view, isDialog, isUserGesture, resultMsg)
        }

        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                                       fileChooserParams: FileChooserParams?): Boolean {
            // If the listener returns true, it owns filePathCallback and must answer it exactly
            // once.
            return listener.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        }
    }
}
