/*
 * Shows a wizard step that asks the user to connect the phone to a Wi-Fi access point. It offers
 * one button that opens the platform Wi-Fi settings screen and another that runs the step model's
 * skipWiFiConfig command. The model is read from the injected wizard view model when the fragment
 * is constructed. The container for the skip option gets its visibility from that command's
 * enabled state, which is read once when the view is created.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import com.mimerio.aristonnet.android.databinding.WificfgConnectAndroidPhoneToWifiAccessPointStepFragmentBinding
import com.mimerio.aristonnet.android.helper.visible
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConnectAndroidPhoneToWiFiAccessPointStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.inject

class ConnectAndroidPhoneToWiFiAccessPointStepFragment:
    WizStepFragmentBase(),
    IWizStepFragmentOfT<ConnectAndroidPhoneToWiFiAccessPointStepModel> {
    private lateinit var binding: WificfgConnectAndroidPhoneToWifiAccessPointStepFragmentBinding
    private val viewModel: IWizardVwModel by inject()
    /**
     * Reading viewModel in this initializer resolves the Koin lazy injection while the fragment is
     * being constructed, so the wizard view model must already be available then.
     */
    override var model: ConnectAndroidPhoneToWiFiAccessPointStepModel = viewModel.connectAndroidPhoneToWiFiAccessPointStepModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = WificfgConnectAndroidPhoneToWifiAccessPointStepFragmentBinding.inflate(inflater, container, false).apply {
            val btnWifiSettings: Button = this.wifiSettings
            val btnLater: Button = this.btnGoOn
            btnLater.setOnClickListener {
                handleSkipWifi()
            }

            val lytWifiConfigured: RelativeLayout = this.lytWifiConfigured
            btnWifiSettings.setOnClickListener {
                // The settings screen is started as a separate activity with no result callback,
                // so nothing here learns whether a network was joined.
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                startActivity(intent)
            }

            // The enabled state is sampled only at view creation, and nothing in this fragment
            // updates the visibility afterwards.
            lytWifiConfigured.visible(model.skipWiFiConfig.enabled())
        }

        return binding.root
    }

    /**
     * The fragment only delegates to the model command and does no navigation itself.
     */
    private fun handleSkipWifi() {
        model.skipWiFiConfig.execute()
    }
}
