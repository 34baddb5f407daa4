/*
 * Sets the model's address visibility from the selected country's enteringAddressEnabled flag.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.geonames.GeonamesItem
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantDataStepModel

internal suspend inline fun updateAddressVisibility(
    model: EnterPlantDataStepModel,
    it: GeonamesItem?
) {
    // The item argument is unused. With no country, or a false or null flag, the comparison with
    // true hides the address.
    model.addressVisible.value = (model.country.value?.enteringAddressEnabled == true)
}
