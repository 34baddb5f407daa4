/*
 * Step model with a gateway serial, shared through IWizStepModelWithSerial, and a registration
 * command.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWizStepModelWithSerial

class AssistanceAskGwRegistrationStepModel : WizStepModel(), IWizStepModelWithSerial {
    /**
     * Created eagerly with an empty string, so the serial can be read before any real value
     * arrives.
     */
    override val gatewaySerial: ObservablePropertyEx<String> = ObservablePropertyEx("")
    lateinit  var registerGateway: IMvvmCommand
}
