/*
 * Parses a JSON string into a MessageBase; the nullable result lets implementations signal
 * failure.
 */
package com.mimerio.aristonnet.helpers.interfaces

import com.mimerio.aristonnet.messaging.MessageBase

interface IMessageParser {
    fun tryParse(jsonString : String) : MessageBase?
}
