/*
 * Holds a Double emission constant with an Int date, serializable via kotlinx.serialization.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class GB(
    val emission_constant: Double,
    val date: Int
)
