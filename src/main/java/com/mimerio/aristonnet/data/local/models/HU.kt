/*
 * Serializable record with the same two fields as HR: emission_constant and date.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class HU(
    val emission_constant: Double,
    val date: Int
)
