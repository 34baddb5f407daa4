/*
 * Pairs a double emission constant with an integer date value.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class BG(
    val emission_constant: Double,
    val date: Int
)
