/*
 * Step model with a gateway serial, shared through IWizStepModelWithSerial, and a retry command.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWizStepModelWithSerial

class AssistanceGatewayRegistrationStepModel : WizStepModel(), IWizStepModelWithSerial {
    /**
     * Lateinit here, so the step must supply this property object before anything reads it, or
     * access throws.
     */
    override lateinit var gatewaySerial: ObservablePropertyEx<String>
    lateinit  var retry: IMvvmCommand
}
