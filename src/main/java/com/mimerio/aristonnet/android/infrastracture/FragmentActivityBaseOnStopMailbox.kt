/*
 * Forwards each GwCommunicationErrorEvent it receives to handleMailboxMessageReceived on the
 * stored activity, adapting that call to a Function1.
 */
package com.mimerio.aristonnet.android.infrastracture

import com.mimerio.aristonnet.core_portable.GwCommunicationErrorEvent

private class FragmentActivityBaseOnStopMailbox(
    private val activity: FragmentActivityBase
) : Function1<GwCommunicationErrorEvent, Unit> {
    override fun invoke(p1: GwCommunicationErrorEvent) {
        activity.handleMailboxMessageReceived(p1)
    }
}
