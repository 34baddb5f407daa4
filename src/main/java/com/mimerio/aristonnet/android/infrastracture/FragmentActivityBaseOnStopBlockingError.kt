/*
 * Function1 adapter that passes each BlockingErrorEvent straight to
 * handleBlockingErrorMailboxMessageReceived on the activity it holds.
 */
package com.mimerio.aristonnet.android.infrastracture

import com.mimerio.aristonnet.core_portable.BlockingErrorEvent

internal class FragmentActivityBaseOnStopBlockingError(
        private val activity: FragmentActivityBase
    ) : Function1<BlockingErrorEvent, Unit> {
    override fun invoke(p1: BlockingErrorEvent) {
        activity.handleBlockingErrorMailboxMessageReceived(p1)
    }
}
