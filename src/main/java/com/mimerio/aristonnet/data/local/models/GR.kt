/*
 * Pairs a Double emission constant with an Int date for kotlinx serialization.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class GR(
    val emission_constant: Double,
    val date: Int
)
