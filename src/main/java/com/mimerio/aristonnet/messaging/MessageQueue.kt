/*
 * Broadcasts messages to named mailboxes and keeps each message only for a set time span.
 * tryEnqueue stores a message by id in a concurrent map, where a duplicate id is rejected, and
 * then hands a clone to every registered mailbox. Each mailbox buffers its copies under a lock
 * until at least one handler is registered, and then drains the whole buffer to a snapshot of the
 * handlers. Every enqueue first purges messages older than the keep span from the map and from all
 * mailboxes.
 */
package com.mimerio.aristonnet.messaging

import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.helpers.ConcurrentMap
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.interfaces.IConcurrentMap
import com.mimerio.aristonnet.messaging.interfaces.IMailbox
import com.mimerio.aristonnet.messaging.interfaces.IMessageQueue
import com.mimerio.aristonnet.messaging.interfaces.IQueueableMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime

public class MessageQueue<TMessage : IQueueableMessage> internal constructor(
    keepMessageFor: TimeSpan
) : MessageQueueBase(), IMessageQueue<TMessage> {

    /**
     * How long a message stays deliverable; mailboxes read it when deciding whether a drained
     * message is still fresh.
     */
    internal val mKeepMessageFor: TimeSpan = keepMessageFor
    /**
     * Messages keyed by id; an entry here makes a repeated id fail in tryEnqueue until that entry
     * is purged or cleared.
     */
    private val mDict: IConcurrentMap<String, TMessage> = ConcurrentMap<String, TMessage>()
    private val mMailboxes: IConcurrentMap<String, MailboxImpl> = ConcurrentMap<String, MailboxImpl>()

    /**
     * Builds a fresh list on every read, so a later addMailbox call does not change a list already
     * returned.
     */
    public override val mailboxes: List<IMailbox<TMessage>> get() {
        val collection = mutableListOf<IMailbox<TMessage>>()
        for (entry in mMailboxes) {
            collection.add(entry.value)
        }
        return collection
    }

    public override fun tryEnqueue(msg: TMessage): Boolean {
        purgeOldMessages()
        LoggerUtils.debug("MessageQueue", "tryEnqueue msg: ${msg}")
        // tryAdd returns false when the id is already stored, and then no mailbox receives the
        // message.
        val enqueued = mDict.tryAdd(msg.id, msg)
        if (enqueued) {
            LoggerUtils.debug("MessageQueue", "tryEnqueue mMailboxes: ${mMailboxes}")
            for (entry in mMailboxes) {
                LoggerUtils.debug("MessageQueue", "tryEnqueue mailbox: ${entry}")
                entry.value.enqueue(msg.clone() as TMessage)
            }
        }
        return enqueued
    }

    /**
     * Fire-and-forget: a new coroutine on the default dispatcher waits delay milliseconds, then
     * calls tryEnqueue and drops its Boolean result, so the caller never learns about a rejected
     * duplicate id.
     */
    public override fun tryEnqueueDelayed(msg: TMessage, delay: Int) {
        CoroutineScope(Dispatchers.Default).launch {
            delay(timeMillis = delay.toLong())
            tryEnqueue(msg)
        }
    }

    private fun purgeOldMessages() {
        // Example: with a five-minute keep span the cutoff is five minutes before now, so a
        // message stamped six minutes ago is removed and one stamped four minutes ago stays.
        val cutoff = DateHelper.subtract(DateHelper.utcNow, mKeepMessageFor)
        // Keys are collected into a list before any removal, so the map is not modified while it
        // is being filtered.
        val keys = mDict.filter { m -> m.value.timestamp < cutoff }.map { i -> i.key }.toList()
        keys.forEach { k -> mDict.tryRemove(k) }
        mMailboxes.forEach { mailbox -> mailbox.value.purgeMessagesOlderThan(cutoff) }
    }

    public override fun addMailbox(name: String): IMessageQueue<TMessage> {
        require(name.isNotBlank()) { "Mailbox name cannot be blank" }
        // The map key is the trimmed name, so " a" and "a" collide, while the mailbox itself keeps
        // the untrimmed name for its sender check.
        if (mMailboxes.tryAdd(name.trim(), MailboxImpl(name, this))) {
            return this
        }
        throw IllegalArgumentException("Another mailbox named \"${name}\" already exists")
    }

    public override fun mailbox(name: String): IMailbox<TMessage>? {
        require(name.isNotBlank()) { "Mailbox name cannot be blank" }
        // Lookup trims the name too, so it matches the keys stored by addMailbox.
        return mMailboxes[name.trim()]
    }


    public override fun clear() {
        mDict.clear()
        mMailboxes.forEach { i ->
            i.value.clear()
        }
    }

    /**
     * Per-subscriber buffer: messages wait here until a handler exists, and are then delivered and
     * removed.
     */
    inner class MailboxImpl internal constructor(
        name: String,
        owner: MessageQueue<TMessage>
    ) : IMailbox<TMessage> {
        private val mName: String
        private val mOwner: MessageQueue<TMessage>
        private val keepMessageFor: TimeSpan
        internal val mQueue: MutableList<TMessage> = mutableListOf()
        private var mHandler: MutableList<(TMessage) -> Unit> = mutableListOf()

        override val name get() = mName

        override val messageCount: Int get() {
            var count = 0
            mQueue.lock {
                count = mQueue.count()
            }
            return count
        }

        public override val messages: List<TMessage> get() {
            var list: List<TMessage> = emptyList()
            mQueue.lock {
                list = mQueue.toList()
            }
            return list
        }

        /**
         * Registering a handler drains everything buffered so far to all current handlers and
         * drops messages whose age has reached the keep span; now is read once, so every drained
         * message is aged against the same instant.
         */
        public override fun addMessageReceived(handler: (msg: TMessage) -> Unit) {
            mHandler.lock { mHandler.add(handler) }
            val now = DateHelper.utcNow
            mQueue.lock {
                var h: List<(TMessage) -> Unit> = emptyList()
                // Handlers are copied under their own lock, so delivery iterates a stable list
                // even if another thread adds or removes a handler.
                mHandler.lock { h = mHandler.toList() }
                while (mQueue.any()) {
                    val msg = mQueue.first()
                    mQueue.removeAt(0)
                    val elapsed = DateHelper.subtract(now, msg.timestamp)
                    if (elapsed < mOwner.mKeepMessageFor) {
                        h.forEach { r -> r(msg) }
                    }
                }
            }
        }

        public override fun removeMessageReceived(handler: (msg: TMessage) -> Unit) {
            mHandler.lock { mHandler.remove(handler) }
        }

        internal fun enqueue(msg: TMessage) {
            // A mailbox never receives a message whose sender equals its own name.
            if (msg.sender == name) {
                return
            }

            mQueue.lock {
                var h: List<(TMessage) -> Unit> = emptyList()
                mHandler.lock { h = mHandler.toList() }
                mQueue.add(msg)
                // With no handlers the message just stays buffered; with handlers the whole
                // buffer, including older waiting messages, is drained in arrival order.
                if (h.any()) {
                    val now = DateHelper.utcNow
                    while (mQueue.any()) {
                        val newMsg = mQueue.first()
                        mQueue.removeAt(0)
                        val elapsed = DateHelper.subtract(now, newMsg.timestamp)
                        // The comparison is strict, so a message whose age equals the keep span is
                        // dropped without delivery.
                        if (elapsed < mOwner.mKeepMessageFor) {
                            h.forEach { r -> r(newMsg) }
                        }
                    }
                }
            }
        }

        /**
         * The owner's purge calls this with the same cutoff it applied to its own map.
         */
        internal fun purgeMessagesOlderThan(dateTime: LocalDateTime) {
            mQueue.lock {
                mQueue.removeAll { m -> m.timestamp < dateTime }
            }
        }

        internal fun clear() {
            mQueue.lock {
                mQueue.clear()
            }
        }

        init {
            mOwner = owner
            keepMessageFor = mOwner.mKeepMessageFor
            mName = name
        }
    }
}
