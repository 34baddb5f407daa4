/*
 * Serializable record of a Double emission constant and its Int date.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class HK(
    val emission_constant: Double,
    val date: Int
)
