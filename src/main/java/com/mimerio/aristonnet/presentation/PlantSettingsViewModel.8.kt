package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.ePacmanType
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.local.models.eSilentEm30Levels
import com.mimerio.aristonnet.data.local.models.eVirtOperativeMode
import com.mimerio.aristonnet.data.local.models.eVmcState
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.helpers.DataItemHelper
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.VmcHelper
import com.mimerio.aristonnet.presentation.interfaces.ILoadableViewModel

class PlantSettingsViewModel : VwModelBase(), ILoadableViewModel {

    /**
     * Selects which single component the on/off card represents.
     */
    enum class eSingleStateCard {
        Resistor,
        Flame,
        HeatingPump,
    }

    private val iconCount = ObservableProperty(0)

    private val isFlameOn = ObservablePropertyEx(false)
    private val isHeatingPumpOn = ObservablePropertyEx(false)
    private val isResistorOn = ObservablePropertyEx(false)
    private val isVmcBoostModeOn = ObservablePropertyEx(false)
    private val isVmcImmediateBoostOn = ObservablePropertyEx(false)
    private val vmcState = ObservablePropertyEx(eVmcState.Off)
    private val pressure = ObservablePropertyEx(0.0)
    private val plantName = ObservableProperty("")

    private val isQuiet = ObservablePropertyEx(false)
    private val isAutomaticThermoregulation = ObservablePropertyEx(true)
    private val hybridMode = ObservablePropertyEx(0)
    private val bufferMode = ObservablePropertyEx(0)

    private val hybridModeOptions = ObservableProperty(mapOf<Int, String>())
    private val bufferModeOptions = ObservableProperty(mapOf<Int, String>())

    private val antilegionellaOnOff = ObservablePropertyEx(false)
    private val antilegionellaTemp = ObservablePropertyEx(0.0)
    private val antilegionellaTempStep = ObservablePropertyEx(0.0)
    private val antilegionellaTempRange = ObservablePropertyEx(Range(0.0, 0.0))
    private val antilegionellaFreq = ObservablePropertyEx(0.0)
    private val antilegionellaFreqStep = ObservablePropertyEx(0.0)
    private val antilegionellaFreqRange = ObservablePropertyEx(Range(0.0, 0.0))
    private val chFlowTemp = ObservablePropertyEx(0.0)
    private val measurementSystem = ObservableProperty(eMeasurementSystem.Unknown)

    private val vmcCov = ObservablePropertyEx(0.0)
    private val vmcCovRange = ObservablePropertyEx(Range(0.0, 0.0))
    private val vmcHumidity = ObservablePropertyEx(0.0)
    private val vmcHumidityRange = ObservablePropertyEx(Range(0.0, 0.0))
    private val singleCardState = ObservableProperty(eSingleStateCard.Flame)

    private val bmsActive = ObservableProperty(false)
    private val hasVirtualZones = ObservableProperty(false)
    /**
     * Null means no single temperature is shown for the virtual zone.
     */
    private val firstVirtFlowOffZoneTemp = ObservableProperty<Double?>(null)
    private val firstVirtFlowOffZoneOpMode = ObservableProperty(eVirtOperativeMode.ZoneManager)
    private val showAutoThermoTemp = ObservableProperty(true)
    private val hasZoneManagerStandAlone = ObservableProperty(false)

    /**
     * Defaults span the full TimeSpan range until the quiet items arrive.
     */
    private val quietStartRange = ObservablePropertyEx(Range(TimeSpan.minValue, TimeSpan.maxValue))
    private val quietEndRange = ObservablePropertyEx(Range(TimeSpan.minValue, TimeSpan.maxValue))
    private val quietStart = ObservablePropertyEx(TimeSpan.minValue)
    private val quietEnd = ObservablePropertyEx(TimeSpan.minValue)
    private val quietLevelSelected = ObservableProperty(eSilentEm30Levels.Silent)
    private val quietLevelOptions = ObservableProperty(mapOf<eSilentEm30Levels, String>())

    private val opHistoryVisible = ObservableProperty(true)

