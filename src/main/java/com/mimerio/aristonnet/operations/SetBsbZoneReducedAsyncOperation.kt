/*
 * Sets a BSB zone to Reduced mode by passing that fixed mode to the shared base operation.
 */
package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eBsbZoneMode

class SetBsbZoneReducedAsyncOperation(appState: AppStateSnapshot) :
    SetBsbZoneModeAsyncOperationBase(appState, eBsbZoneMode.Reduced)
