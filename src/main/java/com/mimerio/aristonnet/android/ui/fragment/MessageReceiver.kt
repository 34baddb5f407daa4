/*
 * Function object that hands every received Message to the fragment's onMessageReceived.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.os.Message

internal class MessageReceiver(private val fragment: HomeZoneFragment) : (Message) -> Unit {
    override fun invoke(message: Message) {
        fragment.onMessageReceived(message)
    }
}
