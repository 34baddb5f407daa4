/*
 * Backs an editor for one weekly time program of one gateway. It reads the stored TimeProg from
 * the local database and turns each day's DailyPlan into an observable Timebar; the seven Timebars
 * are kept in mBarMap. It works out the temperatures and UI flags by plant family: refreshBsb
 * handles BSB plants and refreshGalevo handles all others. To save, it rebuilds a TimeProg from
 * the bars and queues a set operation. Database notifications arrive through
 * onEntityAddedOrUpdated and startListeningDbEvents and pass through two RepeatedEventSuppressors:
 * one re-reads comfort and reduced temperatures, the other matches the current plan against stored
 * scenarios to set scenarioName. While isDirty is true, most refreshes are skipped so unsaved
 * edits survive. Only the secondary constructor sets progId and the lateinit commands, so it must
 * be the one used.
 */
package com.mimerio.aristonnet.presentation.weekly_prog_view_model

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.core_portable.js_models.DailyPlanJsModel
import com.mimerio.aristonnet.core_portable.js_models.DailySliceJsModel
import com.mimerio.aristonnet.core_portable.js_models.JsModelHelper
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.BsbZoneData
import com.mimerio.aristonnet.data.local.models.DailyPlan
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.data.local.models.DaySlice
import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper
import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.Scenario
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.TimeProg
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.ePacmanType
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.models.eTimeProgKind
import com.mimerio.aristonnet.data.local.models.eTimeProgMode
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.helpers.BsbZoneDataHelper
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.EnumWithValue
import com.mimerio.aristonnet.helpers.EnumerableEx
import com.mimerio.aristonnet.helpers.NumericVariableHelper
import com.mimerio.aristonnet.helpers.PlantModeHelper
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.TimeSpanEx
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.infrastructures.enumerate
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.DelegateAsyncOperationOfT
import com.mimerio.aristonnet.operations.heating.ReloadBufferTimeProgAsyncOperation
import com.mimerio.aristonnet.operations.heating.ReloadTimeProgAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetBsbTimeProgAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetDhwTimeProgAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetPilotAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetTimeProgAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetZcwTimeProgAsyncOperation
import com.mimerio.aristonnet.presentation.EventArgs
import com.mimerio.aristonnet.presentation.RepeatedEventSuppressor
import com.mimerio.aristonnet.presentation.VwModelBase
import com.mimerio.aristonnet.presentation.infrastructure.DayOfWeekHelper
import com.mimerio.aristonnet.presentation.interfaces.IWeeklyProgTextProvider
import com.mimerio.aristonnet.presentation.interfaces.IWeeklyProgViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * ViewModel delle schedulazioni periodiche (pianificazioni).
 */
open class WeeklyProgViewModel() : VwModelBase(), IWeeklyProgViewModel, KoinComponent
{
    // Shared across all instances: it holds whichever view model last called setCurrent, and
    // nothing in this class clears it.
    companion object {
        var current: WeeklyProgViewModel? = null
    }

    // Supplies the display names for the built-in scenario keys recognised in
    // handleMatchScenarioSuppressorSurvived.
    val textProvider: IWeeklyProgTextProvider by inject()
    // Used only in refreshGalevo, to find which knob data item a virtual zone exposes.
    private val virtualZonesHelper: IVirtualZonesHelper by inject()
    // Used for the cache-expiry checks in customStartListeningDbEvents and to send the pre-heating
    // item in togglePreHeating.
    private val dataItemService: IDataItemService by inject()

    // Gives the CH temperature range that refreshBsb uses to clamp zone temperatures.
    private val appSettings: IAppSettings by inject()

    /** Ritorna una proprietà osservabile a indicare se lo scenario è modificabile. */
    final override lateinit var canSaveScenario: ObservableProperty<Boolean>

    // The constructor assigns this as a computed property that depends on isCooling.
    final override lateinit var isPilotSupported: ObservableProperty<Boolean>

    // Executes only outside scenario preview; the body launches reloadAsync and returns before the
    // reload finishes.
    override lateinit var reload: IMvvmCommandT<Any>

    /** Ritorna il comando che consente di salvare le modifiche. */
    final override lateinit var save: IMvvmCommandT<Any>

    /**
     * Ritorna il comando che consente di applicare lo scenario.
     * TI: TItemType = Scenario
     */
    final override lateinit var applyScenario: IMvvmCommandT<Scenario>

    /** Ritorna il comando che consente di passare al Time Prog di raffreddamento. */
    final override lateinit var switchToCooling: IMvvmCommandT<Any>

    /** Ritorna il comando che consente di passare al Time Prog di riscaldamento. */
    final override lateinit var switchToHeating: IMvvmCommandT<Any>

    /** Ritorna il comando che consente di salvare lo scenario oppure di sovrascriverne uno già esistente.
     * TI: TItemType = String: Nome dello scenario.
     */
    final override lateinit var saveAsScenario: IMvvmCommandT<String>

    /** Ritorna il comando che consente di attivare o disattivare il pilota. */
    final override lateinit var togglePilot: IMvvmCommandT<Any>

    /** Ritorna il comando che consente di attivare o disattivare il pre-riscaldamento. Utilizzato per SLP. */
    final override lateinit var togglePreHeating: IMvvmCommandT<Any>

    /** Ritorna il [eProgId] che identifica la tipologia di time program visualizzata. */
    lateinit var progId: eProgId

    // Set only by refresh(), and null when the snapshot gateway id is blank; plantLocalTime and
    // measurementSystem fall back when it is null.
    private var mPlant: Plant? = null
    // Last DHW comfort temperature taken from plant data in the non-SLP Galevo path; null means
    // that path has not run yet.
    private var oldComfortTemp: Double? = null
    // Same role as oldComfortTemp, for the DHW economy temperature.
    private var oldReducedTemp: Double? = null

    /** Scenario di riferimento per stabilire se la schedulazione è stata modificata. */
    var oldScenario : Scenario? = null

    // When true, saveAsScenario does nothing; this class never sets it.
    var showerTimeProg : Boolean = false

    /** Stato di lettura/scrittura della schedulazione. */
    override var isReadOnly : ObservableProperty<Boolean> = ObservableProperty(false)

    /** Indica se è in corso il caricamento dei dati. */
    override var isLoading : ObservableProperty<Boolean> = ObservableProperty(false)

    /** Elemento [Timebar] associato a tutte le fasce orarie del lunedì. */
    override var monday : ObservableProperty<Timebar> = ObservableProperty(Timebar())

    /** Elemento [Timebar] associato a tutte le fasce orarie del martedì. */
    override var tuesday : ObservableProperty<Timebar> = ObservableProperty(Timebar())

    /** Elemento [Timebar] associato a tutte le fasce orarie del mercoledì. */
    override var wednesday : ObservableProperty<Timebar> = ObservableProperty(Timebar())

    /** Elemento [Timebar] associato a tutte le fasce orarie del giovedì. */
    override var thursday : ObservableProperty<Timebar> = ObservableProperty(Timebar())

    /** Elemento [Timebar] associato a tutte le fasce orarie del venerdì. */
    override var friday : ObservableProperty<Timebar> = ObservableProperty(Timebar())

    /** Elemento [Timebar] associato a tutte le fasce orarie del sabato. */
    override var saturday : ObservableProperty<Timebar> = ObservableProperty(Timebar())

    /** Elemento [Timebar] associato a tutte le fasce orarie della domenica. */
    override var sunday : ObservableProperty<Timebar> = ObservableProperty(Timebar())

    /**
     * Indica se il ViewModel è soggetto a modifica e può essere salvato.
     */
    override var isDirty : ObservableProperty<Boolean> = ObservableProperty(false)

    /** Se true, la temperatura di comfort/riduzione può essere cambiata. */
    override var canChangeTemperatures : ObservableProperty<Boolean> = ObservableProperty(false)

    /** Indica se il ViewModel contiene lo stato di una schedulazione di raffrescamento. */
    final override var isCooling : ObservableProperty<Boolean> = ObservableProperty(false)

    /** Indica se il ViewModel può passare da una pianificazione di raffrescamento a una di riscaldamento. */
    override var canSwitchTimeProg : ObservableProperty<Boolean> = ObservableProperty(false)

    /** Indica il nome dello scenario applicato. */
    final override var scenarioName : ObservableProperty<String> = ObservableProperty("")

    /** Ritorna una proprietà osservabile a indicare la temperatura di comfort. */
    override var comfortTemp : ObservablePropertyEx<Double> = ObservablePropertyEx(0.0) // numerico

