/*
 * Serializable record pairing an emission constant with an integer date.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class FR(val emission_constant: Double, val date: Int)
