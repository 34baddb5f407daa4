package com.mimerio.aristonnet.android.ui.fragment

import android.os.Message

/**
 * A handler class for received messages within the [BsbHomeZoneFragment].
 *
 * This class is responsible for handling messages received by the fragment and delegating
 * them to the fragment's `onMessageReceived` method for further processing.
 *
 * @param fragment An instance of [BsbHomeZoneFragment] used for processing received messages.
 */
class MessageReceivedHandler(private val fragment : BsbHomeZoneFragment) : (Message) -> Unit {

    /**
     * As a (Message) -> Unit, this object works wherever a plain callback is expected; every
     * message is forwarded unfiltered.
     */
    override fun invoke(message: Message) {
        // Delegate message processing to the onMessageReceived method of the fragment
        fragment.onMessageReceived(message)
    }
}
