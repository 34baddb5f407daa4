/*
 * Same operation for switching the DHW mode On, fully inherited from the base class.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eBsbDhwMode

class SetBsbDhwOnAsyncOperation(appState: AppStateSnapshot) :
    SetBsbDhwModeAsyncOperationBase(appState, eBsbDhwMode.On)