    /** Ritorna una proprietà osservabile a indicare la temperatura di riduzione. */
    override var reducedTemp : ObservablePropertyEx<Double> = ObservablePropertyEx(0.0) // numerico

    /** Ritorna una proprietà osservabile a indicare se il pilota è attivo. */
    override var pilotOn : ObservableProperty<Boolean> = ObservableProperty(false)

    /** Ritorna una proprietà osservabile a indicare la modalità della Zona della UI card. */
    override var zoneMode : ObservableProperty<eZoneMode> = ObservableProperty(eZoneMode.Off)

    /** Ritorna una proprietà osservabile a indicare se visualizzare la SmartCard sulla UI card. */
    override var showSmartCard : ObservableProperty<Boolean> = ObservableProperty(false)

    /** Ritorna una proprietà osservabile a indicare se attivare la tooltip della SmartCard sulla UI card. */
    override var showSmartSettingsButton : ObservableProperty<Boolean> = ObservableProperty(false)

    /** Ritorna una proprietà osservabile a indicare il pre-riscaldamento sul DHW.
     * Le modifiche al pre-riscaldamento sono applicate immediatamente al server, cioè l'utilizzatore non dovrà premere il pulsante "Salva".
     */
    override var isPreHeating : ObservablePropertyEx<Boolean> = ObservablePropertyEx(false)

    /** Indica se il time program si riferisce a un impianto SLP. */
    override var isSlp : ObservableProperty<Boolean> = ObservableProperty(false)

    /** Indica se siamo in modalità comfort/riduzione. */
    override var isComfortOrReducedMode : ObservableProperty<Boolean> = ObservableProperty(false)

    /** Ritorna una proprietà osservabile a indicare il sistema di misurazione adottato dall'impianto. */
    override var unitOfMeasure : ObservableProperty<eMeasurementSystem> = ObservableProperty(eMeasurementSystem.Metric)

    /** Ritorna una proprietà osservabile a indicare lo scenario selezionato. */
    override var selectedScenario : ObservableProperty<Scenario?> = ObservableProperty(null)

    /** Ritorna una proprietà osservabile a indicare se lo stato della schedulazione è sporco. */
    override var isDirtyScheduling : ObservableProperty<Boolean> = ObservableProperty(false)

    /** Ritorna la mappa di tutte le fasce orarie. */
    var mBarMap : Map<DayOfWeek, ObservableProperty<Timebar>> = emptyMap()

    // Collects temperature and pilot data-item notifications; the handler registered in the
    // constructor runs handleDbEventSuppressorSurvived when an event survives the suppressor.
    protected var mDbEventSuppressor = RepeatedEventSuppressor<Unit, EventArgs<Unit>>(300)
    // Collects every trigger for scenario matching (bar edits, scenario add/delete, start of
    // listening); its handler runs handleMatchScenarioSuppressorSurvived.
    protected var mMatchScenarioSuppressor = RepeatedEventSuppressor<Unit, EventArgs<Unit>>(300)
    // Captured once in the constructor; onEntityAddedOrUpdated drops events once the app's current
    // gateway differs from it.
    protected var mGatewayId: String = ""
    /** Indica che un refresh è in corso. */
    protected var mRefreshing: Boolean = true

    /** Indica se il time program prevede la temperatura di riduzione. */
    var hasReducedTemp: Boolean = true

    /** Ritorna un "helper" generico da usare nel codice javascript. */
    var jsHelper: JsModelHelper? = null
        // Assigned only in the secondary constructor, with this view model as the argument.
        private set

    // When true, the view model disables reload, switching to cooling, saving as a scenario,
    // scenario matching, and cache checks on listening.
    protected var mIsScenarioPreview : Boolean = false
    /** Numero della zona a cui si riferisce il time program. */
    protected var mZone : Int = 0
    // Computed once in the constructor and never recomputed; it also gates showSmartCard.
    protected var mIsPilotSupported : Boolean = false

    /** Inizializza una nuova istanza della classe WeeklyProgViewModel. */
    constructor(
        progId: eProgId,
        isScenarioPreview: Boolean = false
    ) : this() {
        // progId must be set first, because the zone lookup and the pilot check below read it.
        this.progId = progId
        // Pre-heating stays hidden until a Galevo SLP refresh finds the SlpPreheatingOnOff item.
        isPreHeating.isVisible.value = false
        // _refresh recomputes this from the stored plan's mode.
        isComfortOrReducedMode.value = true
        // The gateway is fixed for the life of this instance.
        mGatewayId = appState.currentGatewayId
        // The helper receives this instance while the constructor is still running.
        jsHelper = JsModelHelper(this@WeeklyProgViewModel)

        mIsScenarioPreview = isScenarioPreview
        // The map must exist before the callback loop at the end and before any refresh walks it.
        mBarMap = dayMap()

        // mZone and pilot support are resolved only for the Hea product type; for other products,
        // mZone stays 0 and the pilot stays unsupported.
        if (appState.productType == eProductType.Hea)
        {
            // A program with no zone (ProgIdHelper.zone returns null) maps to 0.
            mZone = ProgIdHelper.zone(progId) ?: 0
            if (!isScenarioPreview && progId != eProgId.Dhw)
            {
                // The pilot needs a plant that supports it and has no virtual zones, and it
                // applies only to zone 1. For example, a zone-2 program on such a plant leaves
                // mIsPilotSupported false.
                database.plantFeaturesRealm.get(mGatewayId)?.apply {
                    if (isPilotSupported && !hasVirtualZones)
                    {
                        mIsPilotSupported = mZone == 1
                    }
                }
            }
        }

        // Registered here so every later notifyEvent on this suppressor reaches
        // handleDbEventSuppressorSurvived.
        mDbEventSuppressor.addSurvivedEventHandler {
            handleDbEventSuppressorSurvived()
        }

        mMatchScenarioSuppressor.addSurvivedEventHandler {
            handleMatchScenarioSuppressorSurvived()
        }

        // Saving as a scenario is allowed only while scenarioName is blank, that is, while the
        // current plan matches no stored scenario; the value is recomputed whenever scenarioName
        // changes.
        canSaveScenario = ObservableProperty(false) { scenarioName.value.isBlank() } . dependsOn(scenarioName) .compute()
        // The pilot command shows only for a zone that supports the pilot and only while the
        // heating schedule is displayed.
        isPilotSupported = ObservableProperty(false) { mIsPilotSupported && !isCooling.value } . dependsOn(isCooling) .compute()

        // reloadAsync suspends, so it runs in viewModelScope rather than inside the command body.
        reload = MvvmCommandT<Any>({ !mIsScenarioPreview }, {
            viewModelScope.launch { reloadAsync() }
        })

        // Can execute only while the pre-heating switch is visible, which happens after an SLP
        // refresh finds the item.
        togglePreHeating = MvvmCommandT<Any>({isPreHeating.isVisible.value}, { togglePreHeating() }, { mutableListOf(isPreHeating.isVisible.value) } )
        // Save is enabled only while there are unsaved edits.
        save = MvvmCommandT<Any>({isDirty.value}, { save() }, { mutableListOf(isDirty.value) } )
        // Always executable; a null parameter is ignored.
        applyScenario = MvvmCommandT<Scenario>({ true }, { if (it != null) applyScenario(it) })
        // Switching to cooling is also blocked in scenario preview, while switching to heating
        // (next line) is not.
        switchToCooling = MvvmCommandT<Any>({ canSwitchTimeProg.value && !mIsScenarioPreview }, { switchToCooling() }, { mutableListOf(canSwitchTimeProg.value) } )
        switchToHeating = MvvmCommandT<Any>({ canSwitchTimeProg.value }, { switchToHeating() }, { mutableListOf(canSwitchTimeProg.value) } )
        // The parameter is converted with toString before it reaches saveAsScenario.
        saveAsScenario = MvvmCommandT<String>({ canSaveScenario.value && !mIsScenarioPreview }, { saveAsScenario(it.toString()) }, { mutableListOf(canSaveScenario.value) } )
        // Follows the computed isPilotSupported, so it is disabled while the cooling program is
        // shown.
        togglePilot = MvvmCommandT<Any>({isPilotSupported.value}, { togglePilot() }, { mutableListOf(isPilotSupported.value) } )

        // Each day's Timebar change calls handleTimebarChanged; the suppression covers passing
        // this from inside the constructor.
        @Suppress("LeakingThis")
        for (bar in mBarMap.values)
        {
            bar.setOnChangedCallback { handleTimebarChanged() }
        }
    }

