/*
 * Lists plant setting identifiers, each with a unique integer code in value running from 1 to 44
 * without gaps, so the next constant added would take 45. Constants that share a name prefix form
 * a group, and a setting's Min and Max entries come directly after it.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class ePlantSettingIdDto(override val value: Int) : EnumWithValue {
    SeAntilegionellaOnOff(1),
    SeMaxSetpointTemperature(2),
    SeMaxSetpointTemperatureMin(3),
    SeMaxSetpointTemperatureMax(4),
    SePermanentBoostOnOff(5),
    SeAntiCoolingTemperature(6),
    SeAntiCoolingTemperatureMin(7),
    SeAntiCoolingTemperatureMax(8),
    SeAntiCoolingOnOff(9),
    SeNightModeOnOff(10),
    SeNightBeginAsMinutes(11),
    SeNightEndAsMinutes(12),
    SeHeatingRate(13),
    SeMaxGreenSetpointTemperature(14),
    SeNightBeginMinAsMinutes(15),
    SeNightBeginMaxAsMinutes(16),
    SeNightEndMinAsMinutes(17),
    SeNightEndMaxAsMinutes(18),
    /**
     * The Med group starts here at 19, right after the Se group ends at 18.
     */
    MedAntilegionellaOnOff(19),
    MedHeatingRate(20),
    MedMaxSetpointTemperature(21),
    MedMaxSetpointTemperatureMin(22),
    MedMaxSetpointTemperatureMax(23),
    SlpMaxGreenTemperature(24),
    SlpMaxSetpointTemperature(25),
    SlpMaxSetpointTemperatureMin(26),
    SlpMaxSetpointTemperatureMax(27),
    SlpMinSetpointTemperature(28),
    SlpMinSetpointTemperatureMin(29),
    SlpMinSetpointTemperatureMax(30),
    SlpAntilegionellaOnOff(31),
    SlpPreHeatingOnOff(32),
    SlpHeatingRate(33),
    SlpHcHpMode(34),
    WheMarket(35),
    BigMonoDomandRespondEnabled(36),
    SlpPermanentBoostOnOff(37),
    SlpNightModeOnOff(38),
    SlpNightBeginAsMinutes(39),
    SlpNightBeginMinAsMinutes(40),
    SlpNightBeginMaxAsMinutes(41),
    SlpNightEndAsMinutes(42),
    SlpNightEndMinAsMinutes(43),
    SlpNightEndMaxAsMinutes(44),
}
