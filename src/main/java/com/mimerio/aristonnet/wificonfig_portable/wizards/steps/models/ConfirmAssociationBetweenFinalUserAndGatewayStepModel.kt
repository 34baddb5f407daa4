/*
 * Step model that carries user and gateway identity values as nullable observable properties, plus
 * an optional abort command; nothing in this class assigns them, so each stays null until set.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel

class ConfirmAssociationBetweenFinalUserAndGatewayStepModel : WizStepModel()
{
    var userName : ObservableProperty<String>? = null
    var userDisplayName : ObservableProperty<String>? = null
    var gatewaySerial: ObservableProperty<String>? = null
    var gatewayMacAddress: ObservableProperty<String>? = null

    var abort: IMvvmCommand? = null
}
