/*
 * Wizard step model that holds the observable form state for registering a plant: gateway serial,
 * nickname, a chain of country, first-level and second-level area and city pickers, a free-text
 * address and the user's names. The IMvvmCommand fields are lateinit, so whoever drives the step
 * must assign them before they are invoked. doValidate checks the serial first and then the
 * location fields from country down to address. It reports each problem by writing a message from
 * textProvider into the errorText of the failing property.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel
import com.mimerio.aristonnet.geonames.CountryItem
import com.mimerio.aristonnet.geonames.GeonamesItem
import com.mimerio.aristonnet.presentation.interfaces.IWiFiConfigTextProvider
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWizStepModelWithSerial
import com.mimerio.aristonnet.wificonfig_portable.wizards.GwSerialNumberValidator
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EnterPlantDataStepModel: WizStepModel(), IWizStepModelWithSerial, KoinComponent
{
    // Resolved through Koin on first access and used only to supply the validation messages in
    // doValidate.
    private val textProvider: IWiFiConfigTextProvider by inject()

    // Serial
    override var gatewaySerial: ObservablePropertyEx<String?> = ObservablePropertyEx("") { "" }
    var gatewaySerialEditable: ObservableProperty<Boolean>? = null

    // Nickname
    lateinit var init: IMvvmCommand
    var nickname: ObservablePropertyEx<String> = ObservablePropertyEx<String>("") { "" }

    // Address
    var country: ObservablePropertyEx<CountryItem?> = ObservablePropertyEx(null)
    var countryList: ObservableProperty<List<CountryItem>?> = ObservablePropertyEx(emptyList())
    // Like the other lateinit commands, reading this before it is assigned throws
    // UninitializedPropertyAccessException.
    lateinit var loadAdmin1: IMvvmCommand

    var admin1: ObservablePropertyEx<GeonamesItem?> = ObservablePropertyEx(null)
    var admin1List: ObservableProperty<List<GeonamesItem>?> = ObservablePropertyEx(emptyList())
    lateinit var loadAdmin2: IMvvmCommand
    var admin1Visible: ObservableProperty<Boolean> = ObservableProperty(false)

    var admin2: ObservablePropertyEx<GeonamesItem?> = ObservablePropertyEx(null)
    var admin2List: ObservableProperty<List<GeonamesItem>?> = ObservablePropertyEx(emptyList())
    lateinit var loadCities: IMvvmCommand
    var admin2Visible: ObservableProperty<Boolean> = ObservableProperty(false)

    var city: ObservablePropertyEx<GeonamesItem?> = ObservablePropertyEx(null)
    var cityList: ObservableProperty<List<GeonamesItem>?> =  ObservablePropertyEx(emptyList())
    var cityVisible: ObservableProperty<Boolean> = ObservableProperty(false)

    var address: ObservablePropertyEx<String?> = ObservablePropertyEx(null)
    var addressVisible: ObservableProperty<Boolean> = ObservableProperty(false)

    var userName: ObservablePropertyEx<String?> = ObservablePropertyEx("")
    var userDisplayName: ObservablePropertyEx<String?> = ObservablePropertyEx("")

    lateinit var abort: IMvvmCommand
    var newImplementation: Boolean = false

    override fun doValidate()
    {
        // This check does not return, so an invalid serial and a missing country both get their
        // errors in the same call.
        if (!GwSerialNumberValidator.isValid(gatewaySerial.value))
            gatewaySerial.errorText.value = textProvider.gatewaySerialIsInvalid

        // From here each failed check returns, so only the first missing location field gets an
        // error. With both country and admin1 null, only country is marked.
        if (country.value == null)
        {
            country.errorText.value = textProvider.countryIsMandatory
            return
        }
        if (admin1.value == null)
        {
            admin1.errorText.value = textProvider.admin1IsMandatory
            return
        }
        // admin2 is required only when the chosen admin1 hasChildren. The earlier return already
        // guarantees that admin1 is not null at this point.
        if (admin2.value == null && admin1.value != null && admin1.value!!.hasChildren)
        {
            admin2.errorText.value = textProvider.admin2IsMandatory
            return
        }
        // City is required only when the country enables city entry and cityVisible is currently
        // true.
        if (city.value == null && country.value != null && country.value!!.enteringCityEnabled && cityVisible.value!!)
        {
            city.errorText.value = textProvider.cityIsMandatory
            return
        }
        // A blank address such as "   " counts as missing, but only for countries with
        // enteringAddressEnabled.
        if ((address.value == null || address.value!!.isBlank()) && country.value != null && country.value!!.enteringAddressEnabled)
        {
            address.errorText.value = textProvider.addressIsMandatory
            return
        }
    }
}
