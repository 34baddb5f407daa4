/*
 * Serializable record of emission constant and date, both mutable through var properties.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class RU (
    var emission_constant : Double,
    var date: Int
)