    /** Ritorna l'ora locale. */
    fun plantLocalTime() : LocalDateTime {
        // Before refresh() has set mPlant, or when the plant is missing, this returns UTC now
        // without conversion.
        return mPlant?.localTime(DateHelper.getUtcNow()) ?: DateHelper.getUtcNow()
    }

    /** Ritorna il sistema di unità di misura adottato. */
    fun measurementSystem() : eMeasurementSystem {
        // Falls back to Metric when no plant has been loaded.
        return mPlant?.measurementSystem ?: eMeasurementSystem.Metric
    }

    /** Ritorna la coppia giorno della settimana e [Timebar] ad esso associato. */
    fun timeBars(): List<Pair<DayOfWeek, ObservableProperty<Timebar>?>> {
        // Days come in the order from DayOfWeekHelper; the paired property is null only for a day
        // missing from mBarMap.
        return DayOfWeekHelper.orderedDaysOfWeeks().map { Pair(it, mBarMap[it]) }
    }

    /** Ritorna l'istanza della [Timebar] corrispondente al DayOfWeek specificato. */
    fun getTimeBar(dayOfWeek: DayOfWeek): ObservableProperty<Timebar> {
        // For a day missing from the map, it returns a new property that is not linked to the view
        // model, so writes to it are lost.
        return mBarMap[dayOfWeek] ?: ObservableProperty(Timebar())
    }

    /** Ritorna lo stato serializzato del ViewModel. */
    fun saveState(state: SerializableState) {
        // Copies the flags and each day's quotas; the result is meant to be passed back to
        // loadState.
        state.isDirty = isDirty.value
        state.canChangeTemperatures = canChangeTemperatures.value
        state.canSaveScenario = canSaveScenario.value
        state.scenarioName = scenarioName.value
        state.isCooling = isCooling.value
        state.canSwitchTimeProg = canSwitchTimeProg.value
        state.comfortTemp = comfortTemp.value
        state.reducedTemp = reducedTemp.value
        // A fresh map replaces any days left from an earlier save.
        state.days = mutableMapOf()
        state.pilotOn = pilotOn.value
        state.isPilotSupported = isPilotSupported.value
        state.showSmartCard = showSmartCard.value
        state.showSmartSettingsButton = showSmartSettingsButton.value
        state.isDirtyScheduling = isDirtyScheduling.value

        for (kvp in mBarMap) {
            // A Timebar whose quotas are null is stored as an empty list.
            state.days.put(kvp.key, EnumerableEx.emptyIfNull(kvp.value.value.quotas).map{ it.toSerializableQuota() }.toMutableList())
        }
    }

    /** Ripristina lo stato del ViewModel precedentemente serializzato. */
    fun loadState(state: SerializableState) {
        // An empty days map is treated as nothing saved: no flag is restored either.
        if (state.days.isEmpty())
            return

        for (kvp in mBarMap) {
            // A day missing from the state gets an empty Timebar; each assignment fires
            // handleTimebarChanged.
            kvp.value.value = Timebar(EnumerableEx.emptyIfNull(state.days[kvp.key]).map{ it.toQuota() })
        }

        canChangeTemperatures.value = state.canChangeTemperatures
        canSaveScenario.value = state.canSaveScenario
        scenarioName.value = state.scenarioName
        isCooling.value = state.isCooling
        canSwitchTimeProg.value = state.canSwitchTimeProg
        comfortTemp.value = state.comfortTemp
        reducedTemp.value = state.reducedTemp
        // isDirty is restored after the bars, so it overrides any dirty flag the bar callbacks set
        // while restoring.
        isDirty.value = state.isDirty
        isPilotSupported.value = state.isPilotSupported
        pilotOn.value = state.pilotOn
        showSmartSettingsButton.value = state.showSmartSettingsButton
        showSmartCard.value = state.showSmartCard
        isDirtyScheduling.value = state.isDirtyScheduling
    }

    /** Ritorna l'id della temperatura.
     * @param temperature Ritorna l'id di questa temperatura.
     */
    fun getTemperatureId(temperature: Double): Int {
        // The temperature is converted through the stored plan's converter; it returns 0 when
        // there is no weekly plan or converter.
        val timeProg: TimeProg = database.timeProgRealm.getOrDefault(mGatewayId, progId)
        return timeProg.weeklyPlan?.convert?.toId(temperature) ?: 0
    }

    /** Ritorna la temperatura da utilizzare per l'id specificato.
     * @param id Ritorna la temperatura riferita a questo id.
     */
    fun getTemperatureById(id: Int): Double {
        // Returns 0.0 when the stored plan has no weekly plan or converter.
        val timeProg: TimeProg = database.timeProgRealm.getOrDefault(mGatewayId, progId)
        return timeProg.weeklyPlan?.convert?.fromId(id) ?: 0.0
    }

    /** Applica un modello JS cioè una giornata di schedulazione impostata tramite javascript. */
    fun apply(data: DailyPlanJsModel) {
        // data.id must equal a DayOfWeek ordinal; otherwise first throws NoSuchElementException.
        val dayOfWeek = DayOfWeek.values().first { it.ordinal == data.id }
        val timebar = getTimeBar(dayOfWeek)
        val timeProg = database.timeProgRealm.getOrDefault(mGatewayId, progId)
        val weeklyPlan = timeProg.weeklyPlan
        val dailyPlan = weeklyPlan?.get(dayOfWeek)
        // The stored day is emptied before the slices from the JS model are added back.
        weeklyPlan?.let { dailyPlan?.clear(it) }
        val defaultModel = jsHelper?.dailyPlanOptionsJsModel(timeProg)
        // A final slice starting at 24:00 is appended so the last real slice has an end.
        val defaultSlice = DailySliceJsModel().apply {
            from = "24:00"
            temp = defaultModel?.defaultTemp ?: 0.0
        }
        // With null slices the list is empty; with no real slices only the sentinel remains, and
        // the loop adds nothing.
        val slices = data.slices?.plus(defaultSlice.enumerate())?.toList() ?: emptyList()
        // Each slice runs from its start to the next slice's start, using its own temperature. For
        // example, [06:00 at 21, 22:00 at 17] plus the sentinel gives 06:00–22:00 at id(21) and
        // 22:00–24:00 at id(17). Time before the first slice is not filled.
        for (i in 1 until slices.size) {
            val from = slices[i - 1]
            val to = slices[i]
            val lower = TimeSpanEx.fromShortTimeString(from.from)
            // For the sentinel, the 24-hour span is built directly instead of parsing its string.
            val upper = if (to == defaultSlice) TimeSpan.fromHours(24.0) else TimeSpanEx.fromShortTimeString(to.from)
            val temperatureId = weeklyPlan?.convert?.toId(from.temp) ?: 0
            dailyPlan?.add(lower, upper, temperatureId)
        }
        // An empty DailyPlan is used when there is no weekly plan. The bar change marks isDirty
        // only while isDirtyScheduling is true.
        _apply(dailyPlan ?: DailyPlan(), timebar, timeProg)
    }

    /** Copia la programmazione del giorno di origine negli altri giorni di destinazione.
     * @param source Giorno di origine.
     * @param destinations Lista dei giorni di destinazione.
     */
    fun copyFromDay(source: DayOfWeek, destinations: Iterable<DayOfWeek>?) {
        // Null or empty destinations leave everything unchanged, including isDirty.
        if (destinations != null && destinations.any()) {
            val timebar = getTimeBar(source).value
            for (dayOfWeek in destinations) {
                if (dayOfWeek == source) continue
                // Each destination receives the same Timebar object as the source.
                getTimeBar(dayOfWeek).value = timebar
            }
            // Set even if every destination equalled the source.
            isDirty.value = true
        }
    }

    /** Ritorna la lista degli scenari definiti. */
    open fun getScenarios() : Iterable<Scenario> {
        // Open so subclasses can supply another scenario list.
        return database.scenarioRealm.standardAndUserDefined()
    }

    /** Rimuovi lo scenario specificato.
     * @param scenario Rimuove questo scenario.
     */
    fun deleteScenario(scenario: Scenario) {
        // The deleted scenario may be the one matched, so matching runs again.
        database.scenarioRealm.remove(scenario)
        mMatchScenarioSuppressor.notifyEvent(Unit, EventArgs())
    }

    /**
     * Consente di passare al time program riferito al riscaldamento.
     * @return true se l'operazione ha successo altrimenti false.
     */
    fun toHeating() : Boolean {
        // Changes only progId, without saving or refreshing, unlike switchToHeating. It returns
        // false when the program is already a CH program.
        if (ProgIdHelper.toKind(progId) == eTimeProgKind.Ch) return false
        progId = ProgIdHelper.toHeatingProg(progId)
        return true
    }

