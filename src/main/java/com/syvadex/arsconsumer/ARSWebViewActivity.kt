/*
 * Hosts a web page in a data-bound web view and mirrors its loading state and errors into the
 * activity's view model. onCreate creates the view model and binding before initWebView hands the
 * web view, the URL and a listener to WebViewBuilder, so the listener callbacks can use both. The
 * listener shows a progress overlay while a page loads and reports resource and HTTP errors as
 * four strings. It also bridges page geolocation prompts to the Android location permission,
 * parking a prompt in two fields until the permission result arrives.
 */
package com.syvadex.arsconsumer

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.syvadex.arsconsumer.databinding.ActivityArsWebViewBinding
import com.syvadex.arsconsumer.util.Utils.isLocationEnabled
import com.syvadex.arsconsumerui.util.NetworkManager.isDataConnectionAvailable as isNetworkAvailable
import com.syvadex.arsconsumer.webkit.ARSWebViewViewModel
import com.syvadex.arsconsumer.webkit.WebViewBuilder
import com.syvadex.arsconsumer.webkit.WebViewConfigResult
import com.syvadex.arsconsumer.webkit.WebViewListener

class ARSWebViewActivity : AppCompatActivity() {

    private val TAG = ARSWebViewActivity::class.java.simpleName
    private lateinit var mViewModel: ARSWebViewViewModel
    private lateinit var mDataBinding: ActivityArsWebViewBinding
    private lateinit var consumerWebUrl: String
    /**
     * Held together with mGeolocationOrigin from a deferred geolocation prompt until
     * onRequestPermissionsResult answers it; both are cleared at the start of each new prompt.
     */
    private var mGeolocationCallback: GeolocationPermissions.Callback? = null
    private var mGeolocationOrigin: String? = null
    private var isPermissionGranted: Boolean = false
    private var isWebPageLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isPermissionGranted = ActivityCompat.checkSelfPermission(this,
            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        initializingBinding()
        // Without the URL extra, the member lookup page is loaded.
        consumerWebUrl = intent.getStringExtra("EXTRA_CONSUMER_WEB_URL") ?:
                "https://roadside.example/member/memberlookup"
        // Runs last because it reads mViewModel, mDataBinding and consumerWebUrl, all lateinit and
        // set by the two steps above.
        initWebView()
    }



    private fun initializingBinding() {
        window.statusBarColor = ContextCompat.getColor(this, R.color.primary)

        mViewModel = ViewModelProvider(this)[ARSWebViewViewModel::class.java]
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_ars_web_view)
        mDataBinding.lifecycleOwner = this
        mDataBinding.viewModel = mViewModel

    }

    /**
     * Passed to WebViewBuilder in initWebView; each override calls super first, then updates the
     * progress overlay, reports to the view model or handles location.
     */
    private val webViewListener = object : WebViewListener() {
        override fun onWebViewConfigErrorResult(result: WebViewConfigResult) {
            super.onWebViewConfigErrorResult(result)
            mViewModel.onConfigError(result)
            mDataBinding.progressLayout.visibility = View.GONE
        }

        override fun onPageStarted(url: String?, favicon: Bitmap?) {
            super.onPageStarted(url, favicon)
            mDataBinding.progressLayout.visibility = View.VISIBLE
        }

        override fun onPageFinished(url: String?) {
            super.onPageFinished(url)
            mDataBinding.progressLayout.visibility = View.GONE
            isWebPageLoaded = true
        }

        @RequiresApi(23)
        override fun onReceivedError(request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(request, error)
            val category = "Error"
            // Null request or error parts become "N/A", so the view model always receives four
            // non-null strings; the "Error" category separates these from the "HTTPError" reports
            // below.
            val url = request?.url?.toString() ?: "N/A"
            val errorCode = error?.errorCode?.toString() ?: "N/A"
            val description = error?.description?.toString() ?: "N/A"
            mViewModel.onWebViewError(category, url, errorCode, description)
        }

        @RequiresApi(23)
        override fun onReceivedHttpError(request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            super.onReceivedHttpError(request, errorResponse)
            val category = "HTTPError"
            val url = request?.url?.toString() ?: "N/A"
            val errorCode = errorResponse?.statusCode?.toString() ?: "N/A"
            val description = errorResponse?.reasonPhrase ?: "N/A"
            mViewModel.onWebViewError(category, url, errorCode, description)
        }

        override fun onGeolocationPermissionsShowPrompt(
            origin: String?,
            callback: GeolocationPermissions.Callback?
        ) {
            super.onGeolocationPermissionsShowPrompt(origin, callback)
            // Clearing first means a later permission result cannot answer a prompt older than
            // this one.
            mGeolocationOrigin = null
            mGeolocationCallback = null

            // The page gets access at once only when the permission is held, location services are
            // on and a data connection exists; retain is false, so the grant is not remembered for
            // the origin. Every other case stores the callback and asks for the permission with
            // request code 111.
            if (ActivityCompat.checkSelfPermission(this@ARSWebViewActivity, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED && isLocationEnabled(this@ARSWebViewActivity)) {
                if (isNetworkAvailable(this@ARSWebViewActivity)) {
                    callback!!.invoke(origin, true, false)
                } else {
                    mGeolocationOrigin = origin
                    mGeolocationCallback = callback
                    ActivityCompat.requestPermissions( this@ARSWebViewActivity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 111)
                }
            } else {
                mGeolocationOrigin = origin
                mGeolocationCallback = callback
                ActivityCompat.requestPermissions( this@ARSWebViewActivity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 111)
            }
        }
    }

    private fun initWebView() {
        val webViewConfig = mViewModel.getWebViewConfig()
        val webViewBuilder = WebViewBuilder()
        val webView = mDataBinding.webView
        webViewBuilder.configureWebViewWithoutToken(webView, consumerWebUrl, webViewListener,webViewConfig)
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for code 111, the code used by the geolocation prompt, are handled here.
        if (requestCode == 111) {
            var locationPermission = false
            // An empty result array, as when the request is cancelled, leaves the grant false, so
            // the page is still answered, with a denial.
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationPermission = true
                } else {
                    Log.i(TAG, "location permission is not granted")
                }
            }
            // Does nothing when no prompt is pending; the stored callback is not cleared here,
            // only at the next prompt.
            mGeolocationCallback?.invoke(mGeolocationOrigin, locationPermission, false)
        }
    }

    override fun onBackPressed() {
        // When the web view's onBackPressed returns false the press ends here and the activity
        // stays open; only a true result finishes it.
        if (!(mDataBinding.webView.onBackPressed())) { return; }
        this@ARSWebViewActivity.finish()
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        isPermissionGranted = ActivityCompat.checkSelfPermission(this,
            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

}
