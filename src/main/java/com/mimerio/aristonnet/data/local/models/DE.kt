/*
 * Serializable record pairing a Double emission constant with an Int date, keyed by these property
 * names.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class DE(
    val emission_constant: Double,
    val date: Int
)
