/*
 * Adapts a BlockingErrorEvent callback into a Function1 that hands each event to the activity's
 * blocking-error handler unchanged.
 */
package com.mimerio.aristonnet.android.infrastracture

import com.mimerio.aristonnet.core_portable.BlockingErrorEvent

internal class FragmentActivityBaseOnStartBlockingError(
        private val activity: FragmentActivityBase
    ) : Function1<BlockingErrorEvent, Unit> {
    override fun invoke(p1: BlockingErrorEvent) {
        activity.handleBlockingErrorMailboxMessageReceived(p1)
    }
}
