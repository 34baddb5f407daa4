/*
 * Shows a web page, passed in through the launching intent, inside a WebView, with extra handling
 * for support and GDPR acceptance pages. The companion start helpers build that intent. onCreate
 * reads its extras, sets up the WebView and gives MyWebViewClient a MyWebViewClientContext
 * carrying the support and GDPR flags. The client routes navigation, shows and hides the progress
 * bar in the shared binding, and when a page finishes it may confirm GDPR acceptance or fill in
 * the support form. File chooser results return through onActivityResult to the companion-held
 * mActionCallback, and downloads go to DownloadManager, after which the activity closes.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.DownloadListener
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.app.Activity
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.core_portable.infrastracture.interfaces.IMessageBox
import com.mimerio.aristonnet.android.databinding.WebViewActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.SystemMessageBox
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IAppInfo
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IMobileDeviceInfo
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.dto.eBrandDto
import com.mimerio.aristonnet.data.remote.dto.eMobileOperatingSystemDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IAccountProxy
import com.mimerio.aristonnet.helpers.LoggerUtils
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Acts as its own DownloadListener; onCreate registers it on the WebView, so onDownloadStart
 * receives every download the page starts.
 */
class WebViewActivity : FragmentActivityBase(), DownloadListener {
    /**
     * Extra keys written by the companion start helpers and read back in onCreate and isGpdr.
     */
    object IntentKeys {
        const val Url = "Url"
        const val IsSupport = "IsSupport"
        const val Gpdr = ""
    }

    override val checkBlockingErrorsOnStart: Boolean
        get() = false

    override val ignoreOperationFailed: Boolean
        get() = true

    override val screenName: String
        get() = screenClassName.webView

    /**
     * Assigned in onCreate and also handed to MyWebViewClient, which toggles its progressBar.
     */
    private lateinit var binding: WebViewActivityBinding
    /**
     * Only startMeForSupport puts IsSupport in the intent, so every other entry point leaves this
     * false.
     */
    var isSupport = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView<WebViewActivityBinding>(
            this,
            R.layout.web_view_activity
        )
        // Read before the client is built, because the client context copies the value once at
        // construction.
        isSupport = intent.getBooleanExtra(IntentKeys.IsSupport, false)

