/*
 * Passes PacmanAsyncOperationBase the DhwMode item with the numeric value of any caller-chosen
 * eDhwMode, converted to Double, under PacmanTurnOn.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eDhwMode
import com.mimerio.aristonnet.domain.models.eOperationId

class PacmanTurnOnAsyncOperation(appState: AppStateSnapshot, mode: eDhwMode) : PacmanAsyncOperationBase(appState, eOperationId.PacmanTurnOn, eDataItemId.DhwMode, mode.value.toDouble()) {
}
