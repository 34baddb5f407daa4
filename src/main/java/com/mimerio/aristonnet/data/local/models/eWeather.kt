/*
 * Weather conditions with integer codes through EnumWithValue; daytime entries run from 0 to 8 and
 * each has a night counterpart.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eWeather(override val value: Int): EnumWithValue {
    Unavailable(0),
    Clear(1),
    Variable(2),
    Cloudy(3),
    Rainy(4),
    Rainstorm(5),
    Snow(6),
    Fog(7),
    Windy(8),
    /**
     * Each night code is the day code plus 128, e.g. Rainy 4 becomes RainyByNight 132.
     */
    UnavailableByNight(128),
    ClearByNight(129),
    VariableByNight(130),
    CloudyByNight(131),
    RainyByNight(132),
    RainstormByNight(133),
    SnowByNight(134),
    FogByNight(135),
    WindyByNight(136),
    Invalid(137);
}