    /**
     * Consente di passare al time program riferito al raffrescamento.
     * @return Un valore che indica true se l'operazione è avvenuta correttamente altrimenti false.
     */
    fun toCooling() : Boolean {
        // Same as toHeating, for the cooling kind; no save and no refresh.
        if (ProgIdHelper.toKind(progId) == eTimeProgKind.Cool) return false
        progId = ProgIdHelper.toCoolingProg(progId)
        return true
    }

    /** Ritorna il [TimeProg] salvato sul database, aggiornato con le fasce orarie correnti. */
    fun timeProg() : TimeProg {
        // Starts from the stored program and overwrites each day with its current bar. save,
        // saveAsScenario, scenario matching and getDailyPlan all use this, so they see unsaved
        // edits.
        val timeProg = database.timeProgRealm.getOrDefault(mGatewayId, progId)
        for (kvp in mBarMap)
        {
            TimebarConverter.applyTimebar(kvp.value.value, timeProg, kvp.key)
        }
        return timeProg
    }

    /** Ritorna il piano [DailyPlan] per il giorno specificato.
     * @param day Ritorna il piano di questo giorno.
     */
    open fun getDailyPlan(day: DayOfWeek): DailyPlan? {
        // Built through timeProg(), so it reflects the bars rather than only the stored data.
        return timeProg().weeklyPlan?.get(day)
    }

    /** Start monitoring database events. */
    override fun startListeningDbEvents() {
        // Scenario matching is always triggered. The cache check runs only when the view model is
        // not loading, not in preview and not dirty, so a reload cannot overwrite pending edits.
        super.startListeningDbEvents()
        mMatchScenarioSuppressor.notifyEvent(Unit, EventArgs())
        if (!isLoading.value && !mIsScenarioPreview && !isDirty.value) {
            customStartListeningDbEvents()
        }
    }

    /** Custom start listening database events. */
    open fun customStartListeningDbEvents(
        isRefreshing: Boolean = false,
    ) {
        // Decides whether the cached data is stale and, if so, runs the reload command;
        // isRefreshing forces the reload.
        val gatewayId = mGatewayId
        val timeProg = database.timeProgRealm.get(gatewayId, progId)
        // The time program's own expiry is combined only in the non-BSB branches; BSB plants check
        // only their plant or zone data.
        val expired = CacheExpirationPolicy.slow.isExpiredTimeProg(timeProg)
        val plant = database.plantRealm.get(gatewayId)
        val requiresReload: Boolean
        // BSB DHW checks plant-level data; BSB zone programs check the data of zone mZone.
        if (plant != null && plant.isBsb) {
            if (progId == eProgId.Dhw) {
                val data = database.bsbPlantDataRealm.get(gatewayId)
                requiresReload = CacheExpirationPolicy.slow.isExpiredBsbPlantData(data)
            } else {
                val data = database.bsbZoneDataRealm.get(gatewayId, mZone)
                requiresReload = CacheExpirationPolicy.slow.isExpiredBsbZoneData(data)
            }
        } else {
            val features: PlantFeatures?
            val dataItemIds: MutableList<eDataItemId> = ArrayList()
            // The items chosen here follow the same SLP / GSWH / standard DHW split as
            // onEntityAddedOrUpdated, so keep the two in step. Missing features count as GSWH.
            if (progId == eProgId.Dhw) {
                features = database.plantFeaturesRealm.get(mGatewayId)
                val hasSlp = features?.hasSlp ?: false
                if (hasSlp) {
                    dataItemIds.add(eDataItemId.SlpDhwComfortTemp)
                    dataItemIds.add(eDataItemId.SlpDhwEconomyTemp)
                    dataItemIds.add(eDataItemId.SlpPreheatingOnOff)
                } else if (features == null || features.isGSWHCommercialAloneOnBus) {
                    dataItemIds.add(eDataItemId.GswhTcomfort)
                    dataItemIds.add(eDataItemId.GswhTreduced)
                } else {
                    dataItemIds.add(eDataItemId.DhwTimeProgComfortTemp)
                    dataItemIds.add(eDataItemId.DhwTimeProgEconomyTemp)
                }
                // The zone selector passed for DHW keeps every zone (an empty list when none).
                requiresReload = dataItemService.anyItemExpired(
                    mGatewayId,
                    dataItemIds,
                    { l: List<Zone>? -> l ?: emptyList() },
                    CacheExpirationPolicy.slow
                ) || expired
            } else {
                features = database.plantFeaturesRealm.get(mGatewayId)
                // Missing features, or a zero-cold-water program, check only the ZCW settings
                // item.
                if (features == null || features.hasZeroColdWaterProg) {
                    dataItemIds.add(eDataItemId.ZeroColdWaterSettings)
                } else {
                    // For example, a cooling program checks ZoneComfortCoolingTemp and
                    // ZoneEconomyCoolingTemp with distinct setpoints, but only ZoneComfortTemp
                    // without them; heating checks ZoneComfortTemp and ZoneEconomyTemp either way.
                    if (features.hasDistinctHeatCoolSetpoints) {
                        if (ProgIdHelper.isCoolingProg(progId)) {
                            dataItemIds.add(eDataItemId.ZoneComfortCoolingTemp)
                            dataItemIds.add(eDataItemId.ZoneEconomyCoolingTemp)
                        } else {
                            dataItemIds.add(eDataItemId.ZoneComfortTemp)
                            dataItemIds.add(eDataItemId.ZoneEconomyTemp)
                        }
                    } else {
                        dataItemIds.add(eDataItemId.ZoneComfortTemp)
                        if (!ProgIdHelper.isCoolingProg(progId)) {
                            dataItemIds.add(eDataItemId.ZoneEconomyTemp)
                        }
                    }
                }
                // Here the zone selector keeps only zones whose number equals mZone.
                requiresReload = dataItemService.anyItemExpired(
                    mGatewayId,
                    dataItemIds,
                    { l: List<Zone>? -> l?.filter { it.zoneNumber == mZone } ?: emptyList() },
                    CacheExpirationPolicy.slow
                ) || expired
            }
        }
        // On a forced refresh isLoading is left false; reloadAsync reads that as a refresh rather
        // than a first load.
        if (!isRefreshing) {
            isLoading.value = requiresReload
        }
        // A forced refresh reloads even when nothing has expired.
        if (requiresReload || isRefreshing) {
            reload.execute()
        }
    }

    /** Aggiorna lo stato di tutte le fasce. */
    override fun refresh() {
        // The gateway comes from a fresh snapshot, not from mGatewayId.
        val currentGatewayId = appState.takeSnapshot(mZone).currentGatewayId
        val timeProg: TimeProg = database.timeProgRealm.getOrDefault(currentGatewayId, progId)
        mPlant = if (currentGatewayId.isBlank()) null else database.plantRealm.get(currentGatewayId)
        // The Other reason is skipped by both BSB and Galevo refreshes while isDirty is true.
        _refresh(timeProg, eRefreshReason.Other)
    }

    // Handled on an IO coroutine; nothing happens once the app has moved to another gateway.
    override fun onEntityAddedOrUpdated(entity: IEntity) {
        CoroutineScope(Dispatchers.IO).launch{
            if (appState.currentGatewayId != mGatewayId) return@launch
            val gatewayId = mGatewayId
            // A matching TimeProg refreshes at once, without the suppressor; a TimeProg for
            // another program or gateway is ignored and ends handling.
            if (entity is TimeProg) {
                if (entity.gatewayId == gatewayId && entity.progId == progId) {
                    _refresh(entity, eRefreshReason.TimeProgChanged)
                }
                return@launch
            }
            if (entity is DataItem && entity.gatewayId == gatewayId) {
                // Only the temperature items belonging to the active DHW variant trigger the
                // suppressed refresh.
                if (progId == eProgId.Dhw) {
                    val features = database.plantFeaturesRealm.get(gatewayId)
                    val hasSlp = features?.hasSlp ?: false
                    if (hasSlp) {
                        if (entity.itemId == eDataItemId.SlpDhwComfortTemp ||
                            entity.itemId == eDataItemId.SlpDhwEconomyTemp ||
                            entity.itemId == eDataItemId.SlpPreheatingOnOff
                        ) {
                            mDbEventSuppressor.notifyEvent(Unit, EventArgs())
                        }
                    } else if (features == null || features.isGSWHCommercialAloneOnBus) {
                        if (entity.itemId == eDataItemId.GswhTcomfort ||
                            entity.itemId == eDataItemId.GswhTreduced
                        ) {
                            mDbEventSuppressor.notifyEvent(Unit, EventArgs())
                        }
                    } else {
                        if (entity.itemId == eDataItemId.DhwTimeProgComfortTemp ||
                            entity.itemId == eDataItemId.DhwTimeProgEconomyTemp
                        ) {
                            mDbEventSuppressor.notifyEvent(Unit, EventArgs())
                        }
                    }
                } else {
                    // The zone is derived from progId here, while mZone stays 0 for products other
                    // than Hea, so the two can differ.
                    val zone = ProgIdHelper.zone(progId) ?: 0
                    if (zone == entity.zone && (
                                entity.itemId == eDataItemId.ZoneComfortTemp ||
                                        entity.itemId == eDataItemId.ZoneEconomyTemp ||
                                        entity.itemId == eDataItemId.ZoneComfortCoolingTemp ||
                                        entity.itemId == eDataItemId.ZoneEconomyCoolingTemp)
                    ) {
                        mDbEventSuppressor.notifyEvent(Unit, EventArgs())
                    }
                }
                // A pilot item for this zone updates pilotOn immediately (1.0 means on) and also
                // queues a temperature refresh.
                if (entity.itemId == eDataItemId.IsZonePilotOn && entity.zone == mZone) {
                    pilotOn.value = entity.value == 1.0
                    mDbEventSuppressor.notifyEvent(Unit, EventArgs())
                }
            }
            // Any scenario change may alter which scenario matches.
            if (entity is Scenario) {
                mMatchScenarioSuppressor.notifyEvent(Unit, EventArgs())
            }

        }

    }

