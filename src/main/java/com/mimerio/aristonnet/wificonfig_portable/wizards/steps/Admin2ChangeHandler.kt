/*
 * Clears the city selection and list after an admin2 change. It then shows or hides the city and
 * address fields based on whether admin2 is now set.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.geonames.GeonamesItem
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantDataStepModel

internal class Admin2ChangeHandler(private val model: EnterPlantDataStepModel) {
    suspend operator fun invoke(item: GeonamesItem?) {
        model.city.value = null
        model.cityList.value = emptyList()

        model.admin2.value.let {
            when (it) {
                null -> {
                    model.cityVisible.value = false
                    model.addressVisible.value = false
                }

                else -> {
                    // City visibility follows the country's enteringCityEnabled flag, not admin2's
                    // data; a null country or null flag hides it.
                    model.cityVisible.value = (model.country.value?.enteringCityEnabled == true)
                }
            }
        }
    }
}
