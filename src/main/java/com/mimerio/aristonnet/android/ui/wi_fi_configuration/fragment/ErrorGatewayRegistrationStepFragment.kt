/*
 * Shows the failure page for a gateway registration attempt. It builds a URL from the app
 * settings, the app options and the step model's failure reason, then loads that URL in a web view
 * with JavaScript and DOM storage turned on. The retry button runs the model's next command. The
 * back button is hidden, and the screen is logged together with the failure reason.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import com.mimerio.aristonnet.android.databinding.WificfgErrorGatewayRegistrationStepFragmentBinding
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.WebViewClientWithProgressBar
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ErrorGatewayRegistrationStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.inject

class ErrorGatewayRegistrationStepFragment : WizStepFragmentBase(), IWizStepFragmentOfT<ErrorGatewayRegistrationStepModel> {
    private lateinit var binding: WificfgErrorGatewayRegistrationStepFragmentBinding

    private val viewModel : IWizardVwModel by inject()
    /**
     * Reading viewModel here resolves the lazy injection as soon as the fragment is constructed,
     * so the step model is fixed from that point on.
     */
    override var model : ErrorGatewayRegistrationStepModel = viewModel.errorGatewayRegistrationStepModel

    private val btnRetry: Button get() = binding.btnRetry
    private val webError: WebView get() = binding.webError

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding must be assigned before webError and btnRetry are used below. Those getters
        // read binding on every access, and reading it before assignment throws.
        binding = WificfgErrorGatewayRegistrationStepFragmentBinding.inflate(inflater, container, false)

        val url= appSettings.gwRegistrationFailedUrl(appState.appOptions, model.failureReason)
        with(webError) {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                useWideViewPort = true          // Adatta il contenuto allo schermo
                loadWithOverviewMode = true
            }
            webViewClient = WebViewClientWithProgressBar()
            loadUrl(url)
        }

        btnRetry.setOnClickListener {
            // The retry button advances through the next command, so the model decides which step
            // follows.
            model.next.execute()
        }
        // Hiding the back button leaves retry as the exit offered on screen.
        setBackButtonVisible(false)

        // The readable failure reason is logged as select_content for this screen.
        logScreenClass("WiFiConfigFailed", mutableMapOf(Pair("select_content", model.failureReasonStr)))

        return binding.root
    }
}
