package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.AppSettings
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eSilentEm30Levels
import com.mimerio.aristonnet.data.local.models.eVirtOperativeMode
import com.mimerio.aristonnet.data.local.models.eVmcState
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.proxies.PlantProxy
import com.mimerio.aristonnet.domain.services.DataItemService
import com.mimerio.aristonnet.domain.services.DataSynchronizationEngine
import com.mimerio.aristonnet.domain.services.PlantService
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.VirtualZonesHelper
import com.mimerio.aristonnet.presentation.interfaces.ILoadableViewModel
import com.mimerio.aristonnet.presentation.textproviders.PlantSettingsTextProvider
import com.mimerio.aristonnet.presentation.textproviders.SilentLevelsTextProvider
import org.koin.core.component.inject

// View model of the plant settings screen.
class PlantSettingsViewModel : VwModelBase(), ILoadableViewModel {

    // Which single state card is shown for the plant's heat generator
    enum class eSingleStateCard {
        Resistor,
        Flame,
        HeatingPump
    }

    // region services

    private val appSettings: AppSettings by inject()
    /**
     * Koin's inject() is lazy, so each service is resolved on first access, not when the view
     * model is built.
     */
    private val plantService: PlantService by inject()
    private val dataItemService: DataItemService by inject()
    private val plantSettingsTextProvider: PlantSettingsTextProvider by inject()
    private val virtualZonesHelper: VirtualZonesHelper by inject()
    private val plantProxy: PlantProxy by inject()
    private val dataSynchronizationEngine: DataSynchronizationEngine by inject()
    private val silentLevelsTextProvider: SilentLevelsTextProvider by inject()

    // endregion

    // region observableProperties

    private var isLoading: ObservableProperty<Boolean> = observableProperty(false)

    val iconCount: ObservableProperty<Int> = observableProperty(0)

    private val isFlameOn: ObservablePropertyEx<Boolean> = observablePropertyEx(false, getter = ::getIsFlameOn)
    private val isHeatingPumpOn: ObservablePropertyEx<Boolean> = observablePropertyEx(false, getter = ::getIsHeatingPumpOn)
    private val isResistorOn: ObservablePropertyEx<Boolean> = observablePropertyEx(false, getter = ::getIsResistorOn)

    private val isVmcBoostModeOn: ObservablePropertyEx<Boolean> = observablePropertyEx(false, getter = ::getIsVmcBoostModeOn)
    private val isVmcImmediateBoostOn: ObservablePropertyEx<Boolean> = observablePropertyEx(false, getter = ::getIsVmcImmediateBoostOn)
    private val vmcState: ObservablePropertyEx<eVmcState> = observablePropertyEx(eVmcState.OFF, getter = ::getVmcState)
    private val pressure: ObservablePropertyEx<Double> = observablePropertyEx(0.00, getter = ::getPressure)

