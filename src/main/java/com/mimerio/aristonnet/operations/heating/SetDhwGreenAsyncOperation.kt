/*
 * Queues a DHW mode change to eDhwMode.Green through SetDhwModeAsyncOperationBase.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eDhwMode

class SetDhwGreenAsyncOperation(appState: AppStateSnapshot) :
    SetDhwModeAsyncOperationBase(appState, eDhwMode.Green)
