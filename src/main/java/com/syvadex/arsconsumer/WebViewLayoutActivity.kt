/*
 * Shows the URL from the launching intent in an AdvancedWebView and acts as that view's listener.
 * The activity forwards its resume, pause, destroy, activity-result and permission-result events
 * to the web view, and runs the permission requests the view asks for through onRequestPermission,
 * so a request and its result travel out and back through the activity. Page callbacks only log
 * and toggle a progress spinner and its container.
 */
package com.syvadex.arsconsumer

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.syvadex.arsconsumer.util.AdvancedWebView
import com.syvadex.arsconsumer.util.WebViewListenerOld

class WebViewLayoutActivity : AppCompatActivity(), WebViewListenerOld {

    companion object {
        private val TAG = WebViewLayoutActivity::class.java.simpleName
    }

    private var consumerWebUrl: String? = null
    private var progress: ProgressBar? = null
    private var progressLayout: LinearLayout? = null
    private var mWebView: AdvancedWebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview_layout)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        if (intent.extras != null) {
            consumerWebUrl = intent.getStringExtra("EXTRA_CONSUMER_WEB_URL")
        }
        progress = findViewById(R.id.progress_circle)
        // The container is the spinner's parent; the cast throws if that parent is not a
        // LinearLayout. Both are shown and hidden together.
        progressLayout = progress?.parent as LinearLayout
        mWebView = findViewById(R.id.webView)
        mWebView?.setListener(this,this)
        // Cached copies are used even when expired, and the network only when nothing is cached.
        mWebView?.settings?.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        mWebView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        mWebView?.setMixedContentAllowed(false)
        mWebView?.setGeolocationEnabled(true)
        // Throws when the intent carried no URL extra, since consumerWebUrl then stays null.
        mWebView?.loadUrl(consumerWebUrl!!)
    }

    override fun onResume() {
        super.onResume()
        mWebView!!.onResume()
    }

    override fun onPause() {
        // The web view is paused here, and destroyed below, before the activity's own teardown
        // runs.
        mWebView!!.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        mWebView!!.onDestroy()
        super.onDestroy()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        mWebView!!.onActivityResult(requestCode, resultCode, intent)
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d(TAG, "onRequestPermissionsResult:$requestCode:${permissions.getOrNull(0)}:${grantResults.getOrNull(0)}")
        // Hands the result back so the web view can finish a request it began through
        // onRequestPermission.
        mWebView!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onBackPressed() {
        // A false return from the web view keeps the activity open; only true finishes it.
        if (!(mWebView!!.onBackPressed())) { return; }
        this@WebViewLayoutActivity.finish()
        super.onBackPressed()
    }


    override fun onPageStarted(url: String?, favicon: Bitmap?) {
        Log.d(TAG, "onPageStarted: $url")
        progress!!.visibility = View.VISIBLE
        progressLayout!!.visibility = View.VISIBLE
    }

    override fun onPageFinished(url: String?) {
        Log.d(TAG, "onPageFinished: $url")
        progress!!.visibility = View.GONE
        progressLayout!!.visibility = View.GONE

    }

    /**
     * Errors only hide the spinner, so a failed load does not leave it showing.
     */
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        progress!!.visibility = View.GONE
        progressLayout!!.visibility = View.GONE
    }

    override fun onDownloadRequested(
        url: String?,
        suggestedFilename: String?,
        mimeType: String?,
        contentLength: Long,
        contentDisposition: String?,
        userAgent: String?
    ) {
        AdvancedWebView.handleDownload(this,url,suggestedFilename)
    }

    override fun onExternalPageRequest(url: String?) {

    }

    override fun onRequestPermission(permission: String, requestCode: Int) {
        Log.d(TAG,"onRequestPermission Activity: ")
        // The web view's own request code is kept, so the result reaches it through
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions( this,
            arrayOf(permission),
            requestCode
        )
    }
}
