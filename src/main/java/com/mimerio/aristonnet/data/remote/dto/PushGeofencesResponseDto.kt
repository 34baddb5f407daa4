/*
 * Decodes a geofence push response, where a missing unsubscribeList field becomes an empty list.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PushGeofencesResponseDto(
    val unsubscribeList: List<String> = emptyList()
)
