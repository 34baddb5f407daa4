/*
 * Serializable scale of pilot learning levels, declared from None up to Good.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
enum class ePilotLearningLevel{
    None,
    Low,
    Medium,
    Good
}
