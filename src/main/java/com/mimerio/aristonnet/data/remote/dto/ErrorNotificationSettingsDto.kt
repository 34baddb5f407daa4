/*
 * Serializable pair of error notification flags, both off by default; each with method sets one
 * flag and returns the same instance, so calls chain.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
class ErrorNotificationSettingsDto {
    var notifyErrorsByEmail: Boolean = false
    var notifyErrorsByPush: Boolean = false

    fun withByEmail(value: Boolean): ErrorNotificationSettingsDto {
        notifyErrorsByEmail = value
        return this
    }

    fun withByPush(value: Boolean): ErrorNotificationSettingsDto {
        notifyErrorsByPush = value
        return this
    }
}
