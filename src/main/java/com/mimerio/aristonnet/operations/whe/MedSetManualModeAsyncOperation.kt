/*
 * Binds the shared mode-setting operation to Manual; all behaviour comes from
 * MedSetModeAsyncOperationBase.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eMedPlantMode

class MedSetManualModeAsyncOperation(appState: AppStateSnapshot) :
    MedSetModeAsyncOperationBase(appState, eMedPlantMode.Manual)