        binding.btnBack.setOnClickListener { handleBackClick() }
        binding.toolbarLogo.iconToolbarBack.setOnClickListener { onBackPressed() }
        // loadUrl needs a non-null String, so a missing extra is replaced here.
        val urlToLoadInitially = intent.getStringExtra(IntentKeys.Url) ?: ""
        binding.webView.apply {
            // JavaScript must be on for the evaluateJavascript call that fills the support form in
            // onPageFinished.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // Together with loadWithOverviewMode, this makes the page honour its viewport and zoom
            // out to fit the screen width.
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            // The flags are copied as values into a new context object, so later changes to
            // isSupport do not reach the client.
            webViewClient = MyWebViewClient(this@WebViewActivity, MyWebViewClientContext().also {
                it.acceptingGdprTermsAndsConds = isGpdr
                it.isSupportPage = isSupport
            }, binding)
            setDownloadListener(this@WebViewActivity)
            webChromeClient = CustomWebChromeClient(this@WebViewActivity)
            loadUrl(urlToLoadInitially)

        }
        binding.webViewHost.visibility = View.VISIBLE
    }

    /**
     * Plain mutable flag holder that selects the branches MyWebViewClient takes in onPageFinished.
     */
    class MyWebViewClientContext {
        var acceptingGdprTermsAndsConds = false
        var isSupportPage = false
    }

    // needed for file uploads
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Selected data stays null when the result carries no intent or was not RESULT_OK.
        val data: Uri? = if ((intent == null || resultCode !== RESULT_OK)) null else intent.data

        // Respond to result from file chooser
        if (resultCode !== RESULT_OK) {
            // Passing null tells the waiting file input that nothing was chosen.
            mActionCallback?.onReceiveValue(null)
            return
        }
        // Requests with code 1 (image chooser) yield a one-element array, or null if no Uri was
        // returned; code 10023 (camera) yields imageUri, which must already be set or !! throws;
        // any other code yields null.
        val results: Array<Uri>? = when (requestCode) {
            IMAGECHOOSER_RESULT_CODE -> if (data == null) null else arrayOf(data)
            CAMERA_RESULT_CODE -> arrayOf(imageUri!!)
            else -> null
        }

        mActionCallback?.onReceiveValue(results)
        // Cleared after delivery so a later result does not reach a callback that has already been
        // answered.
        mActionCallback = null
    }

    /**
     * Re-read from the intent on every access, not cached.
     */
    private val isGpdr: Boolean
        get() = intent.getBooleanExtra(IntentKeys.Gpdr, false)

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // In GDPR mode, back is ignored, so the screen only closes when onPageFinished confirms
        // acceptance and calls finish.
        if (isGpdr)
            return
        super.onBackPressed()
    }

    /** FILE DOWNLOAD MANAGEMENT  */
    override fun onDownloadStart(
        url: String?, userAgent: String?,
        contentDisposition: String?, mimetype: String?,
        contentLength: Long
    ) {
        //for downloading directly through download manager
        val request = DownloadManager.Request(Uri.parse(url))
        request.addRequestHeader("ScanFile", "true")
        // Keeps the system notification visible after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        val dm = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        dm.enqueue(request)
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        messageBox.showInfo(this, "Downloading File")
        // The download keeps running in DownloadManager after this activity finishes.
        finish()
    }

    /**
     * Receives its services lazily through Koin inject, so each one is resolved the first time it
     * is used.
     */
    class MyWebViewClient(
        private val activity: Activity,
        private val ctx: MyWebViewClientContext,
        private val binding: WebViewActivityBinding
    ) : WebViewClient(), KoinComponent {
        /**
         * Holds the URL of the last page started, and later the reloaded URL; it is used only in
         * log messages.
         */
        private var url = ""
        private val messageBox: IMessageBox = SystemMessageBox()
        private val accountProxy: IAccountProxy by inject()
        private val appState: IReadOnlyAppState by inject()
        internal val database: IRealmDatabase by inject()
        private val appSettings: IAppSettings by inject()
        private val appInfo: IAppInfo by inject()
        private val deviceInfo: IMobileDeviceInfo by inject()

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // The match is case-insensitive. A login URL opens LoginActivity and closes this
            // screen instead of loading the page here.
            if (url.lowercase().contains("account/login")) {
                LoginActivity.startMe(activity)
                activity.finish()
                return false
            }
            // Loads the URL itself and returns true, which keeps navigation inside this WebView
            // and logs it.
            view.loadUrl(url)
            LoggerUtils.debug("WebViewClient", "ShouldOverrideUrlLoading - type string: " + url)
            return true
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            // Terms and privacy pages return false, so the WebView loads them on its own without
            // the explicit load and log below.
            if (request.url.toString()
                    .contains("Account/FramedFinalUserPrivacyPolicy".lowercase()) || request.url.toString()
                    .contains("Account/FramedFinalUserTermsAndConditions")
            )
                return false
            if (request.url.toString().lowercase().contains("account/login")) {
                LoginActivity.startMe(activity)
                activity.finish()
                return false
            }
            view.loadUrl(request.url.toString())
            LoggerUtils.debug("WebViewClient", "ShouldOverrideUrlLoading - type IWebResourceRequest: " + request.url.toString())
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // A null URL is stored as an empty string so the field stays non-null.
            this.url = url ?: ""
            // Shown at every page start; each branch of onPageFinished, including the exception
            // handler, is responsible for hiding it again.
            binding.progressBar.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView, url: String) {
            var loadedUrl = url
            try {
                if (isTermsAndCondOrPrivacy(url)) {
                    loadedUrl = url.replace("https", "http")
                }
                super.onPageFinished(view, loadedUrl)
                // In case of Support and GDPR, just show it!
                if ((ctx.isSupportPage) || isTermsAndCondOrPrivacy(url)) {
                    binding.progressBar.visibility = View.GONE
                } else if (isSyncfusionMobileTransferPage(url)) {
                    binding.progressBar.visibility = View.GONE
                    return
                } else {
                    // Rebuilt as http on port 80. A malformed URL makes URI throw
                    // URISyntaxException, which ends in the outer catch and its server error
                    // message.
                    val currentUrl = (URI(url)).run {
                        URI("http", userInfo, host, 80, path, query, fragment)
                    }
                    val originalUrl = (URI(url)).run {
                        URI("http", userInfo, host, 80, path, query, fragment)
                    }
                    // Runs off the main thread. It asks the server for the account and, if
                    // acceptance is confirmed, stores the flag on the most recent local login and
                    // closes the activity.
                    if (ctx.acceptingGdprTermsAndsConds) {
                        try {
                            CoroutineScope(Dispatchers.IO).launch {
                                val accountResult = accountProxy.getMyAccount(
                                    appState.authToken
                                )
                                val account = accountResult.result
                                // Requires a successful call, a non-null account and a flag that
                                // is exactly true, since the flag is a nullable Boolean.
                                if (accountResult.success && account !== null && account!!.acceptTermsAndCondsOfGdpr == true) {
                                    val loginAsync = async {
                                        database.loginRealm.tryGetMostRecent()
                                    }
                                    val login = loginAsync.await()
                                    login?.let {
                                        it.acceptTermsAndCondsOfGdpr = true
                                        database.loginRealm.addOrUpdate(it)
                                    }
                                    activity.finish()
                                }
                            }
                        } catch (ex: java.lang.Exception) {
                            LoggerUtils.error(
                                "WebViewClient",
                                "Exception generated in webView: " + ex.message
                            )
                            return
                        }
                    }
                    if (currentUrl.toString().split("#")[0].trimEnd('/') == originalUrl.toString()
                            .split("#")[0].trimEnd('/')
                    ) {
                        binding.progressBar.visibility = View.GONE
                        LoggerUtils.debug("WebViewClient", "OnPageFinished: " + url)
                    } else {
                        LoggerUtils.warning(
                            "WebViewClient", "Expected Url: \"" + this.url + "\"\n" +
                                    "Loaded Url: \"" + url + "\""
                        )
                        this.url = url
                        view.loadUrl(url)
                    }
                }
                // Only the configured support link gets its form fields filled with app, account,
                // gateway and device details, and only when a stored login exists.
                if (loadedUrl == appSettings.supportLink(appState.appOptions)) {
                    val login = database.loginRealm.tryGetMostRecent()
                    if (login != null) {
                        // where may return null, so ?. allows for it. If there is no blocking
                        // error, the template writes the text "null" into errorCode.
                        val lastBusError = database.busErrorRealm.where(appState.currentGatewayId)?.firstOrNull { it.isBlocking }
                        view.evaluateJavascript("""
                            javascript:(function() { 
                                document.getElementById('appName').value = "${eBrandDto.valueOf(appSettings.brand.name)}";
                                document.getElementById('appVersion').value = "${appInfo.appVersion}";
                                document.getElementById('mailAccount').value = "${login.username}";
                                document.getElementById('gatewaySerial').value = "${appState.currentGatewayId}";
                                document.getElementById('phoneOs').value = "${eMobileOperatingSystemDto.Android}";
                                document.getElementById('osVersion').value = "${deviceInfo.operatingSystemVersion}";
                                document.getElementById('errorCode').value = "${lastBusError?.faultCode}";
                            })()""".trimIndent(), null)
                    }
                }
            } catch (ex: Exception) {
                // Any failure while handling the page ends here: it is logged, the bar is hidden
                // and a generic server error is shown.
                LoggerUtils.error(
                    "WebViewClient", "Expected Url: \"" + this.url + "\"\n" +
                            "Loaded Url: \"" + url + "\""
                )
                binding.progressBar.visibility = View.GONE
                messageBox.showError(
                    activity,
                    activity.getString(R.string.msgServerError)
                )
            }
        }

        /**
         * Load errors are only logged; the page and progress bar are left as they are.
         */
        override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            try {
                LoggerUtils.warning("WebViewActivity", "Received error: " + error.description)
            } catch (ex: java.lang.Exception) {
                LoggerUtils.error("WebViewActivity", "Exception generated in onReceivedError: " + ex.message)
            }
        }

        companion object {
            /**
             * Check if the specified page contains a page for country list or language list.
             */
            fun isSyncfusionMobileTransferPage(url: String): Boolean {
                // Case-insensitive because both sides are uppercased; for example,
                // .../geoname/countrylist4mobile?x=1 matches.
                return url.uppercase().contains("Geoname/CountryList4Mobile".uppercase()) ||
                        url.uppercase().contains("Language/List4Mobile".uppercase())
            }

            /**
             * Unlike the check above, this match is case-sensitive.
             */
            private fun isTermsAndCondOrPrivacy(url: String): Boolean {
                return url.contains("Account/FramedFinalUserPrivacyPolicy") ||
                        url.contains("Account/FramedFinalUserTermsAndConditions")
            }
        }
    }

    /**
     * The on-screen back button and the toolbar icon share the onBackPressed path, including the
     * GDPR block.
     */
    private fun handleBackClick() = onBackPressed()
    
    /**
     * Resolves settings and app state through Koin so startMeForGdpr can build the account URL
     * without an instance.
     */
    companion object : KoinComponent {
        private val msAppSettings: IAppSettings by inject()
        private val msAppState: IReadOnlyAppState by inject()

        fun startMe(context: Context, url: String) {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra(IntentKeys.Url, url)
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task and clears the
                // activities above it instead of stacking a new one.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            })
        }

        fun startMeWithGateway(context: Context, url: String) {
            LoggerUtils.debug("WebViewActivity", "This is the url accessed -> " + url)
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra(IntentKeys.Url, url)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            })
        }

        // The home intent is started first, so it sits below the web view and back returns to it.
        fun startMeWithGatewayAsRoot(context: Context, url: String, homeIntent: Intent) {
            LoggerUtils.debug("WebViewActivity", "This is the url accessed -> " + url)
            context.startActivities(
                arrayOf(homeIntent,
                Intent(context, WebViewActivity::class.java).apply {
                    putExtra(IntentKeys.Url, url)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
            ))
        }

        // Leaves out the clear-top flags and sets IsSupport, which turns on the support branches
        // in the client.
        fun startMeForSupport(context: Context, url: String) {
            LoggerUtils.debug("WebViewActivity", "This is the url accessed -> " + url)
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra(IntentKeys.Url, url)
                putExtra(IntentKeys.IsSupport, true)
            })
        }

        fun startMeForGdpr(context: Context) {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra(
                    IntentKeys.Url,
                    msAppSettings.manageAccountUrl(
                        msAppState.appOptions,
                        true
                    )
                )
                // Turns on both the acceptance check in onPageFinished and the back-press block.
                putExtra(IntentKeys.Gpdr, true)
            })
        }

        // Static and shared by every instance. It must be set before a chooser or camera is
        // launched, and onActivityResult consumes it.
        var mActionCallback: ValueCallback<Array<Uri>>? = null
        const val IMAGECHOOSER_RESULT_CODE = 1
        const val CAMERA_RESULT_CODE = 10023
        // Must hold the capture target before a camera result arrives; onActivityResult
        // dereferences it with !!.
        var imageUri: Uri? = null
    }
}
