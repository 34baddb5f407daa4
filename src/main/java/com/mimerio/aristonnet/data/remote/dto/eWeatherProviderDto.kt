/*
 * Weather provider codes held as Byte values, marked serializable, with no lookup or Invalid
 * fallback.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue

import kotlinx.serialization.Serializable

@Serializable
enum class eWeatherProviderDto(override val value: Byte) : EnumWithValue {
    None(0),
    OpenWeatherMap(1),
    WeatherUnderground(2),
}
