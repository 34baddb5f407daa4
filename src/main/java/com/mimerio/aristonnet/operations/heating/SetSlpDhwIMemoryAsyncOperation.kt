/*
 * Fixes the shared DHW mode operation to the IMemory mode.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eSlpOperMode

class SetSlpDhwIMemoryAsyncOperation(
    appState: AppStateSnapshot
) : SetSlpDhwModeAsyncOperationBase(appState, eSlpOperMode.IMemory)
