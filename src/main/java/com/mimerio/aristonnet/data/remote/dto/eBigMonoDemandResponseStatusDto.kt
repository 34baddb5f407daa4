package com.mimerio.aristonnet.data.remote.dto

/**
 * Demand response status enum
 */
enum class eBigMonoDemandResponseStatusDto {
    /**
     * Demand response opt out
     */
    OptedOut,

    /**
     * Demand response normal status
     */
    Normal,

    /**
     * Demand response charge event
     */
    Charge,

    /**
     * Demand response full charge event
     */
    FullCharge,

    /**
     * Demand response light shedding event
     */
    LightShedding,

    /**
     * Demand response deep shedding event
     */
    DeepShedding,

    /**
     * Demand response full shedding event
     */
    FullShedding,


}
