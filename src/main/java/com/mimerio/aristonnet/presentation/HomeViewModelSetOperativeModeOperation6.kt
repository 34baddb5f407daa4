/*
 * Given a snapshot, creates and returns a fresh ReloadHomeDataAsyncOperation built from it, typed
 * as AsyncOperationBase.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.heating.ReloadHomeDataAsyncOperation

internal object HomeViewModelSetOperativeModeOperation6 : (AppStateSnapshot) -> AsyncOperationBase {
    override fun invoke(state: AppStateSnapshot): AsyncOperationBase {
        return ReloadHomeDataAsyncOperation(state)
    }
}
