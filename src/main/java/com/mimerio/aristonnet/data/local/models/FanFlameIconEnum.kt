/*
 * Names four icon states: none, flame, fan heating and fan cooling.
 */
package com.mimerio.aristonnet.data.local.models

enum class FanFlameIconEnum {
    None,
    Flame,
    FanHeating,
    FanCooling
}
