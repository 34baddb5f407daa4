/*
 * Gives each plant setting identifier a fixed integer code, numbered 1 to 44 in declaration order
 * with no gaps or repeats. The code is exposed through the EnumWithValue value property.
 * kotlinx.serialization encodes these constants by name, so the integer is a separate field that
 * callers read on their own.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eWhePlantSettingId(override val value: Int) : EnumWithValue {
    /**
     * Codes follow declaration order, so ordinal plus one equals value for every constant here;
     * adding a constant mid-list would break that match.
     */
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
    /**
     * Codes 35 and 36 sit between Slp-prefixed entries, which resume at 37.
     */
    WheMarket(35),
    BigMonoDomandRespondEnabled(36),
    SlpPermanentBoostOnOff(37),
    SlpNightModeOnOff(38),
    SlpNightBeginAsMinutes(39),
    SlpNightBeginMinAsMinutes(40),
    SlpNightBeginMaxAsMinutes(41),
    SlpNightEndAsMinutes(42),
    SlpNightEndMinAsMinutes(43),
    SlpNightEndMaxAsMinutes(44)
}
