/*
 * Pairs an optional header string with an optional MessageBase body.
 */
package com.mimerio.aristonnet.messaging.interfaces

import com.mimerio.aristonnet.messaging.MessageBase

interface IMessageEnvelope {
    val header: String?
    val body: MessageBase?
}
