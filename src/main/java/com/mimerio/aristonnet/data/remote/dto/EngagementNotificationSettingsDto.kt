/*
 * Serializable engagement push preference that stays null unless a value is supplied.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
class EngagementNotificationSettingsDto
{
    var notifyEngagementByPush: Boolean? = null
}
