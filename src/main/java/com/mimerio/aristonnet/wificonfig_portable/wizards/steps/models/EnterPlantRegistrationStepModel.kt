/*
 * Holds the plant registration form of the Wi-Fi setup wizard as observable properties a view can
 * bind to. These cover the gateway serial, nickname, address parts, map camera and marker, and
 * coordinates. Each instance builds its own list and map of supported countries from CountryHelper
 * when it is constructed. doValidate overrides the WizStepModel hook and writes error text onto
 * properties whose values are missing or unsupported.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.data.local.models.CountryHelper
import com.mimerio.aristonnet.data.remote.dto.CountryDto
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel
import com.mimerio.aristonnet.presentation.interfaces.IWiFiConfigTextProvider
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWizStepModelWithSerial
import com.mimerio.aristonnet.wificonfig_portable.wizards.MapCameraBounds
import com.mimerio.aristonnet.wificonfig_portable.wizards.MapCircle

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EnterPlantRegistrationStepModel : WizStepModel(), IWizStepModelWithSerial, KoinComponent
{
    // Must be assigned before its first read, since reading an unset lateinit property throws.
    lateinit var abort:      IMvvmCommand
    override var gatewaySerial: ObservablePropertyEx<String>? = ObservablePropertyEx("")
    var nickname:   ObservablePropertyEx<String>? = ObservablePropertyEx("")
    var postalCode: ObservablePropertyEx<String>? = ObservablePropertyEx("")
    var country:    ObservablePropertyEx<String>? = ObservablePropertyEx("")
    var admin1:     ObservablePropertyEx<String>? = ObservablePropertyEx("")
    var admin2:     ObservablePropertyEx<String>? = ObservablePropertyEx("")
    var city:       ObservablePropertyEx<String>? = ObservablePropertyEx("")
    var street:     ObservablePropertyEx<String>? = ObservablePropertyEx("")
    var camera:     ObservableProperty<MapCameraBounds>? = ObservableProperty(MapCameraBounds()) { MapCameraBounds() }
    var marker:     ObservableProperty<MapCircle>? = ObservableProperty(MapCircle()) { MapCircle() }
    var latitude:   ObservablePropertyEx<Double?>? = ObservablePropertyEx(null)
    var longitude:  ObservablePropertyEx<Double?>? = ObservablePropertyEx(null)
    private val textProvider: IWiFiConfigTextProvider by inject()

    // Holds the two-letter codes of the enabled countries, in CountryHelper's order. doValidate
    // checks country.value against this list, so a code absent here gives the not-supported error.
    var enabledCountries: MutableList<String> = enabledCountries()
    // Keyed by two-letter code. If two enabled countries produced the same code, associate would
    // keep only the later entry.
    var countryMap: MutableMap<String, CountryDto> = countryMap().toMutableMap()

    companion object
    {
        private fun countryMap(): Map<String, CountryDto> =
            CountryHelper
                .enabledCountries()
                .associate { country ->
                    val countryCode = CountryHelper.run { country.twoLettersCode() }
                    countryCode to CountryDto().apply {
                        code = countryCode
                        displayName = country.toString()
                        // Both flags come from isAddressRequired, so for each country street entry
                        // and city entry are switched on or off together.
                        enteringAddressEnabled = CountryHelper.run { country.isAddressRequired() }
                        enteringCityEnabled = CountryHelper.run { country.isAddressRequired() }
                    }
                }

        private fun enabledCountries() = CountryHelper
            .enabledCountries()
            .map { CountryHelper.run { it.twoLettersCode() } }
            .toMutableList()
    }

    override fun doValidate()
    {
        // The blank check runs first and the support check second, so street is checked only for a
        // supported country. For example, country "" with street "" marks only the country.
        if (country?.value.isNullOrBlank())
            country?.errorText?.value = textProvider.addressIsMandatory
        else if (!enabledCountries.contains(country?.value))
            country?.errorText?.value = textProvider.countryNotSupported
        else
        {
            // country is set and enabled, the street is then required

            if (street?.value.isNullOrBlank())
                street?.errorText?.value = textProvider.addressIsMandatory
        }

        // The coordinates are checked regardless of the address, so a complete address with a null
        // latitude still gets an error.
        if (latitude?.value == null)
            latitude?.errorText?.value = textProvider.invalidLatitude

        if (longitude?.value == null)
            longitude?.errorText?.value = textProvider.invalidLongitude
    }
}
