/*
 * Serializable record pairing a Double emission constant with an Int date, with the same shape as
 * DE.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class DK(
    val emission_constant: Double,
    val date: Int
)
