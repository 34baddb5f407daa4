/*
 * Operation that switches the plant to Program mode through the shared mode-change base.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eSePlantMode

class SeSetProgramModeAsyncOperation(appState: AppStateSnapshot) : SeSetModeAsyncOperationBase(appState, eSePlantMode.Program)
