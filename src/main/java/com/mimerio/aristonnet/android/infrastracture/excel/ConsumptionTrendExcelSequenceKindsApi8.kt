/*
 * Works out, as a lazy stream, which consumption series a trend export should hold for the
 * selected energy and the plant's features. The suspend builder extension yields kinds in a fixed
 * order. Room temperature, the SLP split and standby come first. Then it takes exactly one of four
 * branches: GAHP, hybrid, heat pump or plain boiler. The first three each return once their kinds
 * are yielded. The wrapper at the end turns the builder into a Sequence, so none of this runs
 * until a caller iterates it.
 */
package com.mimerio.aristonnet.android.infrastracture.excel

import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.ePacmanType
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import kotlin.sequences.SequenceScope

/**
 * The order of yields is the order of the series, so callers that index or lay out columns depend
 * on it. Every kind comes only from energies, excel and features; nothing is stored between runs.
 */
internal suspend fun SequenceScope<eSequenceKind>.sequenceKindsApi8(
    energies: List<eEnergy>?,
    excel: ConsumptionTrendExcel,
    isDefaultCase: Boolean,
    features: PlantFeatures
) {
    // A null list yields an empty sequence. An empty list still goes on to the lookup below.
    if(energies == null) return

    // indexEnergySelected must be a valid index into energies; otherwise the list access throws
    // when iteration reaches this line, not when the Sequence is created.
    val indexEnergy = energies[excel.indexEnergySelected]
    // Room temperature is listed first, only in the default case, and never beside produced solar.
    if (isDefaultCase && indexEnergy != eEnergy.ProducedSolar) {
        yield(eSequenceKind.RoomTemp)
    }

    // hasSlp is compared with true, so a null value counts as absent.
    if (isDefaultCase && features.hasSlp == true)
    {
        yield(eSequenceKind.DhwHeatingPumpElec)
        yield(eSequenceKind.DhwResistorElec)
    }

    // Unlike its neighbours, the standby series does not depend on isDefaultCase.
    if (features.hasEm30)
    {
        yield(eSequenceKind.StandbyElec)
    }

    // A GAHP plant in the default case ends here with only the two aggregate series. The hybrid
    // and heat-pump checks are then never consulted, though anything already yielded above stays.
    if (isDefaultCase && excel.isGahpSystemForConsumptions(features))
    {
        yield(eSequenceKind.ChGahpBoilerAggr)
        yield(eSequenceKind.DhwGahpBoilerAggr)
        return
    }

    // Hybrid is tested before heat pump, so a plant that satisfies both is handled here only. Any
    // energy other than gas, electricity or solar throws IllegalArgumentException.
    if (excel.isHybridSystemForConsumptions(features))
    {
        when (indexEnergy)
        {
            // pacmanType narrows gas to the heating (Ch) and/or DHW boiler series. For example,
            // HeatingOnly gives just ChBoilerGas, and CoolingOnly gives nothing for gas.
            eEnergy.ConsumedGas ->
                when (features.pacmanType)
                {
                    ePacmanType.None, ePacmanType.All ->
                    {
                        // A null isDhwHidden counts as visible, so DHW gas is yielded unless the
                        // flag is exactly true.
                        if (features.isDhwHidden != true)
                            yield(eSequenceKind.DhwBoilerGas)
                        yield(eSequenceKind.ChBoilerGas)
                    }
                    ePacmanType.HeatingOnly -> yield(eSequenceKind.ChBoilerGas)
                    ePacmanType.DhwOnly -> yield(eSequenceKind.DhwBoilerGas)
                    ePacmanType.HeatingAndDhw ->
                    {
                        if (features.isDhwHidden != true)
                            yield(eSequenceKind.DhwBoilerGas)
                        yield(eSequenceKind.ChBoilerGas)
                    }
                    ePacmanType.HeatingAndCooling -> yield(eSequenceKind.ChBoilerGas)
                    ePacmanType.CoolingAndDhw -> yield(eSequenceKind.DhwBoilerGas)
                    ePacmanType.CoolingOnly -> {}
                }
            // The electric series follow the same pacmanType split. The cooling series appear only
            // for pacman types that include cooling, or for None/All when the gateway supports
            // cooling.
            eEnergy.ConsumedElectricity ->
                when (features.pacmanType)
                {
                    ePacmanType.None, ePacmanType.All ->
                    {
                        yield(eSequenceKind.ChHpResAggr)
                        // a hidden DHW is still listed when a DHW boiler is present
                        if (features.isDhwHidden != true || features.isDhwBoilerPresent == true)
                            yield(eSequenceKind.DhwHpResAggr)
                        if (excel.isCoolingSupported(features.gatewayId))
                        {
                            yield(eSequenceKind.Cool)
                            // CoolVmcElec rides along with Cool only while the app state is in
                            // demo mode.
                            if (excel.appState.demoMode) yield(eSequenceKind.CoolVmcElec)
                        }
                    }
                    ePacmanType.HeatingOnly -> yield(eSequenceKind.ChHpResAggr)
                    ePacmanType.DhwOnly -> yield(eSequenceKind.DhwHpResAggr)
                    ePacmanType.HeatingAndDhw ->
                    {
                        yield(eSequenceKind.DhwHpResAggr)
                        yield(eSequenceKind.ChHpResAggr)
                    }
                    ePacmanType.HeatingAndCooling ->
                    {
                        yield(eSequenceKind.ChHpResAggr)
                        yield(eSequenceKind.Cool)
                        if (excel.appState.demoMode) yield(eSequenceKind.CoolVmcElec)
                    }
                    ePacmanType.CoolingAndDhw ->
                    {
                        yield(eSequenceKind.DhwHpResAggr)
                        yield(eSequenceKind.Cool)
                        if (excel.appState.demoMode) yield(eSequenceKind.CoolVmcElec)
                    }
                    ePacmanType.CoolingOnly ->
                    {
                        yield(eSequenceKind.Cool)
                        if (excel.appState.demoMode) yield(eSequenceKind.CoolVmcElec)
                    }
                }
            // Solar is yielded only if the plant reports solar; otherwise this energy gives an
            // empty tail and no error.
            eEnergy.ProducedSolar ->
                if (features.hasSolar) yield(eSequenceKind.Solar)
            else -> throw IllegalArgumentException()
        }
        return
    }

    // Heat-pump plants also accept VmcElectricity. An energy outside the four handled here still
    // throws.
    if (excel.isHpSystemForConsumptions(features))
    {
        when (indexEnergy)
        {
            eEnergy.VmcElectricity ->
            {
                // Without VMC this energy gives no heat-pump series at all, whatever the pacman
                // type.
                if (features.hasVmc)
                    when (features.pacmanType)
                    {
                        ePacmanType.None, ePacmanType.All ->
                        {
                            yield(eSequenceKind.ChVmcElec)
                            yield(eSequenceKind.CoolVmcElec)
                        }
                        ePacmanType.HeatingOnly -> yield(eSequenceKind.ChVmcElec)
                        ePacmanType.DhwOnly -> {}
                        ePacmanType.HeatingAndDhw -> yield(eSequenceKind.ChVmcElec)
                        ePacmanType.HeatingAndCooling ->
                        {
                            yield(eSequenceKind.ChVmcElec)
                            yield(eSequenceKind.CoolVmcElec)
                        }
                        ePacmanType.CoolingAndDhw -> yield(eSequenceKind.CoolVmcElec)
                        ePacmanType.CoolingOnly ->
                            yield(eSequenceKind.CoolVmcElec)
                    }
            }
            eEnergy.ConsumedGas ->
            {
                // Gas series on a heat-pump plant exist only with GAHP. Each gas series is
                // followed by its GAHP/boiler aggregate, in heating-then-DHW order.
                if (features.hasGahp)
                    when (features.pacmanType)
                    {
                        ePacmanType.None, ePacmanType.All ->
                        {
                            yield(eSequenceKind.ChHpGas)
                            yield(eSequenceKind.DhwHpGas)
                            yield(eSequenceKind.ChGahpBoilerAggr)
                            yield(eSequenceKind.DhwGahpBoilerAggr)
                        }
                        ePacmanType.HeatingOnly ->
                        {
                            yield(eSequenceKind.ChHpGas)
                            yield(eSequenceKind.ChGahpBoilerAggr)
                        }
                        ePacmanType.DhwOnly ->
                        {
                            yield(eSequenceKind.DhwHpGas)
                            yield(eSequenceKind.DhwGahpBoilerAggr)
                        }
                        ePacmanType.HeatingAndDhw ->
                        {
                            yield(eSequenceKind.ChHpGas)
                            yield(eSequenceKind.DhwHpGas)
                            yield(eSequenceKind.ChGahpBoilerAggr)
                            yield(eSequenceKind.DhwGahpBoilerAggr)
                        }
                        ePacmanType.HeatingAndCooling ->
                        {
                            yield(eSequenceKind.ChHpGas)
                            yield(eSequenceKind.ChGahpBoilerAggr)
                        }
                        ePacmanType.CoolingAndDhw ->
                        {
                            yield(eSequenceKind.DhwHpGas)
                            yield(eSequenceKind.DhwGahpBoilerAggr)
                        }
                        ePacmanType.CoolingOnly ->
                            {}
                    }
            }
            // Mirrors the hybrid electricity mapping for None/All, CoolingAndDhw and CoolingOnly.
            // Here HeatingAndDhw also honours the hidden-DHW rule, and HeatingAndCooling checks
            // gateway cooling support.
            eEnergy.ConsumedElectricity ->
                when (features.pacmanType)
                {
                    ePacmanType.None, ePacmanType.All ->
                    {
                        yield(eSequenceKind.ChHpResAggr)
                        if (features.isDhwHidden != true || features.isDhwBoilerPresent == true)
                            yield(eSequenceKind.DhwHpResAggr)
                        if (excel.isCoolingSupported(features.gatewayId))
                        {
                            yield(eSequenceKind.Cool)
                            if (excel.appState.demoMode) yield(eSequenceKind.CoolVmcElec)
                        }
                    }
                    ePacmanType.HeatingOnly -> yield(eSequenceKind.ChHpResAggr)
                    ePacmanType.DhwOnly -> yield(eSequenceKind.DhwHpResAggr)
                    // Example: isDhwHidden true and isDhwBoilerPresent null gives ChHpResAggr
                    // only; with isDhwBoilerPresent true, DhwHpResAggr follows it.
                    ePacmanType.HeatingAndDhw ->
                    {
                        yield(eSequenceKind.ChHpResAggr)
                        if (features.isDhwHidden != true || features.isDhwBoilerPresent == true)
                            yield(eSequenceKind.DhwHpResAggr)
                    }
                    ePacmanType.HeatingAndCooling ->
                    {
                        yield(eSequenceKind.ChHpResAggr)
                        if (excel.isCoolingSupported(features.gatewayId))
                        {
                            yield(eSequenceKind.Cool)
                            if (excel.appState.demoMode) yield(eSequenceKind.CoolVmcElec)
                        }
                    }
                    ePacmanType.CoolingAndDhw ->
                    {
                        yield(eSequenceKind.DhwHpResAggr)
                        yield(eSequenceKind.Cool)
                        if (excel.appState.demoMode) yield(eSequenceKind.CoolVmcElec)
                    }
                    ePacmanType.CoolingOnly ->
                    {
                        yield(eSequenceKind.Cool)
                        if (excel.appState.demoMode) yield(eSequenceKind.CoolVmcElec)
                    }
                }
            eEnergy.ProducedSolar ->
                if (features.hasSolar) yield(eSequenceKind.Solar)
            else -> throw IllegalArgumentException()
        }
        return
    }

    // Plain boiler plants come here. Heating gas is listed before DHW gas, and electricity
    // contributes only cooling. VmcElectricity or any other energy throws.
    when (indexEnergy)
    {
        eEnergy.ConsumedGas ->
        {
            yield(eSequenceKind.ChBoilerGas)
            if (features.isDhwHidden != true)
                yield(eSequenceKind.DhwBoilerGas)
        }
        eEnergy.ProducedSolar ->
            if (features.hasSolar) yield(eSequenceKind.Solar)
        // With no cooling support, electricity yields nothing beyond what came before this point.
        eEnergy.ConsumedElectricity ->
            if (excel.isCoolingSupported(features.gatewayId))
            {
                yield(eSequenceKind.Cool)
                if (excel.appState.demoMode) yield(eSequenceKind.CoolVmcElec)
            }
        else -> throw IllegalArgumentException()
    }
}

/**
 * Each new iteration of the returned Sequence runs the builder again from the top, re-reading
 * features and excel state. Results can therefore change between iterations if that state changes.
 * Example: default case, ConsumedGas, hasSlp true, hasEm30 false, hybrid, HeatingOnly yields
 * RoomTemp, DhwHeatingPumpElec, DhwResistorElec, ChBoilerGas.
 */
internal fun api8KindsSequence(energies: List<eEnergy>?, excel: ConsumptionTrendExcel, isDefaultCase: Boolean, features: PlantFeatures): Sequence<eSequenceKind> =
    sequence { sequenceKindsApi8(energies, excel, isDefaultCase, features) }
