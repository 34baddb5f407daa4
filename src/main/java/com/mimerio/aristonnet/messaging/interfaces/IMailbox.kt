/*
 * Contract for a named mailbox that exposes its messages and their count, and lets handlers for
 * received messages be added or removed.
 */
package com.mimerio.aristonnet.messaging.interfaces

interface IMailbox<TMessage : IQueueableMessage> {
    val name: String

    val messages: List<TMessage>

    val messageCount: Int

    fun addMessageReceived(handler: (TMessage) -> Unit)

    fun removeMessageReceived(handler: (TMessage) -> Unit)
}
