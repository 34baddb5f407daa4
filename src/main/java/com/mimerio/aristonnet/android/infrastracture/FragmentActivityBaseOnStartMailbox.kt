/*
 * Wraps the activity as a Function1 that forwards every GwCommunicationErrorEvent to its
 * mailbox-message handler.
 */
package com.mimerio.aristonnet.android.infrastracture

import com.mimerio.aristonnet.core_portable.GwCommunicationErrorEvent

private class FragmentActivityBaseOnStartMailbox(
    private val activity: FragmentActivityBase
) : Function1<GwCommunicationErrorEvent, Unit> {
    override fun invoke(p1: GwCommunicationErrorEvent) {
        activity.handleMailboxMessageReceived(p1)
    }
}
