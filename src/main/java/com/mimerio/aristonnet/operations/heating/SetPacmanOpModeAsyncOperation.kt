/*
 * Queues a Pacman operation on the plant-mode item, sending the requested mode as a number.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.domain.models.eOperationId

class SetPacmanOpModeAsyncOperation(appState: AppStateSnapshot, mode: ePlantMode) :
    PacmanAsyncOperationBase(appState, eOperationId.PacmanSetOpMode, eDataItemId.PlantMode,
        getValueFromPlantMode(mode)
    ) {

    companion object {

        fun getValueFromPlantMode(plantMode: ePlantMode): Double {
            // Converting to Int first drops any fractional part before the value is widened to the
            // Double the base class takes.
            val value: Int = plantMode.value.toInt()

            return value.toDouble()
        }
    }
}
