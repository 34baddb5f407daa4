package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.FanFlameIconEnum
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.local.models.eWeather
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.helpers.DataItemHelper
import com.mimerio.aristonnet.helpers.PlantFeaturesHelper
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.interfaces.IHomeViewModel
import com.mimerio.aristonnet.unit_of_measurement.TempOffsetValueConverter
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.KoinComponent
import kotlin.math.max
import kotlin.sequences.sequence

class HomeViewModel: VwModelBase(), KoinComponent, IHomeViewModel, IPercToTempStrategyContext {

    /**
     * These lateinit properties are filled only by the setters below; reading one before its
     * setter runs throws UninitializedPropertyAccessException.
     */
    private lateinit var isOn: ObservableProperty<Boolean>
    private lateinit var isSummer: ObservableProperty<Boolean>
    private lateinit var isHoliday: ObservableProperty<Boolean>
    private lateinit var isZoneManual: ObservableProperty<Boolean>
    private lateinit var isZoneProgram: ObservableProperty<Boolean>
    private lateinit var isZoneProgramSmart: ObservableProperty<Boolean>
    private lateinit var isZoneOff: ObservableProperty<Boolean>
    private lateinit var isZoneDeroga: ObservableProperty<Boolean>
    override lateinit var isZoneOffComputed: ObservableProperty<Boolean>
    private lateinit var zoneDerogaUntilAsText: ObservableProperty<String>
    private lateinit var zoneDerogaUntil: ObservableProperty<LocalDateTime>
    private lateinit var zoneDerogaTemperature: ObservableProperty<Double?>
    /**
     * Stays -1 until setZoneNum is called.
     */
    private var zoneNum = -1
    lateinit var programIconType: ObservableProperty<eProgramIconType>
    private lateinit var weather: ObservableProperty<eWeather?>
    override lateinit var isWeatherVisible: ObservableProperty<Boolean>
    override lateinit var zoneOffOrAnyBlockingError: ObservableProperty<Boolean>
    private lateinit var isFlameOn: ObservableProperty<Boolean>
    private lateinit var isZoneFireplace: ObservablePropertyEx<Boolean>
    private lateinit var isHeatingPumpOn: ObservableProperty<Boolean>
    private lateinit var zigbeeActive: ObservableProperty<Boolean>
    private lateinit var isDemoMode: ObservableProperty<Boolean>

    lateinit var setZoneOff: IMvvmCommandT<Any?>
    lateinit var setZoneManual: IMvvmCommandT<Any?>
    lateinit var setZoneProgram: IMvvmCommandT<Any?>


    override fun setWeather(weather: ObservableProperty<eWeather?>) {
        this.weather = weather
    }

    override fun setZigbeeActive(zigbeeActive: ObservableProperty<Boolean>) {
        this.zigbeeActive = zigbeeActive
    }

    override fun setZoneDeroga(isZoneDeroga: ObservableProperty<Boolean>) {
        this.isZoneDeroga = isZoneDeroga
    }

    override fun setZoneDerogaTemperature(zoneDerogaTemperature: ObservableProperty<Double?>) {
        this.zoneDerogaTemperature = zoneDerogaTemperature
    }

    override fun setZoneDerogaUntil(zoneDerogaUntil: ObservableProperty<LocalDateTime>) {
        this.zoneDerogaUntil = zoneDerogaUntil
    }

    override fun setZoneDerogaUntilAsText(zoneDerogaUntilAsText: ObservableProperty<String>) {
        this.zoneDerogaUntilAsText = zoneDerogaUntilAsText
    }

    override fun setZoneFireplace(isZoneFireplace: ObservablePropertyEx<Boolean>) {
        this.isZoneFireplace = isZoneFireplace
    }

    override fun setZoneManual(isZoneManual: ObservableProperty<Boolean>) {
        this.isZoneManual = isZoneManual
    }

    override fun setZoneNum(zoneNum: Int) {
        this.zoneNum = zoneNum
    }

