/*
 * Message contract exposing id, timestamp and sender, plus a clone method.
 */
package com.mimerio.aristonnet.messaging.interfaces

import kotlinx.datetime.LocalDateTime

interface IQueueableMessage {
    val id: String

    val timestamp: LocalDateTime

    val sender: String

    fun clone(): IQueueableMessage
}
