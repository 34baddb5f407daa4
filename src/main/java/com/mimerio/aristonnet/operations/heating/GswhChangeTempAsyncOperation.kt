/*
 * Changes the comfort temperature by running the shared one-item data-item operation with
 * GswhTcomfort set to the given value, under the PacmanChangeTemp operation id.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.domain.models.eOperationId

class GswhChangeTempAsyncOperation(
    appState: AppStateSnapshot,
    temperature: Double
) : GswhAsyncOperationBase(
    appState = appState,
    operationId = eOperationId.PacmanChangeTemp,
    firstDataItemId = eDataItemId.GswhTcomfort,
    firstValue = temperature
)
