/*
 * Sets the comfort function to AlwaysActive and the operation mode to IMemory in one operation.
 * Each enum is passed to the base as its ordinal converted to Double, so reordering either enum
 * changes these values.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eGswhComfortFunc
import com.mimerio.aristonnet.data.local.models.eGswhOpMode
import com.mimerio.aristonnet.domain.models.eOperationId

class GswhTurnIMemoryOnAsyncOperation(appState: AppStateSnapshot) : GswhAsyncOperationBase(appState,
    eOperationId.GswhTurnIMemoryOn,
    eDataItemId.GswhComfortFunc, eGswhComfortFunc.AlwaysActive.ordinal.toDouble(),
    eDataItemId.GswhOpMode, eGswhOpMode.IMemory.ordinal.toDouble()
)
