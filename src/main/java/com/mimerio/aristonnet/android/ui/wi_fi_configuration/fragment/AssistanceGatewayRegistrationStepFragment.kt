/*
 * Hosts a wizard step that loads a gateway registration web page in a WebView and turns its
 * navigation into wizard actions. The nested web client inspects each URL the page navigates to. A
 * success marker fires the completion callback, and a failure marker fires the error callback with
 * a reason taken from the query. Both callbacks post numbered messages to the pause handler, whose
 * handler advances the wizard, shows the retry button or retries. Each callback clears itself
 * after its first call, so repeated markers are ignored.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button

import androidx.lifecycle.lifecycleScope

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.WificfgErrorGatewayRegistrationStepFragmentBinding
import com.mimerio.aristonnet.android.helper.PauseHandlerDelegate
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.WebViewClientWithProgressBar
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IAppInfo
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.AssistanceGatewayRegistrationStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import kotlinx.coroutines.launch

import org.koin.core.component.inject

class AssistanceGatewayRegistrationStepFragment : WizStepFragmentBase(),
    IWizStepFragmentOfT<AssistanceGatewayRegistrationStepModel> {

    private lateinit var client : CustomWebClient
    private lateinit var binding: WificfgErrorGatewayRegistrationStepFragmentBinding
    private lateinit var pauseHandler: PauseHandlerDelegate

    private val viewModel: IWizardVwModel by inject()

    private val appInfo: IAppInfo by inject()

    /**
     * Read from the injected wizard view model when the fragment is constructed. It supplies the
     * next and retry commands and the gateway serial used below.
     */
    override var model: AssistanceGatewayRegistrationStepModel =
        viewModel.assistanceGatewayRegistrationStepModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = WificfgErrorGatewayRegistrationStepFragmentBinding.inflate(inflater, container, false)

        // Message codes: 1 = registration completed, 2 = registration failed, 3 = retry
        pauseHandler = PauseHandlerDelegate({ msg ->
            if (msg.what == 1)
            {
                model.next.execute()
                lifecycleScope.launch {
                    // Runs in a coroutine on the fragment's lifecycle scope, and is skipped when
                    // no analytics service is current.
                    AnalyticsService.current?.logEvent("WiFiCATConfigSuccess", null, true)
                }
            }
            if (msg.what == 2)
                btnRetry.visibleOrGone(true)
            if (msg.what == 3)
                model.retry.execute()
        })

        // The button stays hidden until a failure message (code 2) arrives.
        btnRetry.visibleOrGone(false)
        btnRetry.setOnClickListener {
            // A tap goes through the handler rather than calling retry directly, so it is
            // dispatched the same way as the web callbacks.
            val msg = pauseHandler.obtainMessage(3)
            pauseHandler.sendMessage(msg)
        }

        client = CustomWebClient()
        // The callbacks are wired before the client is attached and the URL is loaded, so the
        // first navigation can already reach them.
        client.onCompleted = {clientOnCompleted()}
        client.onError = {clientOnError(it)}

        webView.webViewClient = client

        val appSettings = appSettings
        val tokens = appState.appOptions
        // A missing gateway serial is passed on as an empty string.
        val registrationUrl = appSettings.gwRegistrationUrl(tokens, appInfo.appId, model.gatewaySerial?.value ?: "")

        //Enable JavaScript
        webView.settings.javaScriptEnabled = true
        //Enable DomStorage for webpage
        webView.settings.domStorageEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.loadUrl(registrationUrl)

        setToolbarTitle(getString(R.string.wificfgRegistration))
        setBackButtonVisible(true)

        return binding.root
    }

    private fun clientOnError(error: String) {
        val msg = pauseHandler.obtainMessage(2)
        // The reason extracted by the client is logged under the "select_content" key.
        logScreenClass("WiFiCATConfigFailed",
            mutableMapOf("select_content" to error))
        pauseHandler.sendMessage(msg)
        client.onError = null
    }

    private fun clientOnCompleted() {
        val msg = pauseHandler.obtainMessage(1)
        pauseHandler.sendMessage(msg)
        client.onCompleted = null
    }

    private val btnRetry : Button
        get() {
            return binding.btnRetry
        }

    private val webView : WebView
        get() {
            return binding.webError
        }

    override fun getScreenName(): String = "WiFiConfigRegisterCATStart"

    private class CustomWebClient : WebViewClientWithProgressBar() {
        var onCompleted: (() -> Unit)? = null
        var onError: ((String) -> Unit)? = null

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {

            // The base result is returned unchanged, so marker detection only observes navigation
            // and never changes whether the WebView loads the URL.
            val result = super.shouldOverrideUrlLoading(view, request)

            // This is a case-insensitive substring match on the whole URL. The two checks are
            // independent, so a URL holding both markers fires both callbacks.
            if(request?.url.toString().lowercase()
                .contains(("GwRegistrationSucceeded".lowercase())))
            {
                onCompleted?.invoke()
            }
            if(request?.url.toString().lowercase()
                .contains(("GwRegistrationFailed".lowercase())))
            {
               // The reason is the still-encoded query with only the key text removed. For
               // example, "failureReason=timeout" gives "timeout" and "a=1&failureReason=x" gives
               // "a=1&x". A missing key, query or request gives "".
               val error = request?.url?.encodedQuery?.let { queryText ->
                   if (queryText.contains(("failureReason=")))
                       queryText.replace("failureReason=", "")
                   else ""
               } ?: ""

               onError?.invoke(error)
            }

            return result
        }
    }
}
