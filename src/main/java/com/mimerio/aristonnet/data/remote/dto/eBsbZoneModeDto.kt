package com.mimerio.aristonnet.data.remote.dto

/**
 * Bosh zone mode.
 */
enum class eBsbZoneModeDto {
    /**
     * Off.
     */
    Off,

    /**
     * Auto.
     */
    Auto,

    /**
     * Reduced.
     */
    Reduced,

    /**
     * Comfort.
     */
    Comfort,

    /**
     * Invalid.
     */
    Invalid
}
