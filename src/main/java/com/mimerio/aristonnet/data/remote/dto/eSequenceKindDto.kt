/*
 * Codes sequence kinds as integers in value, with gaps at 11 to 17 and at 26 to 29.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue

enum class eSequenceKindDto(override val value: Int) : EnumWithValue {
    Ch(1),
    Dhw(2),
    Cool(3),
    Solar(4),
    ChHeatingPumpElec(5),
    ChResistorElec(6),
    ChBoilerGas(7),
    DhwHeatingPumpElec(8),
    DhwResistorElec(9),
    DhwBoilerGas(10),
    /**
     * The code jumps from 10 to 18 here, so value is no longer ordinal plus one, and any lookup
     * has to match value itself.
     */
    ChVmcElec(18),
    CoolVmcElec(19),
    ChBoilerElec(20),
    DhwBoilerElec(21),
    ChHpGas(22),
    DhwHpGas(23),
    ChHpResAggr(24),
    DhwHpResAggr(25),
    ChGahpBoilerAggr(30),
    DhwGahpBoilerAggr(31),
    HemSelfConsumption(32),
    HemPeakManagementLowPowerMode(33),
    HemPeakManagementShutdowns(34),
    StandbyElec(35),
}
