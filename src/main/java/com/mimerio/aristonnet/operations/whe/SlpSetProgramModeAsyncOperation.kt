/*
 * Fixes the plant-mode switch to Program, which maps to SetSlpProgramMode.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eSlpPlantMode

class SlpSetProgramModeAsyncOperation(
    appState: AppStateSnapshot
) : SlpSetModeAsyncOperationBase(appState, eSlpPlantMode.Program)
