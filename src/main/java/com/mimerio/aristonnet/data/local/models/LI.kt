/*
 * Serializable record holding a Double emission_constant and an Int date.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class LI(
    val emission_constant: Double,
    val date: Int
) {
}
