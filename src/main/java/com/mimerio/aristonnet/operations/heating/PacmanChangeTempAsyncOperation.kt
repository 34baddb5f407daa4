/*
 * Changes the DhwTemp data item to the given temperature, using the shared optimistic
 * update-and-undo flow of PacmanAsyncOperationBase.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.domain.models.eOperationId

class PacmanChangeTempAsyncOperation(appState: AppStateSnapshot, temperature: Double)
  : PacmanAsyncOperationBase(appState, eOperationId.PacmanChangeTemp, eDataItemId.DhwTemp, temperature)