    // Refreshes only plans in comfort/reduced mode, with the one reason that passes the dirty
    // checks and keeps the bars' slices.
    private fun handleDbEventSuppressorSurvived() {
        val timeProg = database.timeProgRealm.getOrDefault(mGatewayId, progId)
        if (timeProg.weeklyPlan?.mode == eTimeProgMode.ComfortOrReduced) {
            _refresh(timeProg, eRefreshReason.ComfortOrReducedTempChanged)
        }
    }

    // Matching uses timeProg(), so a plan edited but not yet saved is matched too. Only the first
    // match is used.
    protected open fun handleMatchScenarioSuppressorSurvived() {
        if (mIsScenarioPreview) return
        var scenario: Scenario? = null
        val timeProg = timeProg()
        val weeklyPlan = timeProg.weeklyPlan
        if (weeklyPlan != null)
            scenario = database.scenarioRealm.matching(weeklyPlan, timeProg.measurementSystem).firstOrNull()

        selectedScenario.value = scenario

        if (scenario != null) {

            // User-defined names are shown as stored; the four built-in keys map to text-provider
            // strings, and other names are shown as stored.
            if (scenario.userDefined) {
                scenarioName.value = scenario.name

                return
            }

            when (scenario.name) {
                "__NoLunch__" -> scenarioName.value = textProvider.noLunchScenario
                "__AlwaysOn__" -> scenarioName.value = textProvider.alwaysOnScenario
                "__Family__" -> scenarioName.value = textProvider.familyScenario
                "__Midday__" -> scenarioName.value = textProvider.middayScenario
                else -> scenarioName.value = scenario.name
            }

        }
        else scenarioName.value = ""
    }

    /** Notifica l'evento di modifica della fascia temporale. */
    fun handleTimebarChanged() {
        // Bar changes made by refreshes leave isDirty alone unless isDirtyScheduling is set; user
        // edits through manipulateDailyPlan set it first.
        if (isDirtyScheduling.value) isDirty.value = true
        // In preview, no scenario matching runs.
        if (!mIsScenarioPreview) {
            mMatchScenarioSuppressor.notifyEvent(Unit, EventArgs())
        }
    }

    // mRefreshing is true only while one of the two refresh paths runs; it also starts true at
    // construction.
    private fun _refresh(timeProg: TimeProg, reason: eRefreshReason) {
        isComfortOrReducedMode.value = timeProg.weeklyPlan?.mode == eTimeProgMode.ComfortOrReduced
        mRefreshing = true
        val plant = database.plantRealm.get(mGatewayId)
        val unit = plant?.measurementSystem ?: eMeasurementSystem.Metric
        unitOfMeasure.value = unit
        // A missing plant takes the Galevo path with a default Plant.
        if (plant != null && plant.isBsb) {
            refreshBsb(timeProg, reason)
        } else {
            refreshGalevo(plant ?: Plant() , timeProg, reason)
        }
        mRefreshing = false
    }

    // While dirty, only ComfortOrReducedTempChanged and WorkingModeChanged refresh BSB data.
    private fun refreshBsb(timeProg: TimeProg, reason: eRefreshReason) {
        if (isDirty.value) {
            if (reason == eRefreshReason.ComfortOrReducedTempChanged ||
                reason == eRefreshReason.WorkingModeChanged
            ) {
                // Queste ragioni aggiornano anche con modifiche in sospeso.
            } else return
        }
        // BSB plants always allow temperature changes and never show the smart card.
        canChangeTemperatures.value = true
        showSmartCard.value = false
        showSmartSettingsButton.value = false
        val gatewayId = timeProg.gatewayId

        val dhwData = database.bsbPlantDataRealm.get(gatewayId)
        var chData: BsbZoneData?
        if (progId == eProgId.Dhw) {
            isCooling.value = false
            isReadOnly.value = dhwData?.isDhwProgReadOnly ?: false
            hasReducedTemp = true
            canSwitchTimeProg.value = false
            chData = null
        } else {
            isReadOnly.value = false
            chData = database.bsbZoneDataRealm.get(gatewayId, mZone)
            // Without zone data, canSwitchTimeProg keeps its previous value.
            if (chData != null) {
                canSwitchTimeProg.value = BsbZoneDataHelper.isCoolingSupported(chData)
                isCooling.value = ProgIdHelper.isCoolingProg(progId)
            } else {
                isCooling.value = false
            }
        }
        val weeklyPlan = timeProg.weeklyPlan
        if (weeklyPlan?.mode == eTimeProgMode.ComfortOrReduced) {
            if (progId == eProgId.Dhw) {
                comfortTemp.value = dhwData?.dhwComfortTemp?.value ?: 0.0
                reducedTemp.value = dhwData?.dhwReducedTemp?.value ?: 0.0
            } else {
                if (chData != null) {
                    // The range is always read in Metric, whatever the plant's unit.
                    val range = appSettings.chTempRange(eMeasurementSystem.Metric)
                    val reducedTemp: NumericVariable
                    if (ProgIdHelper.isCoolingProg(progId)) {
                        reducedTemp = chData.coolReducedTemp ?: NumericVariable()
                        // Clamped to the range; for example, with a 5–30 range, 35 becomes 30 and
                        // 2 becomes 5.
                        comfortTemp.value = eventuallyTrimValue(chData.coolComfortTemp?.value ?: 0.0, range)
                        this.reducedTemp.value = eventuallyTrimValue(reducedTemp.value, range)
                    } else {
                        reducedTemp = chData.chReducedTemp ?: NumericVariable()
                        comfortTemp.value = eventuallyTrimValue(chData.chComfortTemp?.value ?: 0.0, range)
                        this.reducedTemp.value = eventuallyTrimValue(reducedTemp.value, range)
                    }
                    // hasReducedTemp follows whether the chosen reduced variable is defined.
                    hasReducedTemp = NumericVariableHelper.isDefined(reducedTemp)
                }
            }
            for (kvp in mBarMap) {
                val dailyPlan = weeklyPlan[kvp.key]
                // A temperature change keeps the existing bar slices, including unsaved edits, and
                // only applies the new temperatures; other reasons rebuild from the stored plan,
                // with an empty plan for a missing day.
                if (reason == eRefreshReason.ComfortOrReducedTempChanged) {
                    kvp.value.value = kvp.value.value.changeTemperature(comfortTemp.value, reducedTemp.value);
                }
                else kvp.value.value = TimebarConverter.fromDailyPlan(dailyPlan ?: DailyPlan(), comfortTemp.value, reducedTemp.value)
            }
        } else {
            // In other modes, the bars are built from the plan itself, using the program's
            // measurement system.
            for (kvp in mBarMap) {
                val dailyPlan = weeklyPlan?.get(kvp.key)
                kvp.value.value = TimebarConverter.fromDailyPlan(dailyPlan ?: DailyPlan(), timeProg.measurementSystem, weeklyPlan)
            }
        }
    }

