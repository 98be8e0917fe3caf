/*
 * A WebView that keeps its screen, its listener and two pending callbacks between events. Page,
 * error and download events go straight to the listener. A geolocation prompt is answered at once
 * when it can be, or parked until the screen's permission result arrives. A file input waits for
 * the picker's activity result. Answers come back only through the methods the screen forwards,
 * and the request codes decide which answer belongs to which pending callback, so the screen must
 * not reuse these codes for its own requests.
 */
package com.syvadex.arsconsumer.util;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

/**
 * A WebView with JavaScript and DOM storage on that reports its pages to a WebViewListenerOld,
 * answers web geolocation prompts (asking the screen for the location permission when it is not
 * held), opens the file picker for file inputs, and hands downloads to the listener.
 * The screen forwards its onActivityResult, onRequestPermissionsResult and back key to it.
 */
public class AdvancedWebView extends WebView {

	/**
	 * Request codes the screen must pass back unchanged. onActivityResult and
	 * onRequestPermissionsResult ignore every other code.
	 */
	public static final int REQUEST_CODE_FILE_PICKER = 51426;
	public static final int REQUEST_CODE_LOCATION = 51427;

	/**
	 * Set only by setListener. While it is null, file inputs are refused.
	 */
	private Activity mActivity;
	private WebViewListenerOld mListener;
	private boolean mGeolocationEnabled;
	/**
	 * Together these hold one waiting geolocation prompt. A second prompt before the answer
	 * replaces the first.
	 */
	private String mGeolocationOrigin;
	private GeolocationPermissions.Callback mGeolocationCallback;
	/**
	 * The file input that is waiting for the picker's result. At most one waits at a time.
	 */
	private ValueCallback<Uri[]> mFileUploadCallback;

	public AdvancedWebView(Context context) {
		super(context);
		init();
	}

	public AdvancedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);

		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Every listener call is null-checked, so the view runs without a listener; it
				// then just has no events.
				if (mListener != null) {
					mListener.onPageStarted(url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (mListener != null) {
					mListener.onPageFinished(url);
				}
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				if (mListener != null) {
					mListener.onReceivedError(view, request, error);
				}
			}
		});

		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				// With geolocation off, the prompt is denied at once. With the permission already
				// held, it is granted. Otherwise the answer waits. The final false tells WebView
				// not to remember the choice for the origin.
				if (!mGeolocationEnabled) {
					callback.invoke(origin, false, false);
				} else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
						== PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				} else {
					// Answered from onRequestPermissionsResult once the user has chosen.
					mGeolocationOrigin = origin;
					mGeolocationCallback = callback;
					if (mListener != null) {
						mListener.onRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_CODE_LOCATION);
					}
				}
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				// Returning false gives the input WebView's default handling, and no picker opens.
				if (mActivity == null) {
					return false;
				}
				// An earlier waiting input is answered with null, meaning cancelled, before it is
				// replaced, so it is not left waiting forever.
				if (mFileUploadCallback != null) {
					mFileUploadCallback.onReceiveValue(null);
				}
				mFileUploadCallback = filePathCallback;
				// The result returns through the screen's onActivityResult with
				// REQUEST_CODE_FILE_PICKER.
				mActivity.startActivityForResult(fileChooserParams.createIntent(), REQUEST_CODE_FILE_PICKER);
				return true;
			}
		});

		setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
					long contentLength) {
				if (mListener != null) {
					// guessFileName builds a name from the URL, Content-Disposition and MIME type.
					// handleDownload can then save the file under that name.
					mListener.onDownloadRequested(url, android.webkit.URLUtil.guessFileName(url, contentDisposition, mimeType),
							mimeType, contentLength, contentDisposition, userAgent);
				}
			}
		});
	}

	public void setListener(Activity activity, WebViewListenerOld listener) {
		mActivity = activity;
		mListener = listener;
	}

	public void setMixedContentAllowed(boolean allowed) {
		getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
				: WebSettings.MIXED_CONTENT_NEVER_ALLOW);
	}

	public void setGeolocationEnabled(boolean enabled) {
		mGeolocationEnabled = enabled;
		// Sets both the flag the prompt handler reads and WebView's own setting, so turning it off
		// denies every prompt.
		getSettings().setGeolocationEnabled(enabled);
	}

	public void onDestroy() {
		destroy();
	}

	/** Hands the file picker's result to the page's file input. */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == REQUEST_CODE_FILE_PICKER && mFileUploadCallback != null) {
			// parseResult gives null for a cancelled picker, and the page treats that as no file
			// chosen. Clearing the field lets a later input start fresh.
			mFileUploadCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
			mFileUploadCallback = null;
		}
	}

	/** Answers the waiting geolocation prompt with the user's choice; the choice is not kept. */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CODE_LOCATION && mGeolocationCallback != null) {
			// An empty result array, as when the request is interrupted, counts as a denial.
			boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
			mGeolocationCallback.invoke(mGeolocationOrigin, granted, false);
			mGeolocationCallback = null;
			mGeolocationOrigin = null;
		}
	}

	/** Goes back a page and returns false when it can; true when the screen may close. */
	public boolean onBackPressed() {
		if (canGoBack()) {
			goBack();
			return false;
		}
		return true;
	}

	/** Saves fromUrl to the public Downloads folder as toFilename through the DownloadManager. */
	public static boolean handleDownload(Context context, String fromUrl, String toFilename) {
		// A URL that is not http or https makes this constructor throw before the try block, so
		// only a SecurityException from enqueue yields false.
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fromUrl));
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, toFilename);
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		try {
			downloadManager.enqueue(request);
			return true;
		} catch (SecurityException e) {
			return false;
		}
	}
}
