/*
 * Queues a DHW mode change to eDhwMode.AlwaysActive through SetDhwModeAsyncOperationBase.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eDhwMode

class SetDhwManualAsyncOperation(appState: AppStateSnapshot)
    : SetDhwModeAsyncOperationBase(appState, eDhwMode.AlwaysActive)
