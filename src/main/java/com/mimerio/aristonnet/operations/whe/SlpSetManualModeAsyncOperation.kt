/*
 * Sets the plant to manual mode by handing eSlpPlantMode.Manual to the shared mode-setting base
 * operation.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eSlpPlantMode

internal class SlpSetManualModeAsyncOperation(appState: AppStateSnapshot): SlpSetModeAsyncOperationBase(appState,
	eSlpPlantMode.Manual)
{
}