    /** Refresh Galevo. */
    open fun refreshGalevo(
        plant: Plant,
        timeProg: TimeProg,
        reason: eRefreshReason
    ) {
        // Unlike BSB, WorkingModeChanged does not get through here while dirty.
        if (isDirty.value && reason != eRefreshReason.ComfortOrReducedTempChanged) {
            return
        }
        val gatewayId = timeProg.gatewayId
        val plantData = database.plantDataRealm.get(gatewayId)
        val features = database.plantFeaturesRealm.getOrDefault(mGatewayId)
        // Recomputed on every Galevo refresh from the current progId.
        hasReducedTemp = hasReducedTemp(features)
        if (progId != eProgId.Dhw) {

            // Zone data may be absent, and then zoneMode, pilotOn and the smart card flags keep
            // their previous values.
            val zoneData = database.zoneDataRealm.tryGet(gatewayId, mZone)

            if (zoneData != null) {
                // Set to Manual whenever zone data exists, whatever the zone's own mode is.
                zoneMode.value = eZoneMode.Manual
                // Pilot and smart card flags are refreshed only for plants without virtual zones
                // or a zero-cold-water program.
                if (!features.hasVirtualZones && !features.hasZeroColdWaterProg) {
                    val localTime = plant.localTime(DateHelper.getUtcNow())
                    // isHoliday requires a plant mode other than Off and a holidayUntil on or
                    // after today's date at the plant; a missing holidayUntil uses DateHelper's
                    // default.
                    val isHoliday = plantData.plantMode?.value != ePlantMode.Off &&
                            ((plantData.holidayUntil ?: DateHelper.getDefaultLocalDateTime()) >= DateHelper.date(localTime))
                    // The zone flag is overridden when the pilot data item exists: the pilot then
                    // counts as on only if the item is true and the zone runs on the time program.
                    pilotOn.value = zoneData.pilotActive
                    val item: DataItem? = database.dataItemRealm.tryGet(gatewayId, mZone, eDataItemId.IsZonePilotOn)
                    if (item != null) {
                        pilotOn.value = item.valueAsBoolean() && zoneData.mode?.value == eZoneMode.TimeProg
                    }
                    val plantMode = plantData.plantMode?.value ?: ePlantMode.Off
                    val z1ZoneMode = zoneData.mode?.value ?: eZoneMode.Off
                    // One result drives both the smart card and its settings button.
                    val f = showSmartCard(plantMode, z1ZoneMode, isHoliday)
                    showSmartCard.value = f
                    showSmartSettingsButton.value = f
                }
            }

        }
        if (progId == eProgId.Dhw) {
            canSwitchTimeProg.value = false
            isCooling.value = false
        } else {
            // Single-purpose pacman types never switch; None and All depend on the plant mode;
            // HeatingAndCooling always switches.
            canSwitchTimeProg.value = when (features.pacmanType) {
                ePacmanType.DhwOnly,
                ePacmanType.HeatingOnly,
                ePacmanType.CoolingOnly,
                ePacmanType.HeatingAndDhw,
                ePacmanType.CoolingAndDhw -> false

                ePacmanType.None,
                ePacmanType.All -> {
                    val plantData = database.plantDataRealm.get(gatewayId)
                    PlantModeHelper.isCoolingSupported(plantData.plantMode)
                }

                ePacmanType.HeatingAndCooling -> true
            }
            isCooling.value = ProgIdHelper.isCoolingProg(progId)
        }
        val weeklyPlan = timeProg.weeklyPlan
        // Later assignments win: first virtual zones, zero cold water or mode; then buffer
        // programs are forced off; then DHW-only or GSWH plants follow hasDhwTimeProgTemperatures.
        if (features.hasVirtualZones && progId != eProgId.Dhw) {
            val edi = virtualZonesHelper.knobDataItem(mGatewayId, mZone)
            // A virtual zone allows changes only when its knob is a comfort or reduced temperature
            // item, and never in TempRange mode.
            canChangeTemperatures.value = edi == eDataItemId.VirtComfortTemp || edi == eDataItemId.VirtReducedTemp
            if (weeklyPlan?.mode == eTimeProgMode.TempRange) {
                canChangeTemperatures.value = false
            }
        } else if (features.hasZeroColdWaterProg && ProgIdHelper.isZcwProg(progId)) {
            canChangeTemperatures.value = false
        } else {
            canChangeTemperatures.value = weeklyPlan?.mode == eTimeProgMode.ComfortOrReduced
        }

        if (ProgIdHelper.isBufferProg(progId)) {
            canChangeTemperatures.value = false
        }

        if (ProgIdHelper.isDhwProg(progId) && (features.pacmanType == ePacmanType.DhwOnly || features.isGSWHCommercialAloneOnBus)) {
            val hasDhwTimeProgTemperatures = features.hasDhwTimeProgTemperatures
            // For example, a null hasDhwTimeProgTemperatures or a value of 2 allows changes; only
            // 0 forbids them, even when the mode is comfort/reduced.
            canChangeTemperatures.value = hasDhwTimeProgTemperatures == null || hasDhwTimeProgTemperatures != 0
        }

        if (weeklyPlan?.mode == eTimeProgMode.ComfortOrReduced) {
            if (progId == eProgId.Dhw) {
                // SLP DHW reads plant-level data items, stored under zone 0.
                val hasSlp = features.hasSlp ?: false
                if (hasSlp)
                {
                    val dhwEnable =
                            database.dataItemRealm.tryGet(
                                timeProg.gatewayId,
                                0,
                                eDataItemId.SlpPreheatingOnOff
                            )
                    val dhwComfortTemp =
                            database.dataItemRealm.tryGet(
                                timeProg.gatewayId,
                                0,
                                eDataItemId.SlpDhwComfortTemp
                            )
                    val dhwEconomyTemp =
                            database.dataItemRealm.tryGet(
                                timeProg.gatewayId,
                                0,
                                eDataItemId.SlpDhwEconomyTemp
                            )
                    // This class sets isSlp only to true.
                    isSlp.value = true
                    // Each missing item leaves the matching property unchanged; pre-heating
                    // becomes visible only when its item exists.
                    if (dhwEnable != null) {
                        isPreHeating.value = dhwEnable.valueAsBoolean()
                        isPreHeating.isVisible.value = true
                    }
                    if (dhwComfortTemp != null) {
                        comfortTemp.value = dhwComfortTemp.value
                    }
                    if (dhwEconomyTemp != null) {
                        reducedTemp.value = dhwEconomyTemp.value
                    }
                } else {
                    // A temperature is overwritten only when the stored value differs from the
                    // last one taken, or on the first run. For example, with 45 last taken and
                    // still stored, a user value of 50 is kept; a stored 48 replaces it.
                    if (oldComfortTemp != null && oldComfortTemp != plantData.dhwTimeProgComfortTemp?.value) {
                        comfortTemp.value = plantData.dhwTimeProgComfortTemp?.value ?: 0.0
                        oldComfortTemp = comfortTemp.value
                    }
                    if (oldReducedTemp != null && oldReducedTemp != plantData.dhwTimeProgEconomyTemp?.value) {
                        reducedTemp.value = plantData.dhwTimeProgEconomyTemp?.value ?: 0.0
                        oldReducedTemp = reducedTemp.value
                    }
                    if (oldComfortTemp == null) {
                        comfortTemp.value = plantData.dhwTimeProgComfortTemp?.value ?: 0.0
                        oldComfortTemp = comfortTemp.value
                    }
                    if (oldReducedTemp == null) {
                        reducedTemp.value = plantData.dhwTimeProgEconomyTemp?.value ?: 0.0
                        oldReducedTemp = reducedTemp.value
                    }
                }
            } else {
                // Cooling with distinct setpoints reads the cooling data items; everything else
                // uses the zone's comfort and economy values. A missing value gives 0.0.
                if (features.hasDistinctHeatCoolSetpoints && ProgIdHelper.isCoolingProg(progId)) {
                    val dhData = database.dataItemRealm.tryGet(
                        gatewayId,
                        mZone,
                        eDataItemId.ZoneComfortCoolingTemp
                    )
                    comfortTemp.value = dhData?.value ?: 0.0
                    val deData = database.dataItemRealm.tryGet(
                        gatewayId,
                        mZone,
                        eDataItemId.ZoneEconomyCoolingTemp
                    )
                    reducedTemp.value = deData?.value ?: 0.0
                } else { // Heating or non-distinct heat/cool setpoints.
                    val zoneData = database.zoneDataRealm.get(gatewayId, mZone)
                    comfortTemp.value = zoneData?.comfortTemp?.value ?: 0.0

                    reducedTemp.value = zoneData?.economyTemp?.value ?: 0.0
                }
            }

            // A day with no stored plan keeps its current bar here, whereas refreshBsb resets it
            // to empty.
            for (kvp in mBarMap) {
                val dailyPlan = weeklyPlan[kvp.key]
                if (dailyPlan != null) {
                    if (reason == eRefreshReason.ComfortOrReducedTempChanged) {
                        kvp.value.value = kvp.value.value.changeTemperature(comfortTemp.value, reducedTemp.value);
                    }
                    else kvp.value.value = TimebarConverter.fromDailyPlan(dailyPlan, comfortTemp.value, reducedTemp.value)
                }
            }
        } else {
            // In other modes, each day with a plan is rebuilt from that plan with the program's
            // measurement system.
            for (kvp in mBarMap) {
                val dailyPlan = weeklyPlan?.get(kvp.key)
                if (dailyPlan != null)
                    kvp.value.value =
                        TimebarConverter.fromDailyPlan(dailyPlan, timeProg.measurementSystem, weeklyPlan)

            }
        }
    }

