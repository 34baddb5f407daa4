package com.mimerio.aristonnet.data.remote.dto

/**
 * DHW mode
 */
enum class eDhwModeDto {
    /**
     * Disabled
     */
    Disabled,

    /**
     * Time based
     */
    TimeBased,

    /**
     * Always active
     */
    AlwaysActive,

    /**
     * Time based - peak hours
     */
    HcHp,

    /**
     *Time based - peak hours & 40 degree comfort temperature
     */
    HcHp40,

    /**
     * Green
     */
    Green
}
