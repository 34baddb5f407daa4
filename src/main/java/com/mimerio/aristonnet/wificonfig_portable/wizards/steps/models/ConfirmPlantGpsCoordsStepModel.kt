/*
 * Step model for a gateway serial, an address, coordinates and a nickname, all held as nullable
 * observable properties. doValidate checks the serial with GwSerialNumberValidator and requires a
 * non-blank street, writing messages from the injected text provider into each property's
 * errorText.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel
import com.mimerio.aristonnet.presentation.interfaces.IWiFiConfigTextProvider
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWizStepModelWithSerial
import com.mimerio.aristonnet.wificonfig_portable.wizards.GwSerialNumberValidator

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ConfirmPlantGpsCoordsStepModel : WizStepModel(), IWizStepModelWithSerial, KoinComponent
{
    // Koin's inject resolves this lazily on first access, so validation needs a Koin context that
    // provides an IWiFiConfigTextProvider.
    private val textProvider: IWiFiConfigTextProvider by inject()
    // cityRequired and streetRequired are plain flags here; doValidate checks street whatever
    // streetRequired holds and never checks city.
    var cityRequired = false

    var gatewaySerialEditable: ObservableProperty<Boolean>? = null
    override var gatewaySerial: ObservablePropertyEx<String>? = null
    var street: ObservablePropertyEx<String>? = null
    var city: ObservablePropertyEx<String>? = null
    var admin2: ObservablePropertyEx<String>? = null
    var admin1: ObservablePropertyEx<String>? = null
    var postalCode: ObservablePropertyEx<String>? = null
    var country: ObservablePropertyEx<String>? = null
    var streetRequired: Boolean = false
    var longitude: ObservablePropertyEx<Double>? = null
    var latitude: ObservablePropertyEx<Double>? = null
    var nickname: ObservablePropertyEx<String>? = null

    var back: IMvvmCommand? = null

    override fun doValidate()
    {
        if (!GwSerialNumberValidator.isValid(gatewaySerial?.value))
        {
            gatewaySerial?.errorText?.value = textProvider.gatewaySerialIsInvalid
        }
        // A null street property also counts as blank here, but no error text can then be set on
        // it.
        if (street?.value.isNullOrBlank())
        {
            street?.errorText?.value = textProvider.addressIsMandatory
        }
    }
}
