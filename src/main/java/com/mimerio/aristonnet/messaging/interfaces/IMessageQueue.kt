/*
 * Contract for a queue that routes messages into named mailboxes, with immediate and delayed
 * enqueueing and clearing.
 */
package com.mimerio.aristonnet.messaging.interfaces

interface IMessageQueue<TMessage : IQueueableMessage> {
    val mailboxes: List<IMailbox<TMessage>>

    fun mailbox(name: String): IMailbox<TMessage>?

    fun addMailbox(name: String): IMessageQueue<TMessage>

    fun tryEnqueue(msg: TMessage): Boolean

    fun tryEnqueueDelayed(msg: TMessage, delay: Int)

    fun clear()
}
