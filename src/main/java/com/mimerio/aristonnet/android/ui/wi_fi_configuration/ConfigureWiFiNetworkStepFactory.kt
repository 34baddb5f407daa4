/*
 * Creates the fragment for the ConfigureWiFiNetworkStepModel step and returns it typed as
 * IWizStepFragmentOfT of that model.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.ConfigureWiFiNetworkStepFragment
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.IWizStepFragmentOfT
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConfigureWiFiNetworkStepModel

internal object ConfigureWiFiNetworkStepFactory : () -> IWizStepFragmentOfT<ConfigureWiFiNetworkStepModel> {
    /**
     * Each call builds a new fragment instance, and none is cached here.
     */
    override fun invoke(): IWizStepFragmentOfT<ConfigureWiFiNetworkStepModel> {
        return ConfigureWiFiNetworkStepFragment()
    }
}
