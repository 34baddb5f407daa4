/*
 * Selects the IMemory Slp operating mode by passing it to SetSlpDhwModeAsyncOperationBase.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eSlpOperMode

class SetSlpDhwIMemoryAsyncOperation(appState: AppStateSnapshot) :
    SetSlpDhwModeAsyncOperationBase(appState, eSlpOperMode.IMemory)
