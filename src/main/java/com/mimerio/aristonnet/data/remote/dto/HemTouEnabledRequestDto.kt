/*
 * Serializable request body carrying one enabled flag, defaulting to false.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
class HemTouEnabledRequestDto {
    var enabled: Boolean = false
}
