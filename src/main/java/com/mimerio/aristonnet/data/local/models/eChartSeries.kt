/*
 * Names of the data series a chart can plot; there are no numeric codes, and Invalid is the final
 * entry.
 */
package com.mimerio.aristonnet.data.local.models

enum class eChartSeries
{
    Ch,
    Dhw,
    Cool,
    Solar,
    RoomTemp,
    WheDhwHeatingPumpElec,
    WheDhwResistorElec,
    HemSelfConsumption,
    HemSelfConsumptionFromNet,
    HemPeakManagementLowPowerMode,
    HemPeakManagementShutdowns,
    StandbyElec,
    WheCh,
    WheHeatingPumpElec,
    CoolElec,
    ElectricHeater,
    Invalid
}
