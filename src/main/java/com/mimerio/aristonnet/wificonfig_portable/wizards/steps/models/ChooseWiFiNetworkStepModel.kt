/*
 * Step model for choosing a Wi-Fi network, holding three lateinit commands, an injected Wi-Fi
 * configuration manager, and observable state, network list and gateway MAC address.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ChooseWiFiNetworkStepModel : WizStepModel(), KoinComponent {
    lateinit var configureNetwork: IMvvmCommand
    lateinit var notInList : IMvvmCommand
    lateinit var configureHiddenNetwork: IMvvmCommand

    enum class eState {
        Pending,
        Success,
        Failure
    }

    /**
     * Resolved lazily through Koin on first access, which is why the class implements
     * KoinComponent.
     */
    val wiFiConfigManager: IWiFiConfigManager by inject()

    /**
     * Starts at Failure, and the trailing lambda returns that same value, following the pattern
     * the two properties below also use.
     */
    var state: ObservableProperty<eState> = ObservableProperty(
        eState.Failure,
    ) {
        eState.Failure
    }

    var networkList: ObservableProperty<List<Pair<String, String>>> = ObservableProperty(
        emptyList(),
    ) {
        emptyList()
    }

    var gatewayMacAddress: ObservableProperty<String> = ObservableProperty("") {
        ""
    }
}
