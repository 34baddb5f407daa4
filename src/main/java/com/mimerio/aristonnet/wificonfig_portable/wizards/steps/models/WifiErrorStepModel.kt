/*
 * Step state holding an observable integer created with 0, plus an error flag starting false.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel

class WifiErrorStepModel : WizStepModel() {
    var step:ObservableProperty<Int>? = ObservableProperty(0, operation = { 0 })
    var isConnectingError: Boolean = false
}
