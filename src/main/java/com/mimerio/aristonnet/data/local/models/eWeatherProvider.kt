/*
 * Weather data sources whose code is a Byte rather than an Int, with None as 0.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eWeatherProvider(override val value: Byte) : EnumWithValue {
    None(0),
    OpenWeatherMap(1),
    WeatherUnderground(2)
}
