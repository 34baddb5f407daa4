/*
 * Same shape as IM: an emission constant and an integer date, serializable with
 * kotlinx.serialization.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class IT(
    val emission_constant: Double,
    val date: Int
)
