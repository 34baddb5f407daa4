/*
 * Serializable record holding an emission constant alongside an integer date.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class NL(
    val emission_constant: Double,
    val date: Int
)
