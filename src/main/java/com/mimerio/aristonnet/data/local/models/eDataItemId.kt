/*
 * Assigns each data item kind a fixed Int code through the EnumWithValue value property, with
 * codes running contiguously from 0 to 88 and no code repeated.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue

/**
 * No lookup from an Int back to an entry is declared here, unlike eDhwMode.fromValue, so inside
 * this enum the value property is the only link between an entry and its code.
 */
enum class eDataItemId(override val value: Int) : EnumWithValue {
    /**
     * Invalid takes code 0, the lowest, so every other item code is 1 or higher.
     */
    Invalid(0),
    PlantMode(1),
    DhwMode(2),
    DhwTemp(3),
    OutsideTemp(4),
    DhwStorageTemperature(5),
    DhwTimeProgComfortTemp(6),
    DhwTimeProgEconomyTemp(7),
    Weather(8),
    ChFlowTemp(9),
    ZoneMode(10),
    ZoneMeasuredTemp(11),
    ZoneAntiFreezeTemp(12),
    ZoneDesiredTemp(13),
    ZoneComfortTemp(14),
    ZoneEconomyTemp(15),
    ZoneHeatRequest(16),
    IsZonePilotOn(17),
    AutomaticThermoregulation(18),
    Holiday(19),
    ZoneDeroga(20),
    ZoneFireplace(21),
    IsFlameOn(22),
    IsResistorOn(23),
    IsHeatingPumpOn(24),
    HeatingCircuitPressure(25),
    IsDhwBoost(26),
    HybridTankChargeMode(27),
    IsQuite(28),
    HybridMode(29),
    AntilegionellaOnOff(30),
    AntilegionellaTemp(31),
    AntilegionellaFreq(32),
    VirtTempSetpointHeat(33),
    VirtTempSetpointCool(34),
    VirtComfortTemp(35),
    VirtReducedTemp(36),
    VirtTempOffsetHeat(37),
    VirtTempOffsetCool(38),
    SlpMeasuredDhwTemp(39),
    SlpDesiredDhwTemp(40),
    SlpDhwComfortTemp(41),
    SlpDhwEconomyTemp(42),
    SlpDhwGreenTemp(43),
    SlpHcHpSupported(44),
    SlpDhwProgOrManual(45),
    SlpDhwOperMode(46),
    SlpTemporaryBoostOnOff(47),
    SlpAntilegionellaOnOff(48),
    SlpDhwTempMax(49),
    SlpDhwTempMin(50),
    SlpPreheatingOnOff(51),
    VmcState(52),
    VmcBoostMode(53),
    VmcImmediateBoost(54),
    VmcCovSetpoint(55),
    VmcHumiditySetpoint(56),
    BufferControlMode(57),
    BufferTimeProgComfortHeatingTemp(58),
    BufferTimeProgComfortCoolingTemp(59),
    BufferTimeProgEconomyHeatingTemp(60),
    BufferTimeProgEconomyCoolingTemp(61),
    ZoneComfortCoolingTemp(62),
    ZoneEconomyCoolingTemp(63),
    ZoneName(64),
    ChFlowSetpointTemp(65),
    PreHeatingOnOff(66),
    PreHeatingRunning(67),
    HeatingFlowTemp(68),
    CoolingFlowTemp(69),
    HeatingFlowOffset(70),
    CoolingFlowOffset(71),
    ZeroColdWaterSettings(72),
    SavingEcologyLogic(73),
    GasCostHybrid(74),
    ElectricityCostHybrid(75),
    CostCurrencyHybrid(76),
    GasTypeHybrid(77),
    GasUnitHybrid(78),

    /**
     * Codes keep counting straight on from 78 across the blank-line groupings, so these three
     * entries take 79, 80 and 81.
     */
    Em30QuietOptions(79),
    QuietModeStart(80),
    QuietModeEnd(81),

    GswhOpMode(82),

    GswhComfortFunc(83),
    GswhOnOffButton(84),
    GswhTcomfort(85),
    GswhTreduced(86),
    GswhStatus(87),

    /**
     * 88 is the highest code, and this entry has no trailing comma, so an entry added after it
     * needs a comma here first.
     */
    GswhLegionellaActivation(88)
}
