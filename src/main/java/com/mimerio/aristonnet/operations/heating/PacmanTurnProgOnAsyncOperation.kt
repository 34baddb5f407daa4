/*
 * Passes PacmanAsyncOperationBase the DhwMode item with eDhwMode.TimeBased's numeric value
 * converted to Double, under the PacmanTurnProgOn operation id.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eDhwMode
import com.mimerio.aristonnet.domain.models.eOperationId

class PacmanTurnProgOnAsyncOperation(appState: AppStateSnapshot) : PacmanAsyncOperationBase(appState, eOperationId.PacmanTurnProgOn, eDataItemId.DhwMode, eDhwMode.TimeBased.value.toDouble()) {
}
