/*
 * Passes PacmanAsyncOperationBase the IsDhwBoost item with value 1.0; the boost-off operation uses
 * 0.0 for the same item.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.domain.models.eOperationId

class PacmanTurnBoostOnAsyncOperation(appState: AppStateSnapshot) : PacmanAsyncOperationBase(appState, eOperationId.PacmanTurnBoostOn, eDataItemId.IsDhwBoost, 1.0) {
}
