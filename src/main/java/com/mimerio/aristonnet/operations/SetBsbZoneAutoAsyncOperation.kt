/*
 * Operation that sets the current BSB zone to Auto mode through the shared base.
 */
package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eBsbZoneMode

class SetBsbZoneAutoAsyncOperation(appState: AppStateSnapshot) : SetBsbZoneModeAsyncOperationBase(appState, eBsbZoneMode.Auto)
