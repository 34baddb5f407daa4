/*
 * Holds one emission constant together with its integer date.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class BE(
    val emission_constant: Double,
    val date: Int
)