    private val plantName: ObservableProperty<String> = observableProperty("")
    private val isQuiet: ObservablePropertyEx<Boolean> = observablePropertyEx(false, getter = ::getIsQuiet)
    private val isAutomaticThermoregulation: ObservablePropertyEx<Boolean> = observablePropertyEx(false, getter = ::getIsAutomaticThermoRegulation)
    private val hybridMode: ObservablePropertyEx<Int> = observablePropertyEx(0, getter = ::getHybridMode)
    private val bufferMode: ObservablePropertyEx<Int> = observablePropertyEx(0, getter = ::getBufferMode)
    private var hybridModeText: ObservablePropertyEx<String> = observablePropertyEx("", getter = ::getHybridModeText)
    private var bufferModeText: ObservablePropertyEx<String> = observablePropertyEx("", getter = ::getBufferModeText)
    /**
     * Keys are nullable to match the Int? taken by saveHybridMode. A null choice reaches the
     * command but saves nothing.
     */
    private val hybridModeOptions: ObservableProperty<Map<Int?, String>> = observableProperty(emptyMap())
    /**
     * Same nullable keys as hybridModeOptions, matching the Int? of saveBufferMode.
     */
    private val bufferModeOptions: ObservableProperty<Map<Int?, String>> = observableProperty(emptyMap())
    private val antilegionellaOnOff: ObservablePropertyEx<Boolean> = observablePropertyEx(false, getter = ::getAntilegionellaOnOff)
    private val antilegionellaTemp: ObservablePropertyEx<Double> = observablePropertyEx(0.00, getter = ::getAntilegionellaTemp)
    private val antilegionellaTempStep: ObservablePropertyEx<Double> = observablePropertyEx(1.0, getter = ::getAntilegionellaTempStep)
    /**
     * The default range 0.0..1.0 with step 1.0 allows exactly two values, 0.0 and 1.0, until the
     * getter provides others.
     */
    private val antilegionellaTempRange: ObservablePropertyEx<Range<Double>> = observablePropertyEx(Range(0.0, 1.0), getter = ::getAntilegionellaTempRange)
    private val antilegionellaFreq: ObservablePropertyEx<Double> = observablePropertyEx(0.00, getter = ::getAntilegionellaFreq)
    private val antilegionellaFreqStep: ObservablePropertyEx<Double> = observablePropertyEx(1.0, getter = ::getAntilegionellaFreqStep)
    /**
     * Same 0.0..1.0 default with step 1.0 as antilegionellaTempRange.
     */
    private val antilegionellaFreqRange: ObservablePropertyEx<Range<Double>> = observablePropertyEx(Range(0.0, 1.0), getter = ::getAntilegionellaFreqRange)
    val chFlowTemp: ObservablePropertyEx<Double> = observablePropertyEx(0.00, getter = ::getChFlowTemp)
    private val measurementSystem: ObservableProperty<eMeasurementSystem> = observableProperty(eMeasurementSystem.METRIC)

    private val vmcCov: ObservablePropertyEx<Double> = observablePropertyEx(0.00, getter = ::getVmcCov)
    /**
     * This zero-width default range admits only 0.0.
     */
    private val vmcCovRange: ObservablePropertyEx<Range<Double>> = observablePropertyEx(Range(0.00, 0.00), getter = ::getVmcCovRange)
    private val vmcHumidity: ObservablePropertyEx<Double> = observablePropertyEx(0.00, getter = ::getVmcHumidity)
    /**
     * This zero-width default admits only 0.0, like vmcCovRange.
     */
    private val vmcHumidityRange: ObservablePropertyEx<Range<Double>> = observablePropertyEx(Range(0.00, 0.00), getter = ::getVmcHumidityRange)

    /**
     * HeatingPump is the card shown before any other state is set.
     */
    private val singleCardState: ObservableProperty<eSingleStateCard> = observableProperty(eSingleStateCard.HeatingPump)

    val bmsActive: ObservableProperty<Boolean> = observableProperty(false)
    private val hasVirtualZones: ObservableProperty<Boolean> = observableProperty(false)
    private val firstVirtFlowOffZoneTemp: ObservableProperty<Double> = observableProperty(0.00)
    private val firstVirtFlowOffZoneOpMode: ObservableProperty<eVirtOperativeMode> = observableProperty(eVirtOperativeMode.Unknown)

    private val unitOfMeasure: ObservableProperty<eMeasurementSystem> = observableProperty(eMeasurementSystem.METRIC)
    private val showAutoThermoTemp: ObservableProperty<Boolean> = observableProperty(false)
    private val hasZoneManagerStandAlone: ObservableProperty<Boolean> = observableProperty(false)

