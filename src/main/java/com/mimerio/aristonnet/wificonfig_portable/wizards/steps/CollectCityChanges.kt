/*
 * Collects the model's city flow and, on each emitted value, recomputes whether the address
 * section is visible.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantDataStepModel
import kotlinx.coroutines.flow.collectLatest

internal suspend inline fun collectCityChanges(model: EnterPlantDataStepModel?) {
    // The city value is passed on, but updateAddressVisibility reads only the selected country. A
    // null model, city or flow returns at once.
    model?.city?.mutableFlow?.collectLatest { updateAddressVisibility(model, it) }
}
