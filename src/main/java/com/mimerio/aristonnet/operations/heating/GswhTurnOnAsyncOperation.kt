/*
 * Unlike the fixed variants, the caller supplies the comfort function and the operation mode. Both
 * enum arguments are converted to their ordinal as a Double before they reach the base operation
 * under the GswhTurnOn id.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eGswhComfortFunc
import com.mimerio.aristonnet.data.local.models.eGswhOpMode
import com.mimerio.aristonnet.domain.models.eOperationId

class GswhTurnOnAsyncOperation(appState: AppStateSnapshot, gswhModeComfort: eGswhComfortFunc, gswhOpMode : eGswhOpMode) : GswhAsyncOperationBase(appState,
    eOperationId.GswhTurnOn,
    eDataItemId.GswhComfortFunc, gswhModeComfort.ordinal.toDouble(),
    eDataItemId.GswhOpMode, gswhOpMode.ordinal.toDouble()
)
