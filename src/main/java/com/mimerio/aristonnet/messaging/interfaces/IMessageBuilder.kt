/*
 * Contract for objects that produce a MessageBase through toMessage.
 */
package com.mimerio.aristonnet.messaging.interfaces

import com.mimerio.aristonnet.messaging.MessageBase

interface IMessageBuilder {
    fun toMessage(): MessageBase
}
