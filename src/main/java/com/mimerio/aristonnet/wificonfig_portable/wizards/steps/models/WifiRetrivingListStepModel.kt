/*
 * Holds the observable state of the wizard step that retrieves the Wi-Fi network list: the gateway
 * MAC address, the networks found and whether none were found. It also keeps a plain flag
 * recording whether the step was reached from the manual connection step.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigManager
import com.mimerio.aristonnet.wificonfig_portable.wizards.NetworkListItem
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepModelWithState
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WifiRetrivingListStepModel : WizStepModelWithState(), KoinComponent {
    private val wiFiConfigManager: IWiFiConfigManager by inject()

    var gatewayMacAddress: ObservableProperty<String>? = ObservableProperty("") { "" }
    /**
     * Unlike the other two properties, this one is not nullable, so readers can use it without a
     * null check; it starts as an empty list.
     */
    var networkList: ObservableProperty<List<NetworkListItem>> = ObservableProperty(listOf<NetworkListItem>()) { listOf<NetworkListItem>() }
    var wifiListNotFound: ObservableProperty<Boolean>? = ObservableProperty(false) { false }
    var fromManualConnectionStep = false

}
