package com.syvadex.arsconsumer.webkit

/**
 * Why WebViewBuilder could not set up the web view for a URL; handed to
 * WebViewListener.onWebViewConfigErrorResult instead of loading the page.
 */
class WebViewConfigResult(val url: String, val message: String)
