/*
 * Serializable API response whose enabled flag falls back to false when absent.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
class HemTouEnabledResponseDto : ApiResponseDto() {
    var enabled: Boolean = false
}
