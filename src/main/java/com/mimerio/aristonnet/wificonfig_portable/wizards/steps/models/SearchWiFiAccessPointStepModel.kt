/*
 * Step state whose timeout property is created eagerly with false, unlike the nullable timeout
 * fields of the other scanning models.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel

class SearchWiFiAccessPointStepModel : WizStepModel() {
    val timeout = ObservableProperty(false, operation = { false })
    /**
     * Being lateinit, reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var skipWiFiConfig: IMvvmCommand

    var turnOffWiFiOnFinish = false
    var restoreConnectionToSsidOnFinish: String? = null
}
