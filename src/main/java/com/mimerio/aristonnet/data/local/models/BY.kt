/*
 * Carries a double emission constant paired with an integer date.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class BY(
    val emission_constant: Double,
    val date: Int
)
