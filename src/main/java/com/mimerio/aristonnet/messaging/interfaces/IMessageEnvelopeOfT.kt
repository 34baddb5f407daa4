/*
 * Typed envelope whose optional body is of type T.
 */
package com.mimerio.aristonnet.messaging.interfaces

import com.mimerio.aristonnet.messaging.MessageBase

interface IMessageEnvelopeOfT<T : MessageBase> {
    val header: String?
    val bodyOfT: T?
}