    override fun setZoneOff(isZoneOff: ObservableProperty<Boolean>) {
        this.isZoneOff = isZoneOff
    }

    override fun setZoneProgram(isZoneProgram: ObservableProperty<Boolean>) {
        this.isZoneProgram = isZoneProgram
    }

    override fun setZoneProgramSmart(isZoneProgramSmart: ObservableProperty<Boolean>) {
        this.isZoneProgramSmart = isZoneProgramSmart
    }



    enum class eProgramIconType {
        Off,
        On,
        WithDeroga,
        Smart,
        SmartWithDeroga
    }

    enum class eOperMode {
        Winter,
        Summer,
        Cooling,
        Heating,
        Off,
        Holiday,
    }
    enum class eNotificationType {
        None,
        TurnOnProgram,
        Program,
        ProgramSmart,
        Deroga,
        Holiday,
        Error,
        Off,
        Summer,
        ZoneOff,
        FirstOfMonthReport,
        NoRoomSensor,
        RemoteControlActive,
        RemoteControlPending,
        FireplaceActive,
        ReducedControlCapability,
        PreHeating,
        PressurePrediction,
        VirtZoneNoTemp;
    }
    companion object {

        fun getHomeItems(): List<eDataItemId> {
            return homeItems
        }
        fun programIconType(model: HomeViewModel) : eProgramIconType {
            // Manual and fireplace modes take precedence, so the icon shows Off even if a program
            // flag is also set.
            if (model.isZoneManual().value || model.isZoneFireplace().value)
                return eProgramIconType.Off;
            else if (model.isZoneProgram().value) {
                if (model.isZoneDeroga().value)
                    return eProgramIconType.WithDeroga
                else
                    return eProgramIconType.On
            }
            if (model.isZoneProgramSmart().value) {
                if (model.isZoneDeroga().value)
                    return eProgramIconType.SmartWithDeroga
                else
                    return eProgramIconType.Smart
            }
            return eProgramIconType.Off
        }
        fun isKnobEnabled(arg: HomeViewModel) : Boolean {
            return (  !(arg.isZoneOff().value
                        || arg.isSummer().value
                        || !arg.isOn().value
                        || arg.isHoliday().value
                        || (arg.anyBlockingError.value && (arg.remoteControlPending.value || arg.remoteControlActiveVisible.value))
                        || arg.isZoneFireplace().value)
                    )
        }


        fun fanFlameIconMode(arg: HomeViewModel): FanFlameIconEnum {
            // This relies on knobEnabled already being computed, so fanFlameIconMode must be
            // evaluated after isKnobEnabled.
            if (!arg.knobEnabled.value)
                return FanFlameIconEnum.None
            if (arg.hybridSys.value) {
                // In demo mode a hybrid system shows the icon for the plant mode even when no
                // flame or pump is running; other plant modes fall through to the live checks
                // below.
                if (arg.isDemoMode().value) {
                    if (arg.plantMode.value == ePlantMode.Cooling || arg.plantMode.value == ePlantMode.CoolingOnly)
                        return FanFlameIconEnum.FanCooling
                    else if (arg.plantMode.value == ePlantMode.Winter || arg.plantMode.value == ePlantMode.HeatingOnly)
                        return FanFlameIconEnum.Flame
                }

                // The flame icon needs a flame source in the plant (boiler, cascade or GAHP) as
                // well as the flame flag.
                if (arg.isFlameOn().value && (arg.hasBoiler.value || arg.cascadeSys.value || arg.hasGahp.value))
                    return FanFlameIconEnum.Flame
                else if (arg.isHeatingPumpOn().value && (arg.plantMode.value == ePlantMode.Winter || arg.plantMode.value == ePlantMode.HeatingOnly))
                    return FanFlameIconEnum.FanHeating
                else if (arg.isHeatingPumpOn().value && (arg.plantMode.value == ePlantMode.Cooling || arg.plantMode.value == ePlantMode.CoolingOnly))
                    return FanFlameIconEnum.FanCooling
            } else {
                // Outside hybrid systems, demo mode forces only the cooling icon; heating still
                // depends on the live flags.
                if (arg.isDemoMode().value && (arg.plantMode.value == ePlantMode.Cooling || arg.plantMode.value == ePlantMode.CoolingOnly))
                    return FanFlameIconEnum.FanCooling
                if (arg.isFlameOn().value && (arg.hasBoiler.value || arg.cascadeSys.value || arg.hasGahp.value))
                    return FanFlameIconEnum.Flame
                else if (arg.isHeatingPumpOn().value && (arg.plantMode.value == ePlantMode.Winter || arg.plantMode.value == ePlantMode.HeatingOnly) && (arg.hpSys.value || arg.hpCascadeSys.value))
                    return FanFlameIconEnum.FanHeating
                else if (arg.isHeatingPumpOn().value && (arg.plantMode.value == ePlantMode.Cooling || arg.plantMode.value == ePlantMode.CoolingOnly) && (arg.hpSys.value || arg.hpCascadeSys.value))
                    return FanFlameIconEnum.FanCooling
            }
            return FanFlameIconEnum.None
        }

        fun setLeftTextOnHomeKnobHandler(arg: HomeViewModel): String {

            // Only the OffsetText state shows a minimum offset; every other state goes straight to
            // the unit label or empty text.
            if (arg.homeKnobHandlerState.value == KnobHandlerState.OffsetText) {
                val plantFeatures: PlantFeatures? = arg.database.getPlantFeaturesRealm().get(arg.appState.getCurrentGatewayId())
                val zone = arg.database.getZoneDataRealm().getOrDefault(arg.appState.getCurrentGatewayId(), arg.getZoneNum())
                val calculatedTempId =
                    if (plantFeatures != null && plantFeatures.hasVirtualZones)
                        arg.virtualZonesHelper.knobDataItem(zone.gatewayId, zone.zoneNumber)
                    else
                        eDataItemId.Invalid

                // Lowest offset shown on the knob, in metric degrees
                val metricMinimum = -9.5 - 4.5

                // The metric floor is -14.0; in US customary units it is converted first, so the
                // floor stays the same physical offset.
                var minTemp = if (arg.measurementSystem.value == eMeasurementSystem.Metric) metricMinimum else TempOffsetValueConverter.toUsCustomary(metricMinimum)
                val calculatedTemp = arg.database.getDataItemRealm().tryGet(zone.gatewayId, zone.zoneNumber, calculatedTempId)

                // This call changes the knob state as a side effect: with no calculated item it
                // drops to Arrow, so later calls skip the offset branch.
                arg.homeKnobHandlerState.value = if (calculatedTemp != null) KnobHandlerState.OffsetText else KnobHandlerState.Arrow


                if (calculatedTemp != null) {
                    val min = DataItemHelper.toNumericVariable(calculatedTemp).min
                    // The data item's minimum can only raise the floor. For example, a metric item
                    // minimum of -10.0 gives "-10.0°", while -20.0 keeps "-14.0°".
                    minTemp = max(minTemp, min)
                    return "${minTemp}°"
                }
            }
            // The unit label is hidden while step buttons or BMS control are shown.
            return if (arg.stepButtonsVisible.value || arg.bmsActive.value) ""  else arg.unitLabel.value
        }

        private fun dataItemsItems() : Iterable<eDataItemId> = sequence<eDataItemId> {
            yield(eDataItemId.IsFlameOn)
            yield(eDataItemId.IsHeatingPumpOn)
        }.toList()
        fun dataItems(features: PlantFeatures) : Iterable<eDataItemId> {
            // A hash set makes each membership check constant time.
            val available = PlantFeaturesHelper.requestableItems(features).toHashSet()
            val itemz = dataItemsItems()
            // The result keeps IsFlameOn before IsHeatingPumpOn and is empty when the plant can
            // request neither.
            return itemz.filter { available.contains(it) }
        }

    }


}
