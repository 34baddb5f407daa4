/*
 * Assigns energy usage categories Int codes through EnumWithValue, with Invalid at 0 and a gap in
 * the numbering.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue

enum class eEnergyUsage(override val value: Int) : EnumWithValue {
    Invalid(0),
    Ch(1),
    Dhw(2),
    Cooling(3),
    ChHeatingPumpElec(4),
    ChResistorElec(5),
    ChBoilerGas(6),
    DhwHeatingPumpElec(7),
    DhwResistorElec(8),
    DhwBoilerGas(9),
    ProdSolar(10),
    ProdChBoiler(11),
    ProdChHeatingPump(12),
    ProdDhwBoiler(13),
    ProdDhwHeatingPump(14),
    ProdCoolHeatingPump(15),
    ProdChResitor(16),
    ProdDhwResistor(17),
    ChVmcElec(18),
    CoolVmcElec(19),
    ChBoilerElec(20),
    DhwBoilerElec(21),
    ChHpGas(22),
    DhwHpGas(23),
    ChHpResAggr(24),
    DhwHpResAggr(25),
    /**
     * Codes jump from 25 to 32 here, so 26 through 31 match no entry.
     */
    HemSelfConsumption(32),
    HemPeakManagementLowPowerMode(33),
    HemPeakManagementShutdowns(34),
    ChGahpBoilerAggr(35),
    DhwGahpBoilerAggr(36),
    /**
     * StandbyElec holds the highest code, 37.
     */
    StandbyElec(37),
}
