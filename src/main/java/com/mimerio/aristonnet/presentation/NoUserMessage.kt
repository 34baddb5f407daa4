/*
 * Singleton supplier for wherever an optional UserMessage provider is required.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.helpers.UserMessage

// Supplies no user message.
internal object NoUserMessage : () -> UserMessage? {
    override fun invoke(): UserMessage? = null
}
