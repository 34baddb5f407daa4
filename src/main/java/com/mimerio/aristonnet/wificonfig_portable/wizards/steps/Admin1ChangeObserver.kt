/*
 * Resets the dependent location choices whenever admin1 changes. It keeps admin2, city and address
 * consistent with the new choice. On each admin1 emission the admin2 and city selections and lists
 * are cleared, and visibility is recomputed from the current admin1.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantDataStepModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class Admin1ChangeObserver(private val model: EnterPlantDataStepModel?) {
    /**
     * With a null model nothing is collected. collectLatest suspends until the flow ends, and it
     * restarts the block if admin1 changes mid-run.
     */
    suspend operator fun invoke(scope: CoroutineScope) = model?.admin1?.mutableFlow?.collectLatest {
        model.admin2.value = null
        model.admin2List.value = emptyList()

        model.city.value = null
        model.cityList.value = emptyList()

        model.admin1.value.let {
            when (it) {
                null -> {
                    model.admin2Visible.value = false
                    model.cityVisible.value = false
                    model.addressVisible.value = false
                }

                else -> {
                    // A selected admin1 shows admin2 only when hasChildren is true; city stays
                    // hidden.
                    model.admin2Visible.value = (model.admin1.value?.hasChildren == true)
                }
            }
        }
    }
}
