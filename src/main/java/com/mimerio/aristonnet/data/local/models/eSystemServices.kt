package com.mimerio.aristonnet.data.local.models

/* Enumeration of system services availabilities */
enum class eSystemServices {
    /**
     * Ordinals act as bits Cooling=1, Dhw=2, Ch=4, so ChAndDhw is 6.
     */
    None, Cooling, Dhw, CoolingAndDhw, Ch, ChAndCooling, ChAndDhw, ChDhwAndCooling
}
