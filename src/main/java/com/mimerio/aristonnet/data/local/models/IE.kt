/*
 * Serializable one-line record holding an emission_constant Double and an Int date.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class IE(val emission_constant: Double, val date:Int)
