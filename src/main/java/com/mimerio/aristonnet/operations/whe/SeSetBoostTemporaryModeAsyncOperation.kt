/*
 * Operation that sets the Se plant to BoostTemporary mode. It can optionally pass the previous
 * mode to the base, and it delays its own run once enqueued.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eSePlantMode
import com.mimerio.aristonnet.operations.AsyncOperationHelper

class SeSetBoostTemporaryModeAsyncOperation : SeSetModeAsyncOperationBase
{
    constructor(
        appState: AppStateSnapshot
    ) : super(appState, eSePlantMode.BoostTemporary)

    constructor(appState: AppStateSnapshot, prevMode: eSePlantMode)
        : super(appState, eSePlantMode.BoostTemporary, prevMode)

    override fun onAfterEnqueue()
    {
        super.onAfterEnqueue()

        // Runs after the base hook and delays the run by 5000 + 1000 = 6000 ms.
        val delayInMillisec: Int = 5000 + 1000
        AsyncOperationHelper.withRunDelay(this, delayInMillisec)
    }
}
