/*
 * Holds open hooks that WebView client code can call and that subclasses override to react to
 * page, error, window and file-chooser events. Most defaults only write a debug log under TAG, so
 * a subclass overrides just the hooks it needs. A few defaults act: interception and window
 * creation forward to the client objects passed in, URL overrides load into the same view, and
 * file-chooser requests are answered with no files.
 */
package com.syvadex.arsconsumer.webkit

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Message
import android.util.Log
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.syvadex.arsconsumer.util.findMatch

open class WebViewListener {
    /**
     * Open so a subclass can log under its own tag; otherwise every message uses this base class's
     * simple name.
     */
    open val TAG: String = WebViewListener::class.java.simpleName
    open fun onWebViewConfigErrorResult(result: WebViewConfigResult) {
        Log.d(TAG, "onWebViewConfigErrorResult")
    }

    open fun onWebViewReady(webView: SecureWebView) {
        Log.d(TAG, "onWebViewReady")
    }

    open fun onLoadResource(view: WebView?, url: String?) {
        Log.d(TAG, "onLoadResource")
    }

    open fun onPageStarted(url: String?, favicon: Bitmap?) {
        Log.d(TAG, "onPageStarted")
    }

    open fun onPageFinished(url: String?) {
        Log.d(TAG, "onPageFinished")
    }

    open fun onReceivedError(request: WebResourceRequest?, error: WebResourceError?) {
        Log.d(TAG, "onReceivedError: ")
    }

    open fun onReceivedHttpError(
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        Log.d(TAG, "onReceivedHttpError: ")
    }

    open fun onReceivedSslError(handler: SslErrorHandler?, error: SslError?) {
        Log.d(TAG, "onReceivedSslError")
    }

    // Only document requests are handed to the client; everything else loads normally.
    open fun shouldInterceptRequest(
        webViewClient: WebViewClient,
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        if ((view != null) && (request?.url.toString().findMatch(
            listOf(
                "response-content-type",
                "document/retrieve?contentId",
                "document/retrieve/edms?contentId"
            )
        ))
        )
            // Whatever the client returns is passed back unchanged, including null.
            return webViewClient.shouldInterceptRequest(view, request!!)
        // Null tells the WebView to fetch the resource itself.
        return null
    }

    open fun onCreateWindow(
        webChromeClient: WebChromeClient,
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        // Under the WebChromeClient contract, a true result obliges the handler to deliver the new
        // WebView through resultMsg.
        return webChromeClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg)

    }

    open fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) {
        Log.d(TAG, "onGeolocationPermissionsShowPrompt")
    }

    open fun onStartPageFinished(url: String) {
        Log.d(TAG, "onStartPageFinished")
    }

    open fun onEndPageFinished(url: String) {
        Log.d(TAG, "onEndPageFinished")
    }

    /**
     * Returning true marks the navigation as handled here, and the URL is then loaded into the
     * same view; with a null view nothing loads.
     */
    open fun overrideUrlLoading(view: WebView?, url: String): Boolean {
        Log.d(TAG, "override Url loading: $url")
        view?.loadUrl(url)
        return true
    }

    open fun beforeLoadStartUrl(startUrl: String): String {
        return startUrl
    }

    open fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        // A null value cancels the selection, and WebView expects this callback to be invoked
        // after true is returned before it opens another chooser.
        filePathCallback?.onReceiveValue(null)
        return true
    }

}
