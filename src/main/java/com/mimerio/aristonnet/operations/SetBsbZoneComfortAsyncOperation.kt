/*
 * Operation that switches the current BSB zone to Comfort mode, with all behaviour inherited from
 * the base.
 */
package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eBsbZoneMode

class SetBsbZoneComfortAsyncOperation(appState: AppStateSnapshot) : SetBsbZoneModeAsyncOperationBase(appState, eBsbZoneMode.Comfort)
