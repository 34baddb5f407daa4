/*
 * Shows the wizard step that waits for a Wi-Fi access point to be detected. It switches between a
 * waiting spinner and a not-found message as the step model's timeout flag changes. onCreateView
 * inflates the binding, starts collecting the timeout flow for the view's lifetime and wires the
 * Go On button to the model's skip command. The model must be assigned before the view is created.
 */
package com.mimerio.aristonnet.android.ui.fragment.old_wi_fi_configuration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.databinding.WificfgSearchWifiAccessPointStepFragmentBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.IWizStepFragmentOfT
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.SearchWiFiAccessPointStepModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SearchWiFiAccessPointStepFragment : WizStepFragmentBase(),
    IWizStepFragmentOfT<SearchWiFiAccessPointStepModel> {
    // region Variables

    private lateinit var binding: WificfgSearchWifiAccessPointStepFragmentBinding

    // endregion Variables

    // region Properties

    override lateinit var model: SearchWiFiAccessPointStepModel

    val lytWifiConfigured: ViewGroup
        get() = binding.lytWifiConfigured
    val lblWaitingToDetectTheDevice: TextView
        get() = binding.lblWaitingToDetectTheDevice
    val lblAccessPointNotFound: TextView
        get() = binding.lblAccessPointNotFound
    val lblAccessPointNotFoundPb: TextView
        get() = binding.lblAccessPointNotFoundPb
    val progressBar1: ProgressBar
        get() = binding.progressBar1
    val btnGoOn: Button
        get() = binding.btnGoOn

    // endregion Properties

    // region Methods

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WificfgSearchWifiAccessPointStepFragmentBinding.inflate(
            inflater,
            container,
            false
        )
        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed;
        // collectLatest cancels handling of an older flag when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            model.timeout.mutableFlow.collectLatest { timedOut ->
                progressBar1.visibleOrGone(!timedOut)
                lblWaitingToDetectTheDevice.visibleOrGone(!timedOut)
                // The progress bar's visibility mirrors the flag just applied: while waiting
                // (false) the message next to the spinner shows, and after a timeout (true) the
                // standalone not-found message shows instead.
                if (progressBar1.visibility == View.VISIBLE) {
                    lblAccessPointNotFoundPb.visibleOrGone(true)
                    lblAccessPointNotFound.visibleOrGone(false)
                } else {
                    lblAccessPointNotFound.visibleOrGone(true)
                    lblAccessPointNotFoundPb.visibleOrGone(false)
                }
            }
        }
        // Shown only if the skip command is enabled at view creation, and not updated afterwards.
        lytWifiConfigured.visibleOrGone(model.skipWiFiConfig.enabled())
        btnGoOn.setOnClickListener { handleBtnGoOnClick() }
        return binding.root
    }

    private fun handleBtnGoOnClick() {
        model.skipWiFiConfig.execute()
    }

    // endregion Methods
}