    /**
     * Unlike most properties, no initial value is passed, so the value relies wholly on the
     * getter.
     */
    private val quietStartRange: ObservablePropertyEx<Range<TimeSpan>> = observablePropertyEx(getter = ::getQuietStartRange)
    private val quietEndRange: ObservablePropertyEx<Range<TimeSpan>> = observablePropertyEx(getter = ::getQuietEndRange)
    private val quietStart: ObservablePropertyEx<TimeSpan> = observablePropertyEx(getter = ::getQuietStart)
    private val quietEnd: ObservablePropertyEx<TimeSpan> = observablePropertyEx(getter = ::getQuietEnd)
    /**
     * Created without an initial value.
     */
    private val quietLevelSelected: ObservableProperty<eSilentEm30Levels> = observableProperty()
    /**
     * Keys are nullable like the other option maps. saveQuiet takes a Boolean, so no command here
     * consumes a level choice.
     */
    private val quietLevelOptions: ObservableProperty<Map<eSilentEm30Levels?, String>> = observableProperty(emptyMap())
    private val opHistoryVisible: ObservableProperty<Boolean> = observableProperty(false)

    // endregion

    private val mDbEventSuppressor = RepeatedEventSuppressor<Unit, EventArgs<String>>(::getMessageFromDb)

    // region commands

    private var savePlantName: MvvmCommandT<in String?> = mvvmCommand({ value -> value?.let { plantProxy.saveName(it) } }) {
        // Enabled only for names of 3 to 19 characters that differ from the current plantName. A
        // 2- or 20-character name, the current name, or null keeps the command disabled.
        it?.length in 3..19 && plantName.value != it
    }

    /**
     * Like every save command below, a null value is dropped and plantProxy is not called. None of
     * them passes an enable check, so only savePlantName can be disabled.
     */
    private var saveAutomaticThermoregulation: MvvmCommandT<in Boolean?> = mvvmCommand({ value -> value?.let { plantProxy.saveAutomaticThermoRegulation(it) } })

    /**
     * Writes through plantProxy.saveMeasurementSystem, even though the screen holds both
     * measurementSystem and unitOfMeasure.
     */
    private var saveUnitOfMeasure: MvvmCommandT<in eMeasurementSystem?> = mvvmCommand({ value -> value?.let { plantProxy.saveMeasurementSystem(it) } })

    private var saveAntilegionellaOnOff: MvvmCommandT<in Boolean?> = mvvmCommand({ value -> value?.let { plantProxy.saveAntilegionellaOnOff(it) } })

    private var saveQuiet: MvvmCommandT<in Boolean?> = mvvmCommand({ value -> value?.let { plantProxy.saveSilent(it) } })

    private var saveVmcImmediateBoost: MvvmCommandT<in Boolean?> = mvvmCommand({ value -> value?.let { plantProxy.saveVmcImmediateBoost(it) } })

    private var saveVmcBoost: MvvmCommandT<in Boolean?> = mvvmCommand({ value -> value?.let { plantProxy.saveVmcBoostMode(it) } })

    private var saveVmcHumidity: MvvmCommandT<in Double?> = mvvmCommand(({ value -> value?.let { plantProxy.saveVmcHumidity(it) } }))

    private var saveVmcCov: MvvmCommandT<in Double?> = mvvmCommand(({ value -> value?.let { plantProxy.saveVmcCov(it) } }))

    private var saveHybridMode: MvvmCommandT<in Int?> = mvvmCommand(({ value -> value?.let { plantProxy.saveHybridMode(it) } }))

    private var saveBufferMode: MvvmCommandT<in Int?> = mvvmCommand(({ value -> value?.let { plantProxy.saveBufferMode(it) } }))

    private var saveAntilegionellaTemp: MvvmCommandT<in Double?> = mvvmCommand(({ value -> value?.let { plantProxy.saveAntilegionellaTemp(it) } }))

    private var saveAntilegionellaFreq: MvvmCommandT<in Double?> = mvvmCommand(({ value -> value?.let { plantProxy.saveAntilegionellaFreq(it) } }))

    /**
     * Runs the same doLoad, so a reload repeats the steps of the first load.
     */
    private var reload: MvvmCommand = mvvmCommand(::doLoad)

    // endregion
}
