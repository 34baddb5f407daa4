/*
 * Collects the model's admin2 flow for as long as it emits, passing each value to an
 * Admin2ChangeHandler built for that value.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantDataStepModel
import kotlinx.coroutines.flow.collectLatest

internal suspend inline fun collectAdmin2Changes(model: EnterPlantDataStepModel?) {
    // collectLatest cancels a handler call still running when a newer value arrives. A null model,
    // admin2 or flow returns at once without suspending.
    model?.admin2?.mutableFlow?.collectLatest { Admin2ChangeHandler(model)(it) }
}
