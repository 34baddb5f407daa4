/*
 * Holds a serializable pair: a Double emission constant and an Int date.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class CZ(
    val emission_constant: Double,
    val date: Int
)
