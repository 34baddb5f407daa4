/*
 * Enum without values, so only its name or ordinal identifies each of its nine states.
 */
package com.mimerio.aristonnet.data.remote.dto

enum class eHemTouStateDto {
    DisableNeverConfigured,
    DisabledConfigured,
    Normal,
    LoadUp,
    AdvLoadUp,
    LightShed,
    DeepShed,
    FullShed,
    Paused,
}
