/*
 * Passes PacmanAsyncOperationBase the IsDhwBoost item with value 0.0, the counterpart of the
 * boost-on operation's 1.0.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.domain.models.eOperationId

class PacmanTurnBoostOffAsyncOperation(appState: AppStateSnapshot) : PacmanAsyncOperationBase(appState, eOperationId.PacmanTurnBoostOff, eDataItemId.IsDhwBoost, 0.0) {
}
