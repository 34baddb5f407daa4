/*
 * On receiving a country list, triggers the step's initializeCountry; the list argument itself is
 * not read.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.geonames.CountryItem

internal class CountriesLoadedHandler(private val step: EnterPlantDataStep) {
    suspend operator fun invoke(list: List<CountryItem>) {
        step.initializeCountry()
    }
}
