/*
 * A plain WebView that adds only a back-key helper. JvmOverloads gives Java callers and layout
 * inflation both the one-argument and the two-argument constructor.
 */
package com.syvadex.arsconsumer.webkit

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The web view that WebViewBuilder sets up (its settings and clients come from the builder).
 */
class SecureWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    /**
     * Back goes through the page history first: returns false after going back a page, and true
     * when there is no page to go back to, so the screen may close.
     */
    fun onBackPressed(): Boolean {
        // For example, after visiting two pages, Back returns to the first and the screen stays
        // open.
        if (canGoBack()) {
            goBack()
            return false
        }
        return true
    }
}
