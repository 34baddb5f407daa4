/*
 * Pairs an emission constant with an integer date; both keys are required, having no defaults.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class KZ(
    val emission_constant: Double,
    val date: Int
)
