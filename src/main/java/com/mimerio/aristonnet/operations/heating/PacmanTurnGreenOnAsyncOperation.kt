/*
 * Passes PacmanAsyncOperationBase the DhwMode item with eDhwMode.Green's numeric value converted
 * to Double, under the PacmanTurnGreenOn operation id.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eDhwMode
import com.mimerio.aristonnet.domain.models.eOperationId

class PacmanTurnGreenOnAsyncOperation(appState: AppStateSnapshot) : PacmanAsyncOperationBase(appState, eOperationId.PacmanTurnGreenOn, eDataItemId.DhwMode, eDhwMode.Green.value.toDouble()) {
}
