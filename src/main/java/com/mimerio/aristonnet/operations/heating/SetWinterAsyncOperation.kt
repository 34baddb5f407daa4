/*
 * Sets the plant to winter mode by passing ePlantMode.Winter to SetPlantModeAsyncOperationBase,
 * and forwards the optional resyncOperationFactory unchanged.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.SetPlantModeAsyncOperationBase

internal class SetWinterAsyncOperation(
    appState: AppStateSnapshot,
    resyncOperationFactory: ((AppStateSnapshot) -> AsyncOperationBase)? = null
) : SetPlantModeAsyncOperationBase(
    appState,
    ePlantMode.Winter,
    resyncOperationFactory
)
