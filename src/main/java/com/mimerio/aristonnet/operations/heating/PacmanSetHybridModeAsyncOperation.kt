/*
 * Passes PacmanAsyncOperationBase the HybridTankChargeMode item and the caller's value, under the
 * PacmanSetHybridMode operation id.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.domain.models.eOperationId

class PacmanSetHybridModeAsyncOperation(appState: AppStateSnapshot, value: Double) : PacmanAsyncOperationBase(appState, eOperationId.PacmanSetHybridMode, eDataItemId.HybridTankChargeMode, value) {
}
