/*
 * Shows the privacy policy page from a string-resource URL in a full-screen WebView, with the
 * shared menu button hidden.
 */
package com.syvadex.arsconsumer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * This Activity is responsible for loading the privacy policy inside the webview.
 */
public class PrivacyPolicy extends RoadsideFlowActivity {

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weblayout);
		WebView webView = (WebView)findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		// JavaScript is enabled before loadUrl, so scripts on the page run from the first load.
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(getString(R.string.privacyPolicyGoodsamURL));
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem menuItem = menu.findItem(R.id.menu_button);
		menuItem.setVisible(false);
		super.onPrepareOptionsMenu(menu);
		// Returning false stops the options menu from being displayed on this screen.
		return false;
	}

	@Override
	public void onBackPressed() {
		// Back finishes directly instead of calling the superclass's onBackPressed.
		finish();
	}
}
