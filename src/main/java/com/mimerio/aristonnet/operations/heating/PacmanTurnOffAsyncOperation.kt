/*
 * Passes PacmanAsyncOperationBase the DhwMode item with eDhwMode.Disabled's numeric value
 * converted to Double, under the PacmanTurnOff operation id.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eDhwMode
import com.mimerio.aristonnet.domain.models.eOperationId

class PacmanTurnOffAsyncOperation(appState: AppStateSnapshot) : PacmanAsyncOperationBase(appState, eOperationId.PacmanTurnOff, eDataItemId.DhwMode, eDhwMode.Disabled.value.toDouble()) {
}
