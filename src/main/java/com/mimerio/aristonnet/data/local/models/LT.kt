/*
 * Serializable pair of a Double emission_constant and an Int date, keyed by property name.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class LT(
    val emission_constant: Double,
    val date: Int

) {
}
