/*
 * Keeps the gateway serial typed by the user and flags it with an error text when
 * GwSerialNumberValidator rejects it.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel
import com.mimerio.aristonnet.presentation.interfaces.IWiFiConfigTextProvider
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWizStepModelWithSerial
import com.mimerio.aristonnet.wificonfig_portable.wizards.GwSerialNumberValidator

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EnterProductSerialStepModel : WizStepModel(), IWizStepModelWithSerial, KoinComponent
{
    override var gatewaySerial: ObservablePropertyEx<String>? = ObservablePropertyEx("")
    private val textProvider: IWiFiConfigTextProvider by inject()
    var noMap = false

    override fun doValidate()
    {
        // The value is passed as it is, possibly null when gatewaySerial is null. A failed check
        // only sets error text and never changes the serial itself.
        if (!GwSerialNumberValidator.isValid(gatewaySerial?.value))
            gatewaySerial?.errorText?.value = textProvider.gatewaySerialIsInvalid
    }
}
