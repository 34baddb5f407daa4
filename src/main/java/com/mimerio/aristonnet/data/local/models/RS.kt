/*
 * Serializable record holding an emission constant and an integer date value.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class RS (
    val emission_constant: Double,
    val date: Int
)
