/*
 * Sets the Med plant to the ProgAutoGSWH mode and leaves all behaviour to the base class.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eMedPlantMode

class MedAutomaticModeAsyncOperation(
    appState: AppStateSnapshot
) : MedSetModeAsyncOperationBase(appState, eMedPlantMode.ProgAutoGSWH) {
}
