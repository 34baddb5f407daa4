/*
 * Operation that turns the current BSB zone Off, relying entirely on the shared base.
 */
package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eBsbZoneMode

class SetBsbZoneOffAsyncOperation(appState: AppStateSnapshot) : SetBsbZoneModeAsyncOperationBase(appState, eBsbZoneMode.Off)
