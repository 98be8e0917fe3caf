package com.syvadex.arsconsumer.webkit

/**
 * The settings WebViewBuilder gives the web view; ARSWebViewViewModel.getWebViewConfig makes it.
 */
data class WebViewConfig(
    val javaScriptEnabled: Boolean,
    val domStorageEnabled: Boolean,
    val geolocationEnabled: Boolean,
    val mixedContentAllowed: Boolean
)
