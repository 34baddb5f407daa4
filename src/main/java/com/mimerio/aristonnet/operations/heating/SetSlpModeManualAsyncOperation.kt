/*
 * Fixes the SLP mode operation to manual; all queueing, local update and request logic comes from
 * the base class.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eSlpManualOrProgram

class SetSlpModeManualAsyncOperation(
        appState: AppStateSnapshot
) : SetSlpModeAsyncOperationBase(appState, eSlpManualOrProgram.Manual)
