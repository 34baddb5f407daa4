/*
 * Data class storing emission_constant as a Double with its Int date, serializable by kotlinx.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class LV(
    val emission_constant: Double,
    val date: Int
) {
}
