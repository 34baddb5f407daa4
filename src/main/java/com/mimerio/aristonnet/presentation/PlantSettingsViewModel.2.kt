package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eSilentEm30Levels
import com.mimerio.aristonnet.data.local.models.eVirtOperativeMode
import com.mimerio.aristonnet.data.local.models.eVmcState
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyManager
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.presentation.interfaces.ILoadableViewModel
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class PlantSettingsViewModel() : VwModelBase(), ILoadableViewModel {
    /**
     * Loading through ILoadableViewModel and the reload command share one MvvmCommand instance.
     */
    override val loadData: MvvmCommand get() { return reload}

    // PROPRIETA' BINDABILI IN INGRESSO
    // ***************************************************************
    var isLoading: ObservableProperty<Boolean> = ObservableProperty(false)

    val iconCount = ObservableProperty(0, this)

    private val isFlameOn = ObservablePropertyEx(false, this)
    private val isHeatingPumpOn = ObservablePropertyEx(false, this)
    private val isResistorOn = ObservablePropertyEx(false, this)
    private val isVmcBoostModeOn = ObservablePropertyEx(false, this)
    private val isVmcImmediateBoostOn = ObservablePropertyEx(false, this)
    private val vmcState = ObservablePropertyEx(eVmcState.Off, this)
    private val pressure = ObservablePropertyEx(0.0, this)
    private val plantName = ObservableProperty("", this)
    private val isQuiet = ObservablePropertyEx(false, this)

    private val isAutomaticThermoregulation = ObservablePropertyEx(false, this)
    private val hybridMode = ObservablePropertyEx(0, this)
    private val bufferMode = ObservablePropertyEx(0, this)
    private var hybridModeText = ObservablePropertyEx("", this)
    private var bufferModeText = ObservablePropertyEx("", this)
    private val hybridModeOptions = ObservableProperty<Map<Int,String>?>(null, this)
    private val bufferModeOptions = ObservableProperty<Map<Int,String>?>(null, this)

    private val antilegionellaOnOff = ObservablePropertyEx(false, this)
    private val antilegionellaTemp = ObservablePropertyEx(0.0, this)
    private val antilegionellaTempStep = ObservablePropertyEx(0.0, this)
    private val antilegionellaTempRange = ObservablePropertyEx(Range(0.0, 0.0), this)
    private val antilegionellaFreq = ObservablePropertyEx(0.0, this)
    private val antilegionellaFreqStep = ObservablePropertyEx(0.0, this)
    private val antilegionellaFreqRange = ObservablePropertyEx(Range(0.0, 0.0), this)

    private val chFlowTemp = ObservablePropertyEx(0.0, this)
    private val measurementSystem = ObservableProperty(eMeasurementSystem.Metric, this)

    private val vmcCov = ObservablePropertyEx(0.0, this)
    private val vmcCovRange = ObservablePropertyEx(Range(0.0, 0.0), this)
    private val vmcHumidity = ObservablePropertyEx(0.0, this)
    private val vmcHumidityRange = ObservablePropertyEx(Range(0.0, 0.0), this)

    private val singleCardState = ObservableProperty(eSingleStateCard.Flame, this)
    private val bmsActive = ObservableProperty(false, this)

    private val hasVirtualZones = ObservableProperty(false, this)
    private val firstVirtFlowOffZoneTemp = ObservableProperty<Double?>(null, this)
    private val firstVirtFlowOffZoneOpMode = ObservableProperty(eVirtOperativeMode.Undefined, this)

    private val unitOfMeasure = ObservableProperty(eMeasurementSystem.Metric, this)
    private val showAutoThermoTemp = ObservableProperty<Boolean>(false, this)
    private val hasZoneManagerStandAlone = ObservableProperty(false, this)

    // SILENT MODE
    private val quietStartRange = ObservablePropertyEx(Range(TimeSpan.zero, TimeSpan.zero), this)
    private val quietEndRange = ObservablePropertyEx(Range(TimeSpan.zero, TimeSpan.zero), this)
    private val quietStart = ObservablePropertyEx(TimeSpan.zero, this)
    private val quietEnd = ObservablePropertyEx(TimeSpan.zero, this)
    private val quietLevelSelected = ObservableProperty(eSilentEm30Levels.Off, this)
    private val quietLevelOptions = ObservableProperty<Map<eSilentEm30Levels, String>>(emptyMap(), this)

    // SETTINGS VISIBILITY
    private val opHistoryVisible = ObservableProperty(true, this)

    // PROPRIETA' INTERNE
    // ***************************************************************
    private val appSettings: ApplicationSettings by inject()
    private val plantService: IPlantService by inject()
    private val dataItemService : IDataItemService by inject()
    private val plantSettingsTextProvider: IPlantSettingsTextProvider by inject()
    private val virtualZonesHelper: IVirtualZonesHelper by inject()
    private val plantProxy : IPlantProxy by inject()
    private val dataSynchronizationEngine : IDataSynchronizationEngine by inject()
    private val silentLevelsTextProvider : SilentLevelsTextProvider by inject()

    /**
     * The suppressor has no initializer and is assigned once at the start of init.
     */
    private val mDbEventSuppressor: RepeatedEventSuppressor<Unit, EventArgs<String>>

    /**
     * The command fields are var without initializers and are all assigned in init. They share
     * their names with the save methods they call, and the call sites pass explicit arguments to
     * reach those methods.
     */
    private var savePlantName: MvvmCommandT<String?>
    private var saveAutomaticThermoregulation: MvvmCommandT<Boolean?>
    private var saveUnitOfMeasure: MvvmCommandT<eMeasurementSystem?>
    private var saveAntilegionellaOnOff: MvvmCommandT<Boolean?>
    private var saveQuiet: MvvmCommandT<Boolean?>
    private var saveVmcImmediateBoost: MvvmCommandT<Boolean?>
    private var saveVmcBoost: MvvmCommandT<Boolean?>
    private var saveVmcHumidity: MvvmCommandT<Double?>
    private var saveVmcCov: MvvmCommandT<Double?>
    private var saveHybridMode: MvvmCommandT<Int?>
    private var saveBufferMode: MvvmCommandT<Int?>
    private var saveAntilegionellaTemp: MvvmCommandT<Double?>
    private var saveAntilegionellaFreq: MvvmCommandT<Double?>
    private var reload : MvvmCommand
    // ***************************************************************

    //region INIZIALIZZAZIONE
    // ***************************************************************
    init {
        // Db events go through the suppressor, and only the ones it lets through reach
        // handleDbEventSuppressorSurvived. The handler is registered here, before any other init
        // step runs.
        mDbEventSuppressor = RepeatedEventSuppressor(500)
        mDbEventSuppressor.addSurvivedEventHandler { handleDbEventSuppressorSurvived() }

        // hybridModeText is declared var so init can replace the instance built by its field
        // initializer with one that has a compute lambda tied to hybridMode and hybridModeOptions.
        // The trailing compute() fills the text once here instead of leaving the empty
        // placeholder.
        hybridModeText =
            ObservablePropertyEx("", this, compute = { computeHybridModeText(this) })
                .dependsOn(hybridMode, hybridModeOptions)
                .compute()
        // Same pattern as hybridModeText, tied to bufferMode and bufferModeOptions.
        bufferModeText =
            ObservablePropertyEx("", this, compute = { computeBufferModeText(this) })
                .dependsOn(bufferMode, bufferModeOptions)
                .compute()

        // ***********************************************************************************
        // COMMANDS
        // ***********************************************************************************
        savePlantName = MvvmCommandT({ true }, { saveViewName -> savePlantName(saveViewName as String) })
        // Every command can always execute. The argument is cast to the non-null type, so a null
        // parameter throws inside the command instead of being ignored.
        saveAutomaticThermoregulation = MvvmCommandT({ true }, { saveAutomaticThermoregulation(it as Boolean) })
        saveUnitOfMeasure = MvvmCommandT({ true }, { saveUnitOfMeasure(it as eMeasurementSystem) })
        saveAntilegionellaOnOff = MvvmCommandT({ true }, { saveAntilegionellaOnOff(it as Boolean) })
        saveQuiet = MvvmCommandT({ true }, { saveQuiet(it as Boolean) })
        saveVmcImmediateBoost = MvvmCommandT({ true }, { saveVmcImmediateBoost(it as Boolean) })
        saveVmcBoost = MvvmCommandT({ true }, { saveVmcBoost(it as Boolean) })
        saveVmcHumidity = MvvmCommandT({ true }, { saveVmcHumidity(it as Double) })
        saveVmcCov = MvvmCommandT({ true }, { saveVmcCov(it as Double) })
        saveHybridMode = MvvmCommandT({ true }, { saveHybridMode(it as Int) })
        saveBufferMode = MvvmCommandT({ true }, { saveBufferMode(it as Int) })
        saveAntilegionellaTemp = MvvmCommandT({ true }, { saveAntilegionellaTemp(it as Double) })
        saveAntilegionellaFreq = MvvmCommandT({ true }, { saveAntilegionellaFreq(it as Double) })
        // reload runs in viewModelScope, so an in-flight reload is cancelled when the view model
        // is cleared.
        reload = MvvmCommand({ true }, { viewModelScope.launch { reload() } })
        // ***********************************************************************************
        // ***********************************************************************************

        ObservablePropertyManager.getObservableProperties().forEach {
            this.addObservableProp(it)
        }

        // Runs last in init, so every ObservablePropertyEx collected above, including the rebuilt
        // hybridModeText and bufferModeText, starts hidden and not dirty. Plain ObservableProperty
        // entries such as plantName or iconCount are filtered out and keep their own state.
        observableProperties.filterIsInstance<ObservablePropertyEx<*>>()
            .forEach {
                it.isVisible.value = false
                it.isDirty.value = false
            }
    }

}
