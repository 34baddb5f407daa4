/*
 * Combinations of DHW, heating and cooling from None to All, with no explicit codes.
 */
package com.mimerio.aristonnet.data.local.models

enum class ePacmanType {
    None,
    DhwOnly,
    HeatingOnly,
    CoolingOnly,
    HeatingAndDhw,
    CoolingAndDhw,
    HeatingAndCooling,
    All;
}
