/*
 * Fixes the SLP mode operation to Disabled, which the base class files under the reduced-mode
 * operation id.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eSlpManualOrProgram

class SetSlpModeReducedAsyncOperation(
        appState: AppStateSnapshot
) : SetSlpModeAsyncOperationBase(appState, eSlpManualOrProgram.Disabled)
