/*
 * Requests the Off zone mode; all queueing and sending behaviour comes from
 * SetZoneModeAsyncOperationBase.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.operations.SetZoneModeAsyncOperationBase

class SetZoneOffAsyncOperation(appState: AppStateSnapshot) : SetZoneModeAsyncOperationBase(appState, eZoneMode.Off) {
}
