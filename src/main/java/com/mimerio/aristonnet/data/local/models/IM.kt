/*
 * Pairs an emission constant with an integer date, serializable through kotlinx.serialization.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class IM(
    val emission_constant: Double,
    val date: Int
)
