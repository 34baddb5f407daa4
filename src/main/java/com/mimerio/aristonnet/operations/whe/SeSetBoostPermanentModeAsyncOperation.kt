/*
 * Operation that sets the Se plant to BoostPermanent mode. All behaviour comes from
 * SeSetModeAsyncOperationBase.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eSePlantMode

class SeSetBoostPermanentModeAsyncOperation(appState: AppStateSnapshot)
    : SeSetModeAsyncOperationBase(appState, eSePlantMode.BoostPermanent)
