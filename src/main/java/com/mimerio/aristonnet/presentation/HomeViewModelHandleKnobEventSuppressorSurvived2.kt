/*
 * Maps an app state snapshot to a ReloadHomeDataAsyncOperation. Each call passes the snapshot
 * straight to a newly built operation.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.heating.ReloadHomeDataAsyncOperation

internal object HomeViewModelHandleKnobEventSuppressorSurvived2 :
    (AppStateSnapshot) -> AsyncOperationBase {
    override fun invoke(state: AppStateSnapshot): AsyncOperationBase {
        // Nothing is cached, so two calls give two separate operations.
        return ReloadHomeDataAsyncOperation(state)
    }
}
