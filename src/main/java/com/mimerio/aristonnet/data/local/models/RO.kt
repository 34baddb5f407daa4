/*
 * Serializable record pairing a double emission constant with an integer date.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class RO(
    val emission_constant : Double,
    val date: Int
)
