/*
 * Serializable emission constant paired with an integer date, keyed by these property names.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
data class TR(var emission_constant:Double, var date:Int)
