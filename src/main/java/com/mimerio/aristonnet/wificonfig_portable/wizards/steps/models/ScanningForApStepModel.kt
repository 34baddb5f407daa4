/*
 * Mutable state for a wizard step; timeout and retry stay null until some other component assigns
 * them.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel

class ScanningForApStepModel : WizStepModel() {
    var timeout: ObservableProperty<Boolean>? = null
    var retry: IMvvmCommand? = null

    /**
     * Both finish settings default to off: false, and no SSID to restore.
     */
    var turnOffWiFiOnFinish = false
    var restoreConnectionToSsidOnFinish: String? = null
}
