/*
 * Operation that sets the DHW mode to Off, with all behaviour coming from the base class.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eBsbDhwMode

class SetBsbDhwOffAsyncOperation(appState: AppStateSnapshot) :
    SetBsbDhwModeAsyncOperationBase(appState, eBsbDhwMode.Off)
