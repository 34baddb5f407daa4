/*
 * Shows the wizard step for connecting to the access point by hand. It inflates a view-bound
 * layout, fills in the step counter and progress bar, and adds a button that opens the system
 * Wi-Fi settings. Its step model comes from the shared wizard view model injected through Koin, so
 * that view model must be resolvable when the fragment is constructed.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.WificfgManualConnectApStepFragmentBinding
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ManualConnectAPStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.inject

/**
 * Step wrapper for "ManualConnectAP"
 */
class ManualConnectAPStepFragment : WizStepFragmentBase(), IWizStepFragmentOfT<ManualConnectAPStepModel> {

    /**
     * Assigned only in onCreateView. The view getters below read it on every access, so using them
     * before inflation throws.
     */
    private lateinit var binding: WificfgManualConnectApStepFragmentBinding

    private val viewModel: IWizardVwModel by inject()

    override var model: ManualConnectAPStepModel = viewModel.manualConnectAPStepModel

    private val txtProgress: TextView get() = binding.txtProgress

    private val progressBar: ProgressBar get() = binding.progressBar

    private val btnGotoWifiSettings: Button get() = binding.btnGotoWifiSettings

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = WificfgManualConnectApStepFragmentBinding.inflate(inflater, container, false)

        // Page 2 of 6 agrees with the bar value set next, since 2 / 6 is about 33 percent.
        txtProgress.text = getString(R.string.pagexOfy).formatMe(2,6)
        progressBar.progress = 33

        btnGotoWifiSettings.setOnClickListener {
            // Opens the system Wi-Fi settings screen, which takes the user out of the app to join
            // the network there.
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }        

        setToolbarTitle(getString(R.string.wificfgWiFiConnect))

        return binding.root

    }

}
