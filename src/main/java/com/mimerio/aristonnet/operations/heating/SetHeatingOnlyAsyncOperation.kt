/*
 * Queues a plant-mode change to HeatingOnly; the behaviour itself comes from the shared plant-mode
 * operation base.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.SetPlantModeAsyncOperationBase

/**
 * The optional resync factory is passed unchanged to the base class.
 */
class SetHeatingOnlyAsyncOperation(appState: AppStateSnapshot, resyncOperationFactory: ((appState: AppStateSnapshot) -> AsyncOperationBase)? = null):
    SetPlantModeAsyncOperationBase(appState, ePlantMode.HeatingOnly, resyncOperationFactory) {
}
