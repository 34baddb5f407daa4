/*
 * Holds the state of a wizard step where the user sets a plant's map position, gateway serial and
 * postal address, and checks that state. Each field is an observable property, and doValidate
 * reports a failure by writing a text-provider message into that field's errorText. Each instance
 * builds its supported country codes and country details from CountryHelper's enabled countries.
 * The abort command is lateinit and must be assigned before it is read.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models

import com.mimerio.aristonnet.data.local.models.CountryHelper
import com.mimerio.aristonnet.data.remote.dto.CountryDto
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel
import com.mimerio.aristonnet.presentation.interfaces.IWiFiConfigTextProvider
import com.mimerio.aristonnet.wificonfig_portable.wizards.MapCameraBounds
import com.mimerio.aristonnet.wificonfig_portable.wizards.MapCircle

import java.util.LinkedHashMap

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EnterPlantGpsCoordsStepModel : WizStepModel(), KoinComponent {

    private val textProvider: IWiFiConfigTextProvider by inject()

    var camera = ObservableProperty<MapCameraBounds?>(null) { null }
    var marker = ObservableProperty<MapCircle?>(null) { null }
    var gatewaySerial = ObservablePropertyEx("")
    var gatewaySerialEditable = ObservableProperty(false) { false }

    var longitude = ObservablePropertyEx<Double?>(null)
    var latitude = ObservablePropertyEx<Double?>(null)

    // Address
    var country = ObservablePropertyEx<String?>(null)
    var admin1 = ObservablePropertyEx("")
    var admin2 = ObservablePropertyEx("")
    var city = ObservablePropertyEx("")
    var postalCode = ObservablePropertyEx("")
    var street = ObservablePropertyEx<String?>(null)

    /**
     * Country and street form one if/else chain, so one call flags at most one of them, and street
     * is checked only once country passes. A null country is not blank, because null?.isBlank()
     * gives null, but it then fails contains and is reported as not supported. A null street is
     * never flagged.
     */
    override fun doValidate() {
        if (country.value?.isBlank() == true) country.errorText.value =
            textProvider.addressIsMandatory
        // Check if enabled
        else if (enabledCountries.contains(country.value).not()) country.errorText.value =
            textProvider.countryNotSupported
        else if (street.value?.isBlank() == true) street.errorText.value =
            textProvider.addressIsMandatory

        // The coordinates are checked apart from the address chain, so they are flagged even when
        // the address already has an error. Only null fails; 0.0 passes.
        latitude.value ?: run { latitude.errorText.value = textProvider.invalidLatitude }
        longitude.value ?: run { longitude.errorText.value = textProvider.invalidLongitude }
    }

    lateinit var abort: IMvvmCommand

    /**
     * These are the two-letter codes that doValidate accepts for country.value.
     */
    val enabledCountries: MutableList<String> = Companion.enabledCountries()
    val countryMap: MutableMap<String, CountryDto> = Companion.countryMap()

    companion object {
        // The LinkedHashMap keeps CountryHelper's order. A repeated code replaces the earlier
        // entry's value but keeps its first position. The address and city flags both come from
        // isAddressRequired.
        private fun countryMap():MutableMap<String, CountryDto> {
            val countries: MutableMap<String, CountryDto> = LinkedHashMap()
            for(country in CountryHelper.enabledCountries()) {
                val code = CountryHelper.run { country.twoLettersCode() }
                val countryDto = CountryDto()
                countryDto.code = code
                countryDto.displayName = country.toString()
                countryDto.enteringAddressEnabled = CountryHelper.run { country.isAddressRequired() }
                countryDto.enteringCityEnabled = CountryHelper.run { country.isAddressRequired() }
                countries[code] = countryDto
            }
            return countries
        }
        private fun enabledCountries() = CountryHelper.enabledCountries().map{ CountryHelper.run { it.twoLettersCode() } }.toMutableList()
    }
}
