/*
 * Selects the TimeBased comfort function and sets the operation mode to Manual. Both are passed to
 * the base as enum ordinals converted to Double under the GswhTurnProgOn id.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eGswhComfortFunc
import com.mimerio.aristonnet.data.local.models.eGswhOpMode
import com.mimerio.aristonnet.domain.models.eOperationId

class GswhTurnProgOnAsyncOperation(appState: AppStateSnapshot) : GswhAsyncOperationBase(appState,
    eOperationId.GswhTurnProgOn,
    eDataItemId.GswhComfortFunc, eGswhComfortFunc.TimeBased.ordinal.toDouble(),
    eDataItemId.GswhOpMode, eGswhOpMode.Manual.ordinal.toDouble()
)
