/*
 * Holds a Double emission constant and an Int date.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

/**
 * Decoding fails if either field is missing, because neither has a default.
 */
@Serializable
data class CN(
    val emission_constant: Double,
    val date: Int
)
