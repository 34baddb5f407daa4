/*
 * Serializable record holding an emission constant and its integer date.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class AT(
    val emission_constant: Double,
    val date: Int,
)
