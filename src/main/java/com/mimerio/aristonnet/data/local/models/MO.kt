/*
 * Holds a serializable pair of an emission constant and an integer date.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class MO (
        val emission_constant: Double,
        val date: Int
)
