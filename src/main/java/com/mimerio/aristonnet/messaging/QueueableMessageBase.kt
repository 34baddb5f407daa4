/*
 * Base for queueable messages that builds an id from the timestamp, the trimmed sender and the
 * subclass's identity fields.
 */
package com.mimerio.aristonnet.messaging

import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.messaging.interfaces.IQueueableMessage
import kotlinx.datetime.LocalDateTime

abstract class QueueableMessageBase(
    timestamp: LocalDateTime,
    sender: String,
) : IQueueableMessage {
    protected var mTimestamp = timestamp
    private val mSender = sender.trim()
    /**
     * The id is built on first access and then stays fixed, even if a subclass later reassigns
     * mTimestamp.
     */
    private val mId: Lazy<String> = lazy { createId() }

    override val timestamp: LocalDateTime
        get() = mTimestamp

    override val sender: String
        get() = this.mSender

    override val id: String
        get() = mId.value

    private fun createId(): String {
        val builder = StringBuilder()
        builder.append(DateHelper.toInt64(mTimestamp))
        builder.append("|")
        builder.append(mSender)
        val identityFields = doSerializeIdentityFields()
        // The separator and identity part are added only when non-blank: timestamp value T with
        // sender " bob " gives "T|bob", and fields "7" give "T|bob|7".
        if (!identityFields.trim().isBlank()) {
            builder.append("|")
            builder.append(identityFields)
        }
        return builder.toString()
    }

    /**
     * Serialize the string representation of all identity fields (omit TimeStamp and Sender,
     * because they are already added to the id)
     */
    protected abstract fun doSerializeIdentityFields(): String

    public override abstract fun clone(): IQueueableMessage

}
