package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eSilentEm30Levels
import com.mimerio.aristonnet.data.local.models.eVirtOperativeMode
import com.mimerio.aristonnet.data.local.models.eVmcState
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.presentation.interfaces.ILoadableViewModel

class PlantSettingsViewModel(

) : VwModelBase(), ILoadableViewModel {

    enum class eSingleStateCard {
        Resistor,
        Flame,
        HeatingPump,
    }

    val iconCount = ObservableProperty(0)
    val isFlameOn = ObservablePropertyEx(false)
    val isHeatingPumpOn = ObservablePropertyEx(false)
    val isResistorOn = ObservablePropertyEx(false)
    val isVmcBoostModeOn = ObservablePropertyEx(false)
    val isVmcImmediateBoostOn = ObservablePropertyEx(false)
    val vmcState = ObservablePropertyEx(eVmcState.entries.first())
    val pressure = ObservablePropertyEx(0.0)
    val plantName = ObservableProperty("")
    val isQuiet = ObservablePropertyEx(false)
    val isAutomaticThermoregulation = ObservablePropertyEx(false)

    // hybrid mode:
    val hybridMode = ObservablePropertyEx(0)
    val bufferMode = ObservablePropertyEx(0)
    lateinit var hybridModeText: ObservablePropertyEx<String>
    lateinit var bufferModeText: ObservablePropertyEx<String>
    val hybridModeOptions: ObservableProperty<Map<Int, String>> = ObservableProperty(HybridMode.getOptionsValue())
    val bufferModeOptions: ObservableProperty<Map<Int, String>> = ObservableProperty(BufferModeHybrid.getOptionsValue())

    // antilegionella
    val antilegionellaOnOff = ObservablePropertyEx(true)
    val antilegionellaTemp = ObservablePropertyEx(65.0)
    val antilegionellaTempStep = ObservablePropertyEx(1.0)
    /**
     * The default temperature of 65 lies inside this range and is a whole number, matching the
     * step of 1.
     */
    val antilegionellaTempRange = ObservablePropertyEx(Range(48.0, 70.0))
    val antilegionellaFreq = ObservablePropertyEx(7.0)
    val antilegionellaFreqStep = ObservablePropertyEx(1.0)
    val antilegionellaFreqRange = ObservablePropertyEx(Range(1.0, 30.0))
    val chFlowTemp = ObservablePropertyEx(65.3)

    val measurementSystem = ObservableProperty(eMeasurementSystem.Metric)
    val vmcCov = ObservablePropertyEx(65.0)
    val vmcCovRange = ObservablePropertyEx(Range(49.0, 200.0))
    val vmcHumidity = ObservablePropertyEx(65.0)
    val vmcHumidityRange = ObservablePropertyEx(Range(30.0, 99.0))

    val singleCardState = ObservableProperty(eSingleStateCard.Resistor)

    val bmsActive = ObservableProperty(true)
    val hasVirtualZones = ObservableProperty(false)
    val firstVirtFlowOffZoneTemp = ObservableProperty(20.0)
    val firstVirtFlowOffZoneOpMode = ObservableProperty(eVirtOperativeMode.Off)
    val unitOfMeasure = ObservableProperty(eMeasurementSystem.Metric)
    val showAutoThermoTemp = ObservableProperty(false)
    val hasZoneManagerStandAlone = ObservableProperty(false)

    /**
     * Start times go up to 23:00, while end times start at 01:00 and go up to 23:59.
     */
    val quietStartRange = ObservablePropertyEx(Range(TimeSpan(0,0,0), TimeSpan(23,0,0)))
    val quietEndRange = ObservablePropertyEx(Range(TimeSpan(1,0,0), TimeSpan(23,59,0)))
    val quietStart = ObservablePropertyEx(TimeSpan.now())
    val quietEnd = ObservablePropertyEx(TimeSpan.now())
    val quietLevelSelected = ObservableProperty(eSilentEm30Levels.Auto)
    val quietLevelOptions: ObservableProperty<Map<eSilentEm30Levels, String>> = ObservableProperty(getSilentLevelOptions(DataItem(eDataItemId.SilentEm30Levels, 2)))

    override lateinit var isLoading: ObservableProperty<Boolean>

    val opHistoryVisible = ObservableProperty(false)

    /**
     * Database events are routed through this suppressor instead of refreshing directly, so
     * several updates arriving together can be handled once.
     */
    private val mDbEventSuppressor = RepeatedEventSuppressor<Unit, EventArgs<String>>(this, 150)

    // commands
    lateinit var saveAutomaticThermoregulation: MvvmCommandT<Boolean>
    lateinit var saveUnitOfMeasure: MvvmCommandT<eMeasurementSystem>
    lateinit var saveAntilegionellaOnOff: MvvmCommandT<Boolean>
    lateinit var saveQuiet: MvvmCommandT<Boolean>
    lateinit var saveVmcImmediateBoost: MvvmCommandT<Boolean>
    lateinit var saveVmcBoost: MvvmCommandT<Boolean>
    lateinit var saveVmcHumidity: MvvmCommandT<Double>
    lateinit var saveVmcCov: MvvmCommandT<Double>
    lateinit var saveHybridMode: MvvmCommandT<Int>
    lateinit var saveBufferMode: MvvmCommandT<Int>
    lateinit var saveAntilegionellaFreq: MvvmCommandT<Double>
    lateinit var saveAntilegionellaTemp: MvvmCommandT<Double>
    lateinit var savePlantName: MvvmCommandT<String>
    lateinit var reload: MvvmCommand

    private fun getSilentLevelOptions(it: DataItem): Map<eSilentEm30Levels, String> {
        val map = mutableMapOf<eSilentEm30Levels, String>()
        it.options.forEach { value ->
            val silentLevelValue = eSilentEm30Levels.fromValue(value.toInt())
            map[silentLevelValue] = silentLevelsTextProvider.textFor(silentLevelValue)
        }
        return map
    }

    override fun startListeningDbEvents() {
        super.startListeningDbEvents()

        // if it's already reloading it just exit from here
        if (isLoading.value == true)
            return

        val gatewayId = appState.currentGatewayId
        // With no current gateway, nothing is checked and isLoading keeps its previous value.
        if (gatewayId.isBlank())
            return

        //ask to the service if some data item is expired
        val features = database.getPlantFeaturesRealm().getOrDefault(gatewayId)

        // Only the returned flag is used; the callback does nothing, and the plant's features
        // decide which data items are checked.
        val needReload = dataItemService.anyItemExpired(
            gatewayId = gatewayId,
            dataItems = dataItems(features),
            callback = { },
            cachePolicy = CacheExpirationPolicy.AlwaysExpired
        )
        // Set before reload runs so observers already see the loading state, and cleared when
        // nothing has expired.
        isLoading.value = needReload
        if (needReload) {
            reload.execute()
        }
    }



    override fun refresh() {

        val gatewayId = appState.takeSnapshot(0).currentGatewayId


        // A missing features or plant record falls back to a default instance, so refresh still
        // runs with default values.
        val features = database.getPlantFeaturesRealm().get(gatewayId) ?: PlantFeatures()
        val plant = database.getPlantRealm().get(gatewayId) ?: Plant()

        unitOfMeasure.value = plant.measurementSystem
        _refresh(features, dataItems(features))

    }

    override fun onEntityAddedOrUpdated(entity: IEntity) {
        (entity as? DataItem)?.let {
            val features = database.getPlantFeaturesRealm().get(appState.currentGatewayId) ?: PlantFeatures()
            // Only data items in this plant's feature list trigger a refresh notification; all
            // others are ignored.
            if (dataItems(features).any { dt -> dt == it.itemId })
                mDbEventSuppressor.notifyEvent(Unit, EventArgs(""))
        }

        (entity as? Plant)?.let {
            // Plant updates for other gateways are ignored.
            if (it.gatewayId == appState.currentGatewayId)
                mDbEventSuppressor.notifyEvent(Unit, EventArgs(""))
        }

    }

    // The raw value holds the hours in the high byte and the minutes in the low byte
    private fun getQuietTimeConverted(raw: Double): TimeSpan {
        // Example: raw 1834 = 7 × 256 + 42 gives 07:42; any fractional part is dropped by toInt.
        val h = (raw / 256.0).toInt()
        val m = (raw % 256).toInt()
        return TimeSpan(h, m, 0)
    }
}
