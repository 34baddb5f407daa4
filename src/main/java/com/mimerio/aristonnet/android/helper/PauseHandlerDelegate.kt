/*
 * Adapts PauseHandlerBase to lambdas. Processing goes to processCallback. While paused, the
 * optional storeCallback decides which messages are queued; without it, every message is stored.
 */
package com.mimerio.aristonnet.android.helper

import android.os.Message

class PauseHandlerDelegate(private val processCallback: (Message) -> Unit, private val storeCallback: ((Message) -> Boolean)? = null) : PauseHandlerBase() {

    override fun processMessage(message: Message) {
        processCallback(message)
    }

    override fun canStoreMessage(message: Message): Boolean {
        val callback = storeCallback
        return if (callback != null) callback(message) else super.canStoreMessage(message)
    }
}
