/*
 * Maps a menu item to its evo2 counterpart when isEvo2 is set. The item comes back unchanged when
 * the flag is off or when the table has no entry for it. Every entry but one maps an item to the
 * same name with an Evo2 suffix.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.remote.dto.eMenuItemDto

object MenuItemDTOHelper {
    // picks the evo2 variant of the item, if there is one
    fun eMenuItemDto.toEvo2(isEvo2: Boolean): eMenuItemDto =
        if (!isEvo2)
            /**
             * When isEvo2 is false, the item is returned as is and the table is never consulted.
             */
            this
        else
            when (this) {
                // The else branch passes through any item without an entry, including items
                // already in evo2 form. So applying the mapping twice gives the same result as
                // applying it once.
                eMenuItemDto.HybridSystemTankChargeMode -> eMenuItemDto.HybridSystemTankChargeModeEvo2
                eMenuItemDto.HybridSystemQuiet -> eMenuItemDto.HybridSystemQuietEvo2
                eMenuItemDto.HybridAntilegionellaFreq -> eMenuItemDto.HybridAntilegionellaFreqEvo2
                eMenuItemDto.HybridAntilegionellaOnOff -> eMenuItemDto.HybridAntilegionellaOnOffEvo2
                // HybridAntilegionellaTemp maps to the shared AntilegionellaTemp rather than an
                // Evo2-suffixed item, the only mapping here that breaks the suffix pattern.
                eMenuItemDto.HybridAntilegionellaTemp -> eMenuItemDto.AntilegionellaTemp
                eMenuItemDto.HybridHpHeatingRunningHours -> eMenuItemDto.HybridHpHeatingRunningHoursEvo2
                eMenuItemDto.HybridHpBoilBothOnRunningHours -> eMenuItemDto.HybridHpBoilBothOnRunningHoursEvo2
                eMenuItemDto.HybridHpOnCycles -> eMenuItemDto.HybridHpOnCyclesEvo2
                eMenuItemDto.HybridHpDefrostHours -> eMenuItemDto.HybridHpDefrostHoursEvo2
                eMenuItemDto.HybridHpCoolingRunningHours -> eMenuItemDto.HybridHpCoolingRunningHoursEvo2
                eMenuItemDto.HybridChRunningHours -> eMenuItemDto.HybridChRunningHoursEvo2
                eMenuItemDto.HybridDhwRunningHours -> eMenuItemDto.HybridDhwRunningHoursEvo2
                eMenuItemDto.HybridOutsideAirTemperature -> eMenuItemDto.HybridOutsideAirTemperatureEvo2
                eMenuItemDto.HybridChFlowSetpointTemp -> eMenuItemDto.HybridChFlowSetpointTempEvo2
                eMenuItemDto.HybridChReturnTemperature -> eMenuItemDto.HybridChReturnTemperatureEvo2
                eMenuItemDto.HybridDhwStorageTemperature -> eMenuItemDto.HybridDhwStorageTemperatureEvo2
                eMenuItemDto.HybridSystemHeatingPumpMode -> eMenuItemDto.HybridSystemHeatingPumpModeEvo2
                eMenuItemDto.HybridEnergyManagerStatus -> eMenuItemDto.HybridEnergyManagerStatusEvo2
                eMenuItemDto.HybridHpActualCompressorFrequency -> eMenuItemDto.HybridHpActualCompressorFrequencyEvo2
                eMenuItemDto.HybridChFlowTemperature -> eMenuItemDto.HybridChFlowTemperatureEvo2

                else -> this
            }
}
