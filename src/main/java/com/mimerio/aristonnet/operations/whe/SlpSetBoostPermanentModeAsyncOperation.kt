/*
 * Switches the plant to permanent boost by passing eSePlantMode.BoostPermanent to the shared
 * mode-setting base operation.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eSePlantMode

internal class SlpSetBoostPermanentModeAsyncOperation(appState: AppStateSnapshot): SeSetModeAsyncOperationBase(appState, eSePlantMode.BoostPermanent)
{
}
