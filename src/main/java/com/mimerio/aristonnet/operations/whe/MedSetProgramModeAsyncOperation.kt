/*
 * Sets the plant to Program mode, with all behaviour inherited from the mode-setting base
 * operation.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eMedPlantMode

class MedSetProgramModeAsyncOperation(appState: AppStateSnapshot)
    : MedSetModeAsyncOperationBase(appState, eMedPlantMode.Program)
