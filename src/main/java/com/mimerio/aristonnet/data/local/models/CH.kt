/*
 * Has the same two fields as CA, kept as a separate type.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

/**
 * The JSON keys match the snake_case property names exactly.
 */
@Serializable
data class CH(
    val emission_constant: Double,
    val date: Int
)
