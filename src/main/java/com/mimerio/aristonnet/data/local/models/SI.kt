/*
 * Mutable serializable record pairing a Double emission constant with an Int date.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class SI(
    var emission_constant: Double,
    var date: Int,
)
