/*
 * Fixes the SLP mode operation to program, which also lets the base class raise comfort to the
 * economy temperature.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eSlpManualOrProgram

class SetSlpModeProgramAsyncOperation(
        appState: AppStateSnapshot
) : SetSlpModeAsyncOperationBase(appState, eSlpManualOrProgram.Program)
