/*
 * Passes each received Message on to HomeActivity's _onMessageReceived, so the activity can act as
 * a (Message) -> Unit.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.os.Message

class OnMessageReceivedHandler(private val receiver: HomeActivity) : (Message) -> Unit {

    override operator fun invoke(message: Message) {
        receiver._onMessageReceived(message)
    }
}