    /**
     * Copies features and stored data items into the observable properties. A null itemsFilter
     * accepts every item.
     */
    private fun _refresh(features: PlantFeatures, itemsFilter: List<eDataItemId>?) {
        // Kept local and written once after the loop. When several on/off items are present, the
        // last one handled decides the card.
        var singleCardState = eSingleStateCard.Flame

        if (features.isHybridSystem) {
            // hasZoneManagerStandAlone is a nullable Boolean, so null counts as false. This gives
            // 2 icons with a boiler or zone manager, else 1.
            iconCount.setValue(if (features.hasBoiler || features.hasZoneManagerStandAlone == true) 2 else 1)
        } else if (features.isHpSystem) {
            // Heat pump plants start at 2 icons, and VMC raises this to 3.
            iconCount.setValue(2)
            if (features.hasVmc) {
                iconCount.setValue(iconCount.value + 1)
            }
        } else {
            iconCount.setValue(1)
        }

        val plantId = features.gatewayId
        // An unknown gatewayId falls back to a default Plant, so the name and measurement system
        // below take its defaults.
        val plantData = database.plantRealm.get(plantId) ?: Plant()

        this.measurementSystem.setValue(plantData.measurementSystem)
        this.plantName.setValue(plantData.nameOrDefault())
        this.bmsActive.setValue(features.bmsActive ?: false)
        // A commercial GSWH alone on the bus is treated as having a stand-alone zone manager.
        this.hasZoneManagerStandAlone.setValue(features.isGSWHCommercialAloneOnBus || features.hasZoneManagerStandAlone == true)
        // Operation history is hidden only for a commercial GSWH alone on the bus.
        this.opHistoryVisible.setValue(!features.isGSWHCommercialAloneOnBus)

        val dataItems = database.dataItemRealm.where(plantId, dataItems(features))
        // The two demo plants take their icon states from the stored plant mode instead of from
        // the data items.
        if (appState.demoMode && (plantId == "HYBRID" || plantId == "HEATING_PUMP")) {
            // This shadows the outer Plant with the nullable plant data record, so every check
            // below goes through safe calls.
            val plantData = database.plantDataRealm.tryGet(plantId)
            // Holiday, Off or Summer shows every icon as off but still visible. singleCardState
            // keeps its default of Flame.
            if (plantData?.holidayEnabled == true ||
                plantData?.plantMode?.value == ePlantMode.Off ||
                plantData?.plantMode?.value == ePlantMode.Summer) {
                if (plantId == "HYBRID") {
                    isFlameOn.setValue(false)
                    isFlameOn.isVisible.setValue(true)
                } else if (plantId == "HEATING_PUMP") {
                    isResistorOn.setValue(false)
                    isResistorOn.isVisible.setValue(true)
                }
                isHeatingPumpOn.setValue(false)
                isHeatingPumpOn.isVisible.setValue(true)
            } else if (plantData?.plantMode?.value == ePlantMode.Winter ||
                plantData?.plantMode?.value == ePlantMode.HeatingOnly) {
                if (plantId == "HYBRID") {
                    singleCardState = eSingleStateCard.Flame
                    isFlameOn.setValue(true)
                    isFlameOn.isVisible.setValue(true)
                } else if (plantId == "HEATING_PUMP") {
                    singleCardState = eSingleStateCard.Resistor
                    isResistorOn.setValue(true)
                    isResistorOn.isVisible.setValue(true)
                }
                isHeatingPumpOn.setValue(false)
                isHeatingPumpOn.isVisible.setValue(true)
            } else if (plantData?.plantMode?.value == ePlantMode.Cooling ||
                plantData?.plantMode?.value == ePlantMode.CoolingOnly) {
                if (plantId == "HYBRID") {
                    singleCardState = eSingleStateCard.HeatingPump
                    isFlameOn.setValue(false)
                    isFlameOn.isVisible.setValue(true)
                } else if (plantId == "HEATING_PUMP") {
                    singleCardState = eSingleStateCard.Resistor
                    isResistorOn.setValue(false)
                    isResistorOn.isVisible.setValue(true)
                }
                isHeatingPumpOn.setValue(true)
                isHeatingPumpOn.isVisible.setValue(true)
            }
            // A null dataItems skips the lookup, and pressure falls back to 0.0 with an empty
            // label. A non-null list must contain HeatingCircuitPressure, or first throws.
            val heatingCircuitPressureItem = dataItems?.first { it.itemId == eDataItemId.HeatingCircuitPressure }
            pressure.isVisible.setValue(true)
            pressure.setValue(heatingCircuitPressureItem?.value ?: 0.0)
            pressure.label.setValue(heatingCircuitPressureItem?.unitLabel ?: "")
        } else {
            if (!dataItems.isNullOrEmpty()) {
                for (dataItem in dataItems) {
                    // Error, invalid or hidden items, and items outside itemsFilter, leave their
                    // property untouched. Since this loop only ever sets visibility to true,
                    // values and visibility from an earlier refresh stay in place.
                    if (!dataItem.isError && !dataItem.isInvalid && !dataItem.isHidden &&
                        (itemsFilter == null || itemsFilter.contains(dataItem.itemId))) {
                        when (dataItem.itemId) {
                            eDataItemId.HeatingCircuitPressure -> {
                                pressure.setValue(dataItem.value)
                                pressure.isVisible.setValue(true)
                                pressure.label.setValue(dataItem.unitLabel)
                            }
                            eDataItemId.IsFlameOn -> {
                                singleCardState = eSingleStateCard.Flame
                                isFlameOn.setValue(dataItem.valueAsBoolean())
                                isFlameOn.isVisible.setValue(true)
                            }
                            eDataItemId.IsHeatingPumpOn -> {
                                singleCardState = eSingleStateCard.HeatingPump
                                isHeatingPumpOn.setValue(dataItem.valueAsBoolean())
                                isHeatingPumpOn.isVisible.setValue(true)
                            }
                            eDataItemId.IsResistorOn -> {
                                singleCardState = eSingleStateCard.Resistor
                                isResistorOn.setValue(dataItem.valueAsBoolean())
                                isResistorOn.isVisible.setValue(true)
                            }
                            eDataItemId.VmcState -> {
                                vmcState.setValue(VmcHelper.vmcState(dataItem) ?: eVmcState.Off)
                                vmcState.isVisible.setValue(true)
                            }
                            eDataItemId.VmcBoostMode -> {
                                isVmcBoostModeOn.setValue(dataItem.valueAsBoolean())
                                isVmcBoostModeOn.isVisible.setValue(true)
                            }
                            eDataItemId.VmcImmediateBoost -> {
                                isVmcImmediateBoostOn.setValue(dataItem.valueAsBoolean())
                                isVmcImmediateBoostOn.isVisible.setValue(true)
                            }
                            eDataItemId.IsQuite -> {
                                isQuiet.setValue(dataItem.valueAsBoolean())
                                // Quiet mode is never shown for the Elco brand, though its value
                                // is still stored.
                                isQuiet.isVisible.setValue(appSettings.brand != eBrand.Elco)
                            }
                            eDataItemId.AutomaticThermoregulation -> {
                                // DHW-only plants ignore this item, so its visibility is never set
                                // here.
                                if (features.pacmanType != ePacmanType.DhwOnly) {
                                    isAutomaticThermoregulation.setValue(dataItem.valueAsBoolean())
                                    isAutomaticThermoregulation.isVisible.setValue(true)
                                }
                            }
                            eDataItemId.ChFlowSetpointTemp -> {
                                chFlowTemp.setValue(dataItem.value)
                                chFlowTemp.isVisible.setValue(true)
                            }
                            eDataItemId.AntilegionellaOnOff,
                            eDataItemId.GswhLegionellaActivation -> {
                                antilegionellaOnOff.setValue(dataItem.valueAsBoolean())
                                antilegionellaOnOff.isVisible.setValue(true)
                            }
                            eDataItemId.AntilegionellaTemp -> {
                                antilegionellaTemp.setValue(dataItem.value)
                                antilegionellaTemp.isVisible.setValue(true)
                                // The editable range is the overlap of the app's range, in the
                                // plant's measurement system, and the item's own range. A null
                                // intersection collapses it to 0..0.
                                antilegionellaTempRange.setValue(appSettings.antilegionellaTempRange(plantData.measurementSystem).intersect(DataItemHelper.range(dataItem))
                                    ?: Range(0.0, 0.0))
                                antilegionellaTempStep.setValue(dataItem.step)
                                antilegionellaTemp.label.setValue(dataItem.unitLabel)
                            }
                            eDataItemId.AntilegionellaFreq -> {
                                antilegionellaFreq.setValue(dataItem.value)
                                antilegionellaFreq.isVisible.setValue(true)
                                antilegionellaFreqRange.setValue(appSettings.antilegionellaFreqRange().intersect(DataItemHelper.range(dataItem))
                                    ?: Range(0.0, 0.0))
                                antilegionellaFreqStep.setValue(dataItem.step)
                                antilegionellaFreq.label.setValue(dataItem.unitLabel)
                            }
                            eDataItemId.QuietModeStart -> {
                                quietStartRange.setValue(Range(getQuietTimeConverted(dataItem.min), getQuietTimeConverted(dataItem.max)))
                                quietStart.setValue(getQuietTimeConverted(dataItem.value))
                            }
                            eDataItemId.QuietModeEnd -> {
                                // The lower bound is quietStart plus 15 minutes, so it relies on
                                // QuietModeStart having been handled earlier in this same loop.
                                // Otherwise it uses the start from an earlier refresh or the
                                // initial minimum. Example: a start of 22:00 gives an end range
                                // starting at 22:15.
                                quietEndRange.setValue(Range(quietStart.value.add(TimeSpan.fromMinutes(15.0)), getQuietTimeConverted(dataItem.max)))
                                quietEnd.setValue(getQuietTimeConverted(dataItem.value))
                            }
                            eDataItemId.VmcHumiditySetpoint -> {
                                vmcHumidity.isVisible.setValue(true)
                                // Humidity is clipped to the app's humidity range. A null
                                // intersection gives 0..0.
                                vmcHumidityRange.setValue(DataItemHelper.range(dataItem).intersect(Range(appSettings.humidityRange.lowerBound, appSettings.humidityRange.upperBound))
                                    ?: Range(0.0, 0.0))
                                vmcHumidity.setValue(dataItem.value)
                            }
                            eDataItemId.VmcCovSetpoint -> {
                                vmcCov.isVisible.setValue(true)
                                // Same clipping as humidity, against the app's COV range.
                                vmcCovRange.setValue(DataItemHelper.range(dataItem).intersect(Range(appSettings.covRange.lowerBound, appSettings.covRange.upperBound))
                                    ?: Range(0.0, 0.0))
                                vmcCov.setValue(dataItem.value)
                            }
                            eDataItemId.Em30QuietOptions -> {
                                // The item value is truncated to Int before it is mapped to a
                                // level.
                                quietLevelSelected.setValue(eSilentEm30Levels.fromValue(dataItem.value.toInt()))
                                quietLevelOptions.setValue(getSilentLevelOptions(dataItem))
                            }
                            eDataItemId.HybridMode -> {
                                // The value is truncated to Int to act as a key in the option map.
                                hybridMode.setValue(dataItem.value.toInt())
                                hybridMode.isVisible.setValue(true)
                                hybridModeOptions.setValue(dataItem.optionDictionary())
                            }
                            eDataItemId.BufferControlMode -> {
                                bufferMode.setValue(dataItem.value.toInt())
                                bufferMode.isVisible.setValue(true)
                                bufferModeOptions.setValue(dataItem.optionDictionary())
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        }
        // Written once, after both branches, so observers see only the final card.
        this.singleCardState.setValue(singleCardState)
        // A commercial GSWH alone on the bus never shows virtual zones, even when the features
        // report them.
        this.hasVirtualZones.setValue(!features.isGSWHCommercialAloneOnBus && features.hasVirtualZones)
        val zones = database.zoneRealm.where(plantId)
        if (this.hasVirtualZones.value) {
            // Picks the lowest-numbered non-hidden zone whose operative mode is flow or offset
            // temperature.
            val firstVirtualZone = zones
                ?.sortedBy { it.zoneNumber }
                ?.firstOrNull {
                    !it.isHidden &&
                        virtualZonesHelper.isOpModeFlowOffsetTemp(plantId, it.zoneNumber)
                }

            if (firstVirtualZone != null) {
                val zoneNumber = firstVirtualZone.zoneNumber
                val knobDataItemId = if (features.hasVirtualZones) {
                    virtualZonesHelper.knobDataItem(plantId, zoneNumber)
                } else {
                    eDataItemId.Invalid
                } // Può essere Invalid?

                firstVirtFlowOffZoneOpMode.setValue(virtualZonesHelper.evaluateOperativeMode(knobDataItemId))
                when (firstVirtFlowOffZoneOpMode.value) {
                    eVirtOperativeMode.FlowTemp -> {
                        val dataItem = database.dataItemRealm.tryGet(plantId, zoneNumber, knobDataItemId)
                        if (dataItem != null) {
                            val numericVariable = DataItemHelper.toNumericVariable(dataItem)
                            // A temperature is shown only when the plant has exactly one zone;
                            // otherwise it is cleared to null. A missing data item keeps the
                            // previous value.
                            if (zones?.size == 1) {
                                firstVirtFlowOffZoneTemp.setValue(numericVariable.value)
                            } else {
                                firstVirtFlowOffZoneTemp.setValue(null)
                            }
                        }
                    }
                    eVirtOperativeMode.OffsetTemp -> {
                        val dataItem = database.dataItemRealm.tryGet(plantId, zoneNumber, knobDataItemId)
                        if (dataItem != null) {
                            val numericVariable = DataItemHelper.toNumericVariable(dataItem)
                            if (zones?.size == 1) {
                                firstVirtFlowOffZoneTemp.setValue(numericVariable.value)
                            } else {
                                firstVirtFlowOffZoneTemp.setValue(null)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        // The comparisons with false treat null as not matching. A null hasZoneManagerStandAlone
        // hides the temperature, and so does a plant with virtual zones but a null zone list.
        showAutoThermoTemp.setValue(!features.isGSWHCommercialAloneOnBus &&
            features.pacmanType != ePacmanType.DhwOnly &&
            features.hasZoneManagerStandAlone == false &&
            features.hasAutomaticThermoregulation &&
            (!features.hasVirtualZones || zones?.any { virtualZonesHelper.isOpModeFlowOffsetTemp(plantId, it.zoneNumber) } == false))
    }
}
