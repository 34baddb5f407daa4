/*
 * Switches zero-cold-water mode to ModeSelf, using only the shared logic in
 * SetZcwModeAsyncOperationBase.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eZeroColdWaterMode

internal class SetZcwSelfAsyncOperation(appState: AppStateSnapshot) :
    SetZcwModeAsyncOperationBase(appState, eZeroColdWaterMode.ModeSelf)
