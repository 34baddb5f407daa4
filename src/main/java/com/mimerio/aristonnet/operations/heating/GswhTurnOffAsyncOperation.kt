/*
 * Sets only the comfort function item, to the Disabled ordinal as a Double. Unlike the turn-on
 * operations here, it passes no operation mode value.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eGswhComfortFunc
import com.mimerio.aristonnet.domain.models.eOperationId

class GswhTurnOffAsyncOperation(appState: AppStateSnapshot) : GswhAsyncOperationBase(appState,
    eOperationId.GswhTurnOff,
    eDataItemId.GswhComfortFunc, eGswhComfortFunc.Disabled.ordinal.toDouble()
)
