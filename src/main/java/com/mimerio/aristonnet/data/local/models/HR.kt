/*
 * Serializable record pairing an emission_constant Double with an Int date.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class HR(
    val emission_constant: Double,
    val date: Int
)
