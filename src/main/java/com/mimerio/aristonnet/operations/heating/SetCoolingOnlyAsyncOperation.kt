/*
 * Declares the plant-mode operation that switches the plant to cooling-only mode. All of its work
 * is inherited from SetPlantModeAsyncOperationBase.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.SetPlantModeAsyncOperationBase

/**
 * The resync factory is passed through unchanged and may be null.
 */
class SetCoolingOnlyAsyncOperation(appState: AppStateSnapshot, resyncOperationFactory: ((AppStateSnapshot) -> AsyncOperationBase)? = null) : SetPlantModeAsyncOperationBase(appState, ePlantMode.CoolingOnly, resyncOperationFactory)
