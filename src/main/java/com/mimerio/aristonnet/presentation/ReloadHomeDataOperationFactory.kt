/*
 * Builds the home-data reload operation for a given app state snapshot.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.heating.ReloadHomeDataAsyncOperation

internal object ReloadHomeDataOperationFactory : (AppStateSnapshot) -> AsyncOperationBase {
    override fun invoke(snapshot: AppStateSnapshot): AsyncOperationBase {
        // Each call returns a new operation bound to the snapshot passed in.
        return ReloadHomeDataAsyncOperation(snapshot)
    }
}
