/*
 * Serializable opt-out status holding a nullable code and a message that defaults to empty.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
class DrTvOptOutStatusDto
{
    var statusCode: Int? = null
    var message: String = ""
}
