/*
 * Step model holding only the gateway serial as a nullable observable string, which stays null
 * until assigned elsewhere.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel

class DiferAssociationBetweenFinalUserAndGatewayStepModel : WizStepModel()
{
    var gatewaySerial : ObservableProperty<String>? = null
}
