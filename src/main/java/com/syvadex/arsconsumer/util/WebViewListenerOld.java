/*
 * Callbacks that AdvancedWebView makes to its screen: page start and finish and load errors from
 * its WebViewClient, downloads with a guessed file name, and location permission requests that the
 * screen must answer.
 */
package com.syvadex.arsconsumer.util;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * Events of an AdvancedWebView, for the screen that shows it (the older listener; the webkit
 * package's WebViewListener is the newer one).
 */
public interface WebViewListenerOld {

	void onPageStarted(String url, Bitmap favicon);

	void onPageFinished(String url);

	void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

	/**
	 * suggestedFilename is built by AdvancedWebView from the URL, Content-Disposition and MIME
	 * type.
	 */
	void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength,
			String contentDisposition, String userAgent);

	void onExternalPageRequest(String url);

	/**
	 * The web view needs a runtime permission: the screen asks for it with this request code and
	 * hands the answer back to AdvancedWebView.onRequestPermissionsResult.
	 */
	void onRequestPermission(String permission, int requestCode);
}
