/*
 * Turns holiday mode on by giving the Holiday data item and the value 1.0 to the shared base
 * operation.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.domain.models.eOperationId

class GswhTurnHolidayOnAsyncOperation(appState: AppStateSnapshot) : GswhAsyncOperationBase(appState, eOperationId.GswhTurnHolidayOn, eDataItemId.Holiday, 1.0)
