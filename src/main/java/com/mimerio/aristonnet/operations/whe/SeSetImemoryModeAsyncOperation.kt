/*
 * Operation that sets the Se plant to Imemory mode through SeSetModeAsyncOperationBase.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eSePlantMode

class SeSetImemoryModeAsyncOperation(appState: AppStateSnapshot) : SeSetModeAsyncOperationBase(appState, eSePlantMode.Imemory)
