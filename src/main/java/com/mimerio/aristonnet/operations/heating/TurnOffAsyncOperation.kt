/*
 * Turns the plant off by giving the base class the Off plant mode, with an optional factory for a
 * follow-up resync operation.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.SetPlantModeAsyncOperationBase

class TurnOffAsyncOperation(
    appState: AppStateSnapshot,
    resyncOperationFactory: ((AppStateSnapshot) -> AsyncOperationBase)? = null
) : SetPlantModeAsyncOperationBase(appState, ePlantMode.Off, resyncOperationFactory)
