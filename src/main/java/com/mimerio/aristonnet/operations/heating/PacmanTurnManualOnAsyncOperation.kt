/*
 * Passes PacmanAsyncOperationBase the DhwMode item with eDhwMode.AlwaysActive's numeric value
 * converted to Double, under the PacmanTurnManualOn operation id.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eDhwMode
import com.mimerio.aristonnet.domain.models.eOperationId

class PacmanTurnManualOnAsyncOperation(appState: AppStateSnapshot) : PacmanAsyncOperationBase(appState, eOperationId.PacmanTurnManualOn, eDataItemId.DhwMode, eDhwMode.AlwaysActive.value.toDouble()) {
}
