/*
 * Pairs a Double emission constant with an Int date.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

/**
 * The generated serializer uses the property names, such as emission_constant, as keys.
 */
@Serializable
data class CA(
        val emission_constant: Double,
        val date: Int
)
