/*
 * Passes PacmanAsyncOperationBase the Holiday item with value 1.0, without the PlantData handling
 * that the holiday-off operation adds.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.domain.models.eOperationId

class PacmanTurnHolidayOnAsyncOperation(appState: AppStateSnapshot) : PacmanAsyncOperationBase(appState, eOperationId.PacmanTurnHolidayOn, eDataItemId.Holiday, 1.0)
