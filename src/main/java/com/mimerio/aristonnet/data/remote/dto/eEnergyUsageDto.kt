package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue

/**
 * Kind of energy usage / production / saving.
 */
enum class eEnergyUsageDto(override val value: Int) : EnumWithValue {
    // Usages
    /**
     * Total heating.
     */
    Ch(1),

    /**
     * Total DHW.
     */
    Dhw(2),

    /**
     * Total cooling.
     */
    Cooling(3),

    /**
     * Heating with electric heat pump.
     */
    ChHeatingPumpElec(4),

    /**
     * Heating with electric resistor.
     */
    ChResistorElec(5),

    /**
     * Heating with gas boiler.
     */
    ChBoilerGas(6),

    /**
     * DHW with electric heat pump.
     */
    DhwHeatingPumpElec(7),

    /**
     * DHW with electric resistor.
     */
    DhwResistorElec(8),

    /**
     * DHW with gas boiler.
     */
    DhwBoilerGas(9),


    // Productions
    /**
     * Production with solar.
     */
    ProdSolar(10),

    /**
     * Production from gas boiler CH.
     */
    ProdChBoiler(11),

    /**
     * Production from heat pump CH.
     */
    ProdChHeatingPump(12),

    /**
     * Production from gas boiler DHW.
     */
    ProdDhwBoiler(13),

    /**
     * Production from heat pump DHW.
     */
    ProdDhwHeatingPump(14),

    /**
     * Production from cooling.
     */
    ProdCoolHeatingPump(15),

    /**
     * Production from resistor CH.
     */
    ProdChResitor(16),

    /**
     * Production from resistor DHW.
     */
    ProdDhwResistor(17),

    /**
     * Heating with VMC electric.
     */
    ChVmcElec(18),

    /**
     * Cooling with VMC electric.
     */
    CoolVmcElec(19),

    /**
     * Heating with gas boiler electric.
     */
    ChBoilerElec(20),

    /**
     * DHW with gas boiler electric.
     */
    DhwBoilerElec(21),

    /**
     * CH with heat pump gas.
     */
    ChHpGas(22),

    /**
     * DHW with heat pump gas.
     */
    DhwHpGas(23),

    /**
     * CH with heat pump resistor electric.
     */
    ChHpResAggr(24),

    /**
     * DHW with heat pump resistor electric.
     */
    DhwHpResAggr(25),

    /**
     * CH with hybrid heat pump electric.
     */
    ChGahpElec(26),

    /**
     * DHW with hybrid heat pump electric.
     */
    DhwGahpElec(27),

    /**
     * Production CH with hybrid heat pump.
     */
    ProdChGahp(28),

    /**
     * Production DHW with hybrid heat pump.
     */
    ProdDhwGahp(29),

    /**
     * CH with hybrid heat pump boiler gas.
     */
    ChGahpBoilerAggr(30),

    /**
     * DHW with hybrid heat pump boiler gas.
     */
    DhwGahpBoilerAggr(31),


    //Savings
    /**
     * Home Energy Management self consumption.
     */
    HemSelfConsumption(32),

    /**
     * Home Energy Management Peak Management LPM.
     */
    HemPeakManagementLowPowerMode(33),

    /**
     * Home Energy Management Peak Management Shutdowns.
     */
    HemPeakManagementShutdowns(34),

    /**
     * Standby consumption.
     */
    StandbyElec(35)
}
