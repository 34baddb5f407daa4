/*
 * Sets the plant to summer mode by passing ePlantMode.Summer to the shared plant-mode operation,
 * together with an optional factory, null by default, handed on unchanged to the base class.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.SetPlantModeAsyncOperationBase

class SetSummerAsyncOperation(
        appState: AppStateSnapshot,
        resyncOperationFactory: ((AppStateSnapshot) -> AsyncOperationBase?)? = null
) : SetPlantModeAsyncOperationBase(appState, ePlantMode.Summer, resyncOperationFactory)
