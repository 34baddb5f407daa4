/*
 * Declares the same two mutable serializable fields as SI, but as a separate type.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class SK(
    var emission_constant: Double,
    var date: Int,
)