    // All of these must hold: the pilot is supported, the plant is not Off or Summer, the program
    // is not cooling, the zone is not Off, and isHoliday is true.
    private fun showSmartCard(plantMode: ePlantMode, zoneMode: eZoneMode, isHoliday: Boolean): Boolean {
        val isZoneOkay = plantMode != ePlantMode.Off &&
                plantMode != ePlantMode.Summer &&
                !ProgIdHelper.isCoolingProg(progId) &&
                zoneMode != eZoneMode.Off &&
                isHoliday
        return mIsPilotSupported && isZoneOkay
    }

    // Cooling programs have a reduced temperature only with distinct heat/cool setpoints; all
    // other programs always do.
    private fun hasReducedTemp(f: PlantFeatures): Boolean {
        return if (ProgIdHelper.isCoolingProg(progId)) f.hasDistinctHeatCoolSetpoints else true
    }

    // Values outside the range snap to the nearer bound: above the upper bound it returns
    // upperBound, otherwise lowerBound.
    private fun eventuallyTrimValue(comfort: Double, r: Range<Double>): Double {
        return if (r.contains(comfort)) comfort else if (comfort > r.upperBound) r.upperBound else r.lowerBound
    }

    // Each call builds a new map but reuses the same seven day properties, so listeners already
    // attached stay valid.
    fun dayMap(): Map<DayOfWeek, ObservableProperty<Timebar>> {
        fun addToMap(map: MutableMap<DayOfWeek, ObservableProperty<Timebar>>, dayOfWeek: DayOfWeek, timebar: ObservableProperty<Timebar>) {
            map[dayOfWeek] = timebar
        }

        val result = mutableMapOf<DayOfWeek, ObservableProperty<Timebar>>()
        addToMap(result, DayOfWeek.Monday, monday)
        addToMap(result, DayOfWeek.Tuesday, tuesday)
        addToMap(result, DayOfWeek.Wednesday, wednesday)
        addToMap(result, DayOfWeek.Thursday, thursday)
        addToMap(result, DayOfWeek.Friday, friday)
        addToMap(result, DayOfWeek.Saturday, saturday)
        addToMap(result, DayOfWeek.Sunday, sunday)

        return result
    }

    /**
     * Contiene la logica di business da utilizzare per ricaricare
     * l'oggetto TimeProg e i relativi dati.
     */
    open suspend fun reloadAsync() {
        // A refresh requested while the reload command is already running is dropped; the first
        // load (isLoading true) always proceeds.
        val isRefreshing = !isLoading.value
        if (isRefreshing && reload.running.value) return
        val snapshot = appState.takeSnapshot(mZone)

        // Dirty flags are cleared before the reload, so the refreshes it causes are not skipped
        // and replace any unsaved edits; isDirtyScheduling is not reset.
        isDirty.value = false
        comfortTemp.isDirty.value = false
        reducedTemp.isDirty.value = false

        // Only a refresh marks the command as running; a first load relies on isLoading.
        reload.running.value = !isLoading.value

        // Extra1 and Extra2 use the buffer reload, which does not receive isRefreshing. Every
        // reload treats the cache as expired.
        val operation: ReloadTimeProgAsyncOperation = if (progId == eProgId.Extra1 || progId == eProgId.Extra2) {
            ReloadBufferTimeProgAsyncOperation(snapshot, progId, CacheExpirationPolicy.alwaysExpired)
        } else {
            ReloadTimeProgAsyncOperation(snapshot, progId, CacheExpirationPolicy.alwaysExpired, isRefreshing)
        }
        val isWhe = snapshot.productType == eProductType.Whe
        operation.isWheOperation = isWhe
        // No result is read, so once the await returns, both flags are cleared whatever the
        // outcome.
        operationQueue.enqueue(operation)
        await(operation)

        reload.running.value = false
        isLoading.value = false
    }

    /** Esegui il ricaricamento dei dati. */
    suspend fun reload() {
        // Delegates to reloadAsync.
        return reloadAsync()
    }

    /** Salva i dati di tutte le fasce orarie. */
    open fun save() {
        // The send waits one second and sends the TimeProg built from the bars when save is
        // called. It is queued in the background, so the flags below are cleared before it runs.
        val timeProg = timeProg()
        // progId is captured now so that a following switch to heating or cooling does not change
        // which operation is queued.
        val savedProgId = progId
        CoroutineScope(Dispatchers.IO).launch {
            delay(1000L)

            // The snapshot, and with it the gateway, is taken after the delay.
            val snapshot = appState.takeSnapshot(mZone)
            val plant = database.plantRealm.get(snapshot.currentGatewayId)

            // BSB plants use one operation for every program id.
            if (plant != null && plant.isBsb)
                operationQueue.enqueue(SetBsbTimeProgAsyncOperation(snapshot, timeProg))
            else {
                when (savedProgId) {
                    eProgId.Dhw -> operationQueue.enqueue(
                        SetDhwTimeProgAsyncOperation(
                            snapshot,
                            timeProg
                        )
                    )

                    // Extra is sent as a zero-cold-water program; Extra1, Extra2 and zone programs
                    // take the general operation.
                    eProgId.Extra -> operationQueue.enqueue(
                        SetZcwTimeProgAsyncOperation(
                            snapshot,
                            timeProg
                        )
                    )

                    else -> operationQueue.enqueue(SetTimeProgAsyncOperation(snapshot, timeProg))
                }
            }

        }
        // Nothing resets these flags if the queued send later fails.
        isDirty.value = false
        isDirtyScheduling.value = false
        comfortTemp.isDirty.value = false
        reducedTemp.isDirty.value = false
    }

    /** Apply a scenario to weekly plan.
     * @param scenario Apply this scenario to weekly plan.
     */
    open fun applyScenario(scenario: Scenario) {
        // Scenarios are compared with !=; this class never sets oldScenario.
        isDirtyScheduling.value = (scenario != oldScenario)
        val snapshot = appState.takeSnapshot(mZone)
        val timeProg = database.timeProgRealm.getOrDefault(
            snapshot.currentGatewayId,
            progId
        )
        // When there is no stored weekly plan, the scenario is applied to a fresh one.
        val weeklyPlan = timeProg.weeklyPlan ?: WeeklyPlan()
        scenario.apply(weeklyPlan, timeProg.measurementSystem)
        for (kvp in mBarMap) {
            val dailyPlan = weeklyPlan[kvp.key]
            // Days the plan lacks keep their bars; each replaced bar fires handleTimebarChanged,
            // which marks isDirty when isDirtyScheduling was set above.
            if (dailyPlan != null)
                _apply(dailyPlan, kvp.value, timeProg)
        }
    }

    // The body is empty, so calling it here has no effect; subclasses can override it.
    open fun manipulateShowerPlant (day: DayOfWeek, oldTimeOfDay: TimeSpan? = null, newTimeOfDay: TimeSpan? = null, temperature: Double? = null, shower: Int? = null) {

    }

