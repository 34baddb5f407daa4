/*
 * Shows a web page for opting the current gateway in or out, using a URL built by
 * appSettings.optSmartPlugUrl from the country code, gateway id, auth token and opt-out flag.
 * OptFrWebViewClient watches navigation for the done and cancel pages, fires callbacks set in
 * onCreate that restart the app from the splash screen, and fills the page's form with stored user
 * and plant data after each load. CustomWebChromeClient answers file-upload requests with a
 * gallery-or-camera dialog. It keeps the page's callback and the camera URI in companion fields,
 * and onActivityResult later reads them to return the chosen image.
 */
package com.mimerio.aristonnet.android.ui.activities.demand_response

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.WebViewActivityBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.DownloadFileService
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.ui.activities.SplashScreenActivity
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.models.CountryHelper
import com.mimerio.aristonnet.data.local.models.WheRemoteControl
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase

import java.io.File

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OptFrWebViewActivity: FragmentActivityBase() {
    private lateinit var binding: WebViewActivityBinding

    /**
     * On back click
     * */
    private fun handleBackClick() {
        onBackPressed()
    }

    companion object {
        const val IMAGECHOOSER_RESULT_CODE: Int = 1
        const val CAMERA_RESULT_CODE: Int = 10023
        /**
         * Shared between the nested chrome client and this activity: set when a dialog button is
         * chosen, answered and cleared in onActivityResult.
         */
        var mActionCallback: ValueCallback<Array<Uri>>? = null
        /**
         * Set in openCamera before the capture starts. The camera writes to this file, so a camera
         * result is read from here and not from the result intent.
         */
        var imageUri: Uri? = null

        /**
         * The extra keys must match the ones onCreate reads: "OptOut" and "CountryCode".
         */
        fun startMe(context: Context, countryCode: String, optOut: Boolean) {
            context.startActivity(Intent(context, OptFrWebViewActivity::class.java).apply {
                putExtra("OptOut", optOut)
                putExtra("CountryCode", countryCode)
            })
        }
    }

    /**
     * Check Permissions for camera and storage
     * */
    private fun checkPermissions() {
        // Only missing permissions are requested. A missing write-storage grant adds both read and
        // write, so at most three names go in one request.
        val needed = mutableListOf<String>()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            needed.add(Manifest.permission.CAMERA)
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            needed.addAll(listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }

        if (needed.isNotEmpty()) {
            // Request code 0 is not handled specially: onRequestPermissionsResult only forwards to
            // super, so a denial leaves the page running.
            requestPermissions(needed.toTypedArray(), 0)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Set the intent if it contains data and the result is OK.
        val result = if (data == null || resultCode != Activity.RESULT_OK) null else data.data

        // On cancel or failure the pending chooser still gets null, so the page's file input is
        // answered.
        if (resultCode != Activity.RESULT_OK) {
            mActionCallback?.onReceiveValue(null)
            return
        }

        // This is the array of images that the user selected.
        var results: Array<Uri>? = null
        // Gallery results come from data.data, and a missing URI gives null. Camera results always
        // use imageUri. Any other request code leaves results null.
        when (requestCode) {
            IMAGECHOOSER_RESULT_CODE -> results = if (result != null) arrayOf(result) else null
            CAMERA_RESULT_CODE -> results = arrayOf(imageUri!!)
        }

        // Tell the cached file loader the value of the user's selected files.
        mActionCallback?.onReceiveValue(results)
        // Cleared so that a later result cannot answer a chooser that is already done.
        mActionCallback = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.web_view_activity)

        // Handle back icon click
        binding.toolbarLogo.iconToolbarBack.setOnClickListener {
            handleBackClick()
        }
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        // A missing OptOut extra means the opt-in flow. A missing country code falls back to "en"
        // when building the URL.
        val isOptOut = intent.getBooleanExtra("OptOut" , false)
        val countryCode = intent.getStringExtra("CountryCode")
        val url = appSettings.optSmartPlugUrl(appState.appOptions, countryCode ?:"en", appState.currentGatewayId, appState.authToken(), isOptOut)

        binding.backButtonHost.visibleOrGone(false)

        val webView = binding.webView
        // JavaScript is required for the form prefill that onPageFinished runs through
        // evaluateJavascript.
        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true

        // onCompleted ignores its Boolean: both the opt-in and opt-out completions restart at the
        // splash screen as root.
        val webViewClient = OptFrWebViewClient().apply {
            optOut = isOptOut
            onCompleted = {
                SplashScreenActivity.startAsRoot(this@OptFrWebViewActivity, appState.currentGatewayId, true, true)
            }
            // A cancelled opt-in still stores an enabled WheRemoteControl for the current gateway
            // before restarting.
            onCancel = {
                // Enable opt in anyway
                WheRemoteControl().apply {
                    gatewayId = appState.currentGatewayId
                    isEnabled = true
                }.also {
                    database.wheRemoteControlRealm.addOrUpdate(it)
                }
                SplashScreenActivity.startAsRoot(this@OptFrWebViewActivity, appState.currentGatewayId, true, true)
            }
        }

        webView.webViewClient = webViewClient
        webView.webChromeClient = CustomWebChromeClient(this)
        webView.loadUrl(url)

        // Camera and storage permissions are requested only when the page is not in opt-out mode.
        if(!isOptOut) {
            checkPermissions()
        }
    }

    class CustomWebChromeClient(private val activity: Activity) : WebChromeClient() {
        /**
         * Returning true tells the WebView that this client owns the chooser and will call
         * filePathCallback later.
         */
        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams): Boolean {
            showChoiceAlert(filePathCallback, fileChooserParams)
            return true
        }

        /**
         * The callback is stored only when a button is pressed. Dismissing the dialog answers it
         * with null right away.
         */
        private fun showChoiceAlert(filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(activity.getString(R.string.warning))
            builder.setMessage(activity.getString(R.string.loadPicture))
            builder.setPositiveButton(activity.getString(R.string.loadPictureGallery)) { _, _ ->
                mActionCallback = filePathCallback
                openImagesGallery(fileChooserParams)
            }
            builder.setNegativeButton(activity.getString(R.string.loadPictureCamera)) { _, _ ->
                mActionCallback = filePathCallback
                openCamera()
            }
            builder.setOnCancelListener {
                filePathCallback?.onReceiveValue(null)
            }
            val dialog = builder.create()
            dialog.show()
        }

        private fun openCamera() {
            val storageDir: File? = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            if (storageDir != null && !storageDir.exists()) {
                storageDir.mkdir()
            }
            // The file goes in the app's external Downloads folder and is named by the thread's
            // CPU time in milliseconds, e.g. "1234.jpg".
            val photoFile = File(storageDir, java.lang.Long.toString(SystemClock.currentThreadTimeMillis()) + ".jpg")
            // getUriForFile throws IllegalArgumentException if no FileProvider with authority
            // "<package>.provider" covers this path.
            imageUri = FileProvider.getUriForFile(activity, "${activity.packageName}.provider", photoFile)
            val captureIntent = Intent()
            captureIntent.action = MediaStore.ACTION_IMAGE_CAPTURE
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            // Lets the camera app access the content URI it is given as EXTRA_OUTPUT.
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivityForResult(captureIntent, CAMERA_RESULT_CODE)
        }

        private fun openImagesGallery(fileChooserParams: FileChooserParams) {
            // createIntent reflects the page's accept types, and CATEGORY_OPENABLE limits results
            // to content that can be opened as a stream.
            val i = fileChooserParams.createIntent()
            i.addCategory(Intent.CATEGORY_OPENABLE)
            activity.startActivityForResult(i, IMAGECHOOSER_RESULT_CODE)
        }
    }

    /**
     * database and appState come from Koin when first used, so onPageFinished needs those bindings
     * registered.
     */
    class OptFrWebViewClient : WebViewClient(), KoinComponent {
        private val database: IRealmDatabase by inject()
        private val appState: IReadOnlyAppState by inject()

        var onCompleted: ((isOptIn: Boolean) -> Unit)? = null
        var onCancel: (() -> Unit)? = null
        var optOut = false

        /**
         * Matching is a lowercase substring test on the full URL. For example,
         * ".../OptIn-Done.html?x=1" in opt-in mode calls onCompleted(true) and returns true, so
         * the WebView does not load that page. In opt-out mode only "optout-done.html" is checked,
         * and in opt-in mode cancel is checked before done.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val state = super.shouldOverrideUrlLoading(view, request)

            if(optOut) {
                if(request.url.toString().lowercase().contains("optout-done.html")) {
                    onCompleted?.invoke(false)
                    return true
                }
            }
            else {
                if (request.url.toString().lowercase().contains("optin-cancel.html")) {
                    onCancel?.invoke()
                    return true
                }

                if (request.url.toString().lowercase().contains("optin-done.html")) {
                    onCompleted?.invoke(true)
                    return true
                }
            }


            // Any URL containing "privacy" is also downloaded, named by its last path segment, so
            // ".../docs/privacy.pdf" saves as "privacy.pdf". The method then returns super's
            // answer, so the WebView still navigates.
            if(request.url.toString().lowercase().contains("privacy")){
                val filename = request.url.toString().split("/").last()
                DownloadFileService.download(view.context, request.url, filename)
            }
            return state
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Assumes the WebView was created with the activity as its context, and looks up views
            // in that activity's layout.
            val activity = view.context as Activity
            val progress = activity.findViewById<View>(R.id.progressBar)
            // The page stays hidden behind the progress bar until onPageFinished shows it again.
            progress.visibleOrGone(true)
            val webViewHost = activity.findViewById<LinearLayout>(R.id.webViewHost)
            webViewHost.visibleOrGone(false)
        }

        override fun onPageFinished(view: WebView, url: String) {
            val activity = view.context as Activity
            val progress = activity.findViewById<View>(R.id.progressBar)
            progress.visibleOrGone(false)
            val webViewHost = activity.findViewById<LinearLayout>(R.id.webViewHost)
            webViewHost.visibleOrGone(true)

            // The form is filled only when both a stored login and a plant for the current gateway
            // exist. Otherwise nothing is injected.
            val user = database.loginRealm.tryGetMostRecent()
            val plant = database.whePlantRealm.get(appState.currentGatewayId)

            user?.let { user ->
                plant?.let { plant ->
                    val countryName = escapeJs(CountryHelper.fromTwoLettersCode(user.countryCode ?: "en"))
                    val firstName = escapeJs(user.firstName)
                    val lastName = escapeJs(user.lastName)
                    val address = escapeJs(plant.location?.address)
                    val cityName = escapeJs(plant.location?.cityName)
                    val postalCode =  escapeJs(plant.location?.postalCode)

                    // Every value is escaped first, so quotes or line breaks in a name or address
                    // cannot end the double-quoted literal early.
                    val js = """
                    javascript:(function() { 
                        document.getElementById('text-name').value = "$firstName";
                        document.getElementById('text-surname').value = "$lastName";
                        document.getElementById('text-country').value = "$countryName";
                        document.getElementById('text-address').value = "$address";
                        document.getElementById('text-city').value = "$cityName";
                        document.getElementById('text-postalcode').value = "$postalCode";
                    })()
                """.trimIndent()

                    view.evaluateJavascript(js, null)
                }
            }
        }

        /**
         * Escapes a value for use inside a double-quoted JavaScript string
         * */
        private fun escapeJs(value: Any?): String =
            (value?.toString() ?: "")
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029")
    }

    /**
     * Both toolbar back controls land here: finish() ends the activity and super still runs the
     * normal back handling.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }
}
