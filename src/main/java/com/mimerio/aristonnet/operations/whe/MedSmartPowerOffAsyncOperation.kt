/*
 * Switches the Med plant to SmartOffGSWH mode through the shared mode-setting operation base.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eMedPlantMode

class MedSmartPowerOffAsyncOperation(appState: AppStateSnapshot) : MedSetModeAsyncOperationBase(
    appState, eMedPlantMode.SmartOffGSWH) {
}
