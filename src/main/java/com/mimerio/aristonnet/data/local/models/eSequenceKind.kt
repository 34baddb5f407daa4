package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue

/**
 * RoomTemp is listed first but uses 32767, the largest Short value. The other kinds run from 1 to
 * 25. From Ch through StandbyElec, ordinal equals value. RoomTemp has ordinal 0, so code that
 * reads ordinals would misread room temperature.
 */
enum class eSequenceKind(override val value: Int) : EnumWithValue {
    /*
     * Room temperature: bind to undefined or room temperature probe or room thermostat.
     */
    RoomTemp(32767),

    /*
     * Central heating (radiators).
     */
    Ch(1),

    /*
     * Domestic hot water.
     */
    Dhw(2),

    /*
     * Cooling (radiators).
     */
    Cool(3),

    /*
     * Solar panels.
     */
    Solar(4),

    /*
     * Central heating with electric heat pump.
     */
    ChHeatingPumpElec(5),

    /*
     * Central heating with electric resistance.
     */
    ChResistorElec(6),

    /*
     * Central heating with gas boiler.
     */
    ChBoilerGas(7),

    /*
     * Domestic hot water with electric heat pump.
     */
    DhwHeatingPumpElec(8),

    /*
     * Domestic hot water with electric resistance.
     */
    DhwResistorElec(9),

    /*
     * Domestic hot water with gas boiler.
     */
    DhwBoilerGas(10),

    /*
     * Ventilation in heating.
     */
    ChVmcElec(11),

    /*
     * Ventilation in cooling.
     */
    CoolVmcElec(12),

    /*
     * Central heating with electric boiler.
     */
    ChBoilerElec(13),

    /*
     * Domestic hot water with electric boiler.
     */
    DhwBoilerElec(14),

    /*
     * Central heating with gas heat pump.
     */
    ChHpGas(15),

    /*
     * Domestic hot water with gas heat pump.
     */
    DhwHpGas(16),

    /*
     * Central heating with heat pump and resistance aggregate.
     */
    ChHpResAggr(17),

    /*
     * Domestic hot water with heat pump and resistance aggregate.
     */
    DhwHpResAggr(18),

    /*
     * Energy management: self consumption.
     */
    HemSelfConsumption(19),

    /*
     * Energy management: self consumption from the net.
     */
    HemSelfConsumptionFromNet(20),

    /*
     * Energy management: peak management in low power mode.
     */
    HemPeakManagementLowPowerMode(21),

    /*
     * Energy management: peak management shutdowns.
     */
    HemPeakManagementShutdowns(22),

    /*
     * Central heating with gas absorption heat pump and boiler aggregate.
     */
    ChGahpBoilerAggr(23),

    /*
     * Domestic hot water with gas absorption heat pump and boiler aggregate.
     */
    DhwGahpBoilerAggr(24),

    /*
     * Electric standby.
     */
    StandbyElec(25),

    Invalid(25);



}
