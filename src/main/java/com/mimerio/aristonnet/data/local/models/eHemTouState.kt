/*
 * States, from never-configured through shedding levels to paused, with no explicit codes or
 * integer lookup.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
enum class eHemTouState
{
    DisableNeverConfigured,
    DisabledConfigured,
    Normal,
    LoadUp,
    AdvLoadUp,
    LightShed,
    DeepShed,
    FullShed,
    Paused
}