    /**
     * Applica o elimina (manipola) una quota della timebar.
     */
    open fun manipulateDailyPlan(dayOfWeek: DayOfWeek, daySlice: DaySlice? = null, oldDaySlice: DaySlice? = null)
    {
        // Works on timeProg(), so the edit starts from the current bars. Passing only daySlice
        // adds it, passing both replaces oldDaySlice, and passing only oldDaySlice removes it.
        var timeProg = timeProg()
        var dailyPlan : DailyPlan? = timeProg.weeklyPlan?.get(dayOfWeek)

        if (daySlice == null && oldDaySlice == null) return

        if (daySlice != null && oldDaySlice == null)
        {
            // The added slice ends at its roundedUpperBound.
            dailyPlan?.add(daySlice.range.lowerBound, daySlice.roundedUpperBound, daySlice.temperatureId)
        }

        var overslice : DaySlice? = null
        var underslice : DaySlice? = null

        if (daySlice != null && oldDaySlice != null)
        {
            // When the new slice is narrower than the old one, each uncovered part is filled with
            // the opposite id (1 becomes 0, anything else becomes 1). For example, old 08:00–12:00
            // and new 09:00–11:00 at id 1 add 08:00–09:00 at id 0.
            if (oldDaySlice.range.lowerBound < daySlice.range.lowerBound)
            {
                underslice = DaySlice(oldDaySlice.range.lowerBound, daySlice.range.lowerBound, if (daySlice.temperatureId == 1) 0 else 1)
            }

            if (oldDaySlice.range.upperBound > daySlice.range.upperBound)
            {
                // The part above is shifted one tick later at both ends, from just past the new
                // end to just past the old end.
                overslice  = DaySlice(daySlice.range.upperBound.add(TimeSpan.fromTicks(1)), oldDaySlice.range.upperBound.add(TimeSpan.fromTicks(1)), if (daySlice.temperatureId == 1) 0 else 1)
            }

            // The other slices are kept, the day is cleared, and then the slices are added back in
            // this order: the others, the new slice, the part below, the part above.
            val slices = (dailyPlan?.slices?.filter { q -> q != oldDaySlice }?.toList()) ?: emptyList()
            timeProg.weeklyPlan?.let { dailyPlan?.clear(it) }

            slices.forEach { dailyPlan?.add(it.range.lowerBound, it.roundedUpperBound, it.temperatureId) }

            dailyPlan?.add(daySlice.range.lowerBound, daySlice.roundedUpperBound, daySlice.temperatureId)

            if (underslice != null) dailyPlan?.add(underslice.range.lowerBound, underslice.roundedUpperBound, underslice.temperatureId)

            if (overslice != null) dailyPlan?.add(overslice.range.lowerBound, overslice.roundedUpperBound, overslice.temperatureId)
        }

        if (daySlice == null && oldDaySlice != null)
        {
            // The removed range takes the id of the last slice before it; if it was the first
            // slice, it takes the id at index 1. For example, [A id0, B id1 removed, C id0] ends
            // as [A, C, B's range at id0].
            var last = 0
            // Index 1, or 0 for a single-slice day, gives the starting value used when no slice
            // precedes the removed one.
            val previousDaySlice = dailyPlan?.slices?.let { it[minOf(1, maxOf(0, it.size - 1))] }
            if (previousDaySlice != null) { last = previousDaySlice.temperatureId }
            var newSlices = mutableListOf<DaySlice>()

            if (dailyPlan?.slices != null)
            {
                var weedOut = false

                dailyPlan?.slices?.forEach {
                    if (it == oldDaySlice) weedOut = true
                    else
                    {
                        if (!weedOut) { last = it.temperatureId }
                        newSlices.add(it)
                    }
                }


            }

            // The removed slice's range is re-added with the inherited id, so the day keeps no
            // gap.
            newSlices.add(DaySlice(oldDaySlice.range.lowerBound, oldDaySlice.roundedUpperBound, last))

            timeProg.weeklyPlan?.let { dailyPlan?.clear(it) }

            newSlices.forEach { dailyPlan?.add(it.range.lowerBound, it.roundedUpperBound, it.temperatureId) }
        }

        // Set before the bar is replaced, so handleTimebarChanged marks isDirty.
        isDirtyScheduling.value = true
        _apply(dailyPlan ?: DailyPlan(), mBarMap[dayOfWeek], timeProg)
    }

    /** Aggiorna la [Timebar] associata al [DayOfWeek] specificato. */
    fun updateTimebar(dayOfWeek: DayOfWeek, timebar: Timebar) {
        // A day missing from the map is ignored, but isDirty is still set.
        val p = mBarMap[dayOfWeek]
        if (p != null)
            p.value = timebar

        isDirty.value = true
    }

    // In comfort/reduced mode, the bar uses the current comfortTemp and reducedTemp; otherwise it
    // uses the measurement system. A null observable means nothing is updated.
    private fun _apply(dailyPlan: DailyPlan, observable: ObservableProperty<Timebar>?, timeProg: TimeProg) {
        val weeklyPlan = timeProg.weeklyPlan
        val timeBar = if (weeklyPlan?.mode == eTimeProgMode.ComfortOrReduced)
            TimebarConverter.fromDailyPlan(dailyPlan, comfortTemp.value, reducedTemp.value)
        else
            TimebarConverter.fromDailyPlan(dailyPlan, timeProg.measurementSystem, timeProg.weeklyPlan)
        observable?.value = timeBar
    }

    // Pending edits are saved first, while progId still names the old program, because save
    // captures the id and the bars when it runs.
    private fun switchToHeating() {
        if (ProgIdHelper.toKind(progId) == eTimeProgKind.Ch) return
        if (isDirty.value) {
            save.execute()
        }
        progId = ProgIdHelper.toHeatingProg(progId)
        // save clears isDirty before returning, so this refresh, which uses reason Other, is not
        // skipped.
        refresh()
    }

    // Same as switchToHeating in the other direction: a dirty plan is saved under the old id, then
    // the cooling program is loaded.
    private fun switchToCooling() {
        if (ProgIdHelper.toKind(progId) == eTimeProgKind.Cool) return
        if (isDirty.value) {
            save.execute()
        }
        progId = ProgIdHelper.toCoolingProg(progId)
        refresh()
    }

    /**
     * Salva come uno scenario la schedulazione corrente.
     * @param name Il nome dello scenario.
     */
    open fun saveAsScenario(name: String?) {

        // Nothing is saved for shower programs or blank names. The plan includes unsaved bar
        // edits, and its hash comes from shallowHashCode (0 without a plan).
        if (!showerTimeProg) {
            if (!name.isNullOrBlank()) {
                val weeklyPlan = timeProg().weeklyPlan
                val scenario = Scenario().apply {
                    this.name = name
                    this.weeklyPlan = weeklyPlan
                    hash = weeklyPlan?.shallowHashCode() ?: 0
                    userDefined = true
                }
                database.scenarioRealm.addOrUpdate(scenario)

                // Matching then finds the new scenario, fills scenarioName, and so disables
                // canSaveScenario.
                mMatchScenarioSuppressor.notifyEvent(Unit, EventArgs())
            }
        }
    }

    // Requests the opposite of pilotOn without changing it; onEntityAddedOrUpdated updates pilotOn
    // when an IsZonePilotOn item for this zone is stored.
    private fun togglePilot() {
        val snapshot = appState.takeSnapshot(mZone)

        operationQueue.enqueue(SetPilotAsyncOperation(snapshot, !pilotOn.value))
    }

    private fun togglePreHeating() {
        // Sends the single item as a one-element list; the operation argument is not used.
        suspend fun createTask(snapshot: AppStateSnapshot, item: SetDataItem, operation: AsyncOperationBase): IResultInfoWithT<Unit> {
            return dataItemService.setItems(snapshot.authToken, snapshot.currentGatewayId, item.enumerate().toList())
        }

        // A successful send only clears the dirty mark; isPreHeating.value is not changed here.
        fun onCompleted(operation: AsyncOperationBase) {
            if (operation.result.success) isPreHeating.isDirty.value = false
        }

        val snapshot = appState.takeSnapshot(mZone)
        // Without a stored SlpPreheatingOnOff item, nothing is sent.
        val dataItem = database.dataItemRealm.get(snapshot.currentGatewayId, 0, eDataItemId.SlpPreheatingOnOff)
            ?: return
        // Sends 1.0 when pre-heating is off and 0.0 when it is on.
        val setItem = SetDataItem.new(dataItem, if (!isPreHeating.value) 1.0 else 0.0)

        operationQueue.enqueue(
            DelegateAsyncOperationOfT(snapshot, "SlpTogglePreHeating", { operation: AsyncOperationBase ->
                createTask(snapshot, setItem, operation)
            }, false, true, true, true),
            { onCompleted(it) }
        )
    }

    // Replaces the shared companion reference with this instance.
    fun setCurrent() {
        current = this
    }

    /** Motivazioni del refresh. */
    enum class eRefreshReason(override val value: Byte) : EnumWithValue {
        /** Temperatura di comfort o di riduzione cambiata. */
        ComfortOrReducedTempChanged(1),
        /** Time program Cambiato. */
        TimeProgChanged(2),
        /** Modalità operativa cambiata. */
        WorkingModeChanged(3),
        /** Altra ragione. */
        Other(4)
    }
}
