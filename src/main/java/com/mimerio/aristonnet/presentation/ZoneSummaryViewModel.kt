/*
 * Builds the summary rows for the current gateway: one row per heating zone, plus optional
 * hot-water, zero-cold-water and buffer rows, each tagged with a shared eMode. refresh picks the
 * BSB or the Galevo path from the plant record, reads stored data items and zone records, and maps
 * each device-specific mode enum onto eMode. Database change events are filtered down to relevant
 * DataItems and passed through a suppressor, and an event that survives it runs refresh. Zone rows
 * are always assigned first as a new list, and the extra rows are then appended by casting that
 * list to MutableList, so the assignment must come before any append.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.BsbZoneData
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.eBsbDhwMode
import com.mimerio.aristonnet.data.local.models.eBsbZoneMode
import com.mimerio.aristonnet.data.local.models.eBufferControlMode
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eDhwMode
import com.mimerio.aristonnet.data.local.models.ePacmanType
import com.mimerio.aristonnet.data.local.models.eSlpManualOrProgram
import com.mimerio.aristonnet.data.local.models.eZeroColdWaterMode
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.EnumWithValue
import com.mimerio.aristonnet.helpers.PilotHelper
import com.mimerio.aristonnet.presentation.interfaces.IZoneSummaryTextProvider
import com.mimerio.aristonnet.presentation.interfaces.IZoneSummaryViewModel
import org.koin.core.component.inject

class ZoneSummaryViewModel : VwModelBase(), IZoneSummaryViewModel {

    private val textProvider: IZoneSummaryTextProvider by inject()

    /**
     * Rows the view observes; each refresh replaces this list rather than editing the old one.
     */
    override var zoneItems = ObservableProperty<List<Item>>(ArrayList()) { ArrayList() }

    /**
     * Collapses repeated DataItem notifications so that only a surviving event triggers a refresh.
     */
    private val dbEventSuppressor = RepeatedEventSuppressor<Unit, EventArgs<Unit>>(500)

    /**
     * Computed once in init and also read by dataItems, so later feature changes for the gateway
     * are not reflected.
     */
    internal var isDhwProgSupported = false

    init {
        // The handler is registered before the entity listener, so every notified event has a
        // route into refresh.
        dbEventSuppressor.addSurvivedEventHandler { handleDbEventSuppressorSurvived() }

        database.addEntityChangeListener(this)

        val features = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)
        // For example, a HeatingOnly plant whose isDhwProgSupported is null and that has no
        // commercial GSWH on the bus gets false here, so no DHW items are tracked.
        isDhwProgSupported = features.isDhwProgSupported == true || features.pacmanType == ePacmanType.DhwOnly ||
                features.pacmanType == ePacmanType.HeatingAndDhw || features.pacmanType == ePacmanType.CoolingAndDhw ||
                features.isGSWHCommercialAloneOnBus
    }

    override fun refresh() {
        val gatewayId = appState.currentGatewayId
        val plant = database.plantRealm[gatewayId]
        // With no stored zones, the list is empty and no zone rows are produced.
        val zones = database.zoneRealm.where(gatewayId) ?: listOf()

        // A missing plant record falls through to the Galevo path.
        if (plant != null && plant.isBsb)
            refreshBsb(gatewayId, zones)
        else
            refreshGalevo(gatewayId, zones)
    }

    /**
     * Ignores items from other gateways and item ids outside the current feature set; matching
     * changes only notify the suppressor and do not refresh directly.
     */
    override fun onEntityAddedOrUpdated(entity: IEntity) {

        if (entity is DataItem) {
            if (entity.gatewayId != appState.currentGatewayId)
                return

            val features = database.plantFeaturesRealm.getOrDefault(entity.gatewayId)
            if (!dataItems(features).any { it == entity.itemId })
                return

            dbEventSuppressor.notifyEvent(Unit, EventArgs())
        }
    }

    private fun refreshGalevo(gatewayId: String, zones: List<Zone>) {
        // Falls back to a blank PlantFeatures for this gateway when none is stored, which disables
        // the optional rows.
        val features = database.plantFeaturesRealm[gatewayId] ?: PlantFeatures().also { it.gatewayId = gatewayId }

        val galevo = dataItems(features)
        // Keyed by (zone number, item id); plant-wide items such as DhwMode, BufferControlMode and
        // ZeroColdWaterSettings are looked up under zone 0.
        val dataItems =
            database.dataItemRealm.where(gatewayId, galevo.toList())!!.associateBy { Pair(it.zone, it.itemId) }

        if (features.pacmanType != ePacmanType.DhwOnly) {
            refreshGalevoZones(gatewayId, zones, dataItems)
        } else {
            // DhwOnly plants get no zone rows, but the list is still reset so that the appends
            // below start from empty.
            zoneItems.value = ArrayList()
        }

        // The zero-cold-water row replaces the hot-water row entirely. Otherwise the SLP row wins
        // over the plain DHW row, and the plain row is added only for pacman types that include
        // hot water.
        if (!features.hasZeroColdWaterProg) {
            if (isDhwProgSupported) {
                if (features.hasSlp == true) {
                    refreshGalevoSlpDhw(dataItems)
                } else if (features.pacmanType != ePacmanType.HeatingOnly
                    && features.pacmanType != ePacmanType.CoolingOnly
                    && features.pacmanType != ePacmanType.HeatingAndCooling
                ) {
                    refreshGalevoDhw(dataItems)
                }
            }
        } else {
            refreshZeroColdWater(dataItems);
        }

        if (features.bufferTimeProgAvailable) {
            refreshGalevoBuffer(dataItems)
        }
    }

    private fun refreshGalevoZones(gatewayId: String, zones: List<Zone>, dataItemMap: Map<Pair<Int, eDataItemId>, DataItem>) {

        zoneItems.value = zones.mapNotNull { zone ->
            val mode = dataItemMap[Pair(zone.zoneNumber, eDataItemId.ZoneMode)]
            val zoneDataMap = database.zoneDataRealm.where(gatewayId)?.associateBy { it.zoneNumber }
            val plantFeature = database.plantFeaturesRealm.getOrDefault(gatewayId)
            val plantData = database.plantDataRealm[gatewayId]
            val zoneData = zoneDataMap?.get(zone.zoneNumber)
            // An active pilot turns a time-programmed zone into Smart instead of Program.
            val isPilotAvailable = if (zoneData != null) PilotHelper.isPilotActive(plantData, zoneData) else false
            val zoneMode = if (mode != null)
                // The stored double is matched to an enum by ordinal, so a value of 2.0 selects
                // the third eZoneMode constant. A value with no matching ordinal makes first
                // throw. A missing mode item yields Invalid.
                convertToMode(eZoneMode.values().first { it.ordinal == mode.value.toInt() }, isPilotAvailable)
            else
                eMode.Invalid

            // Clear the stored name when the zone has no ZoneName item set
            val zoneName = database.dataItemRealm.get(appState.currentGatewayId, zone.zoneNumber, eDataItemId.ZoneName)
            // A value of 0.0 counts as unset, just like a missing item. The blank name is written
            // onto the Zone object that was read from zoneRealm.
            if (zoneName == null || zoneName.value == 0.0) {
                zone.name = ""
            }

            Item(
                zone.zoneNumber,
                Zone.ZoneHelper.nameOrDefault(zone, if (plantFeature.hasVirtualZones) textProvider.virtualZoneNameFormatted else textProvider.zoneNameFormatted),
                zoneMode
            )
        }
    }

    private fun refreshGalevoDhw(dataItemMap: Map<Pair<Int, eDataItemId>, DataItem>) {
        // A missing DhwMode item shows as Manual.
        val mode = dataItemMap[Pair(0, eDataItemId.DhwMode)]
        (zoneItems.value as MutableList).add(
            DhwItem(textProvider.dhwName, mode?.let { item -> convertToMode(eDhwMode.values().first { it.ordinal == item.value.toInt() }) } ?: eMode.Manual)
        )
    }

    private fun refreshZeroColdWater(dataItemMap: Map<Pair<Int, eDataItemId>, DataItem>) {
        // Mapped by ordinal like the zone mode; a missing item shows as Manual.
        val mode = dataItemMap[Pair(0, eDataItemId.ZeroColdWaterSettings)]
        (zoneItems.value as MutableList).add(
            ZcwItem(textProvider.zeroColdWaterName, mode?.let { item -> convertToMode(eZeroColdWaterMode.values().first { it.ordinal == item.value.toInt() }) } ?: eMode.Manual)
        )
    }

    private fun refreshGalevoBuffer(dataItemMap: Map<Pair<Int, eDataItemId>, DataItem>) {
        val mode = dataItemMap[Pair(0, eDataItemId.BufferControlMode)]
        (zoneItems.value as MutableList).add(
            BufferItem(textProvider.bufferName, mode?.let { item -> convertToMode(eBufferControlMode.values().first { it.ordinal == item.value.toInt() }) } ?: eMode.Manual)
        )
    }

    private fun refreshGalevoSlpDhw(dataItemMap: Map<Pair<Int, eDataItemId>, DataItem>) {
        // SLP plants store hot-water manual/program state in a separate item, but it still yields
        // a DhwItem.
        val mode = dataItemMap[Pair(0, eDataItemId.SlpDhwProgOrManual)]
        (zoneItems.value as MutableList).add(
            DhwItem(textProvider.dhwName, mode?.let { item -> convertToMode(eSlpManualOrProgram.values().first { it.ordinal == item.value.toInt() }) } ?: eMode.Manual)
        )
    }

    private fun refreshBsb(gatewayId: String, zones: List<Zone>) {

        // Without BSB zone data the map is empty, and every zone is dropped below.
        val zoneDataMap = database.bsbZoneDataRealm.where(gatewayId)?.associateBy { it.zoneNumber } ?: mapOf()
        val features = database.plantFeaturesRealm.getOrDefault(gatewayId)

        refreshBsbZones(zones, zoneDataMap)

        // Unlike the Galevo path, BSB needs the explicit flag and ignores pacmanType.
        if (features.isDhwProgSupported == true) {
            refreshBsbDhw(gatewayId)
        }
    }

    private fun refreshBsbZones(zones: List<Zone>, zoneDataMap: Map<Int, BsbZoneData>) {

        zoneItems.value = zones.mapNotNull { zone ->
            val zi = zoneDataMap[zone.zoneNumber] ?: return@mapNotNull null
            Item(zone.zoneNumber, Zone.ZoneHelper.nameOrDefault(zone, textProvider.zoneNameFormatted), convertToMode(zi.mode.value!!))
        }
    }

    private fun refreshBsbDhw(gatewayId: String) {
        val dhwi = database.bsbPlantDataRealm[gatewayId]
        (zoneItems.value as MutableList).add(
            DhwItem(textProvider.dhwName, convertToMode(dhwi?.dhwMode?.value!!))
        )
    }

    /**
     * Any other BSB hot-water mode throws, with the mode name as the message.
     */
    private fun convertToMode(mode: eBsbDhwMode): eMode =
        when (mode) {
            eBsbDhwMode.Off -> eMode.Off
            eBsbDhwMode.On -> eMode.On
            eBsbDhwMode.Eco -> eMode.Eco
            else -> throw IllegalArgumentException(mode.name)
        }

    private fun convertToMode(mode: eZeroColdWaterMode): eMode =
        when (mode) {
            eZeroColdWaterMode.Disabled -> eMode.Off
            eZeroColdWaterMode.Manual -> eMode.Manual
            eZeroColdWaterMode.Scheduled -> eMode.Program
            eZeroColdWaterMode.ModeSelf -> eMode.Auto
        }

    private fun convertToMode(mode: eBsbZoneMode): eMode =
        when (mode) {
            eBsbZoneMode.Off -> eMode.Off
            eBsbZoneMode.Auto -> eMode.Auto
            eBsbZoneMode.Reduced -> eMode.Reduced
            eBsbZoneMode.Comfort -> eMode.Comfort
        }

    /**
     * ManualNight and Manual both show as Manual; TimeProg becomes Smart only when the pilot is
     * on.
     */
    private fun convertToMode(mode: eZoneMode, pilotOn: Boolean): eMode =
        when (mode) {
            eZoneMode.Off -> eMode.Off
            eZoneMode.ManualNight, eZoneMode.Manual -> eMode.Manual
            eZoneMode.TimeProg -> if (pilotOn) eMode.Smart else eMode.Program
        }

    /**
     * Every DHW mode other than Disabled and TimeBased shows as Manual.
     */
    private fun convertToMode(mode: eDhwMode): eMode =
        when (mode) {
            eDhwMode.Disabled -> eMode.Off
            eDhwMode.TimeBased -> eMode.Program
            else -> eMode.Manual
        }

    private fun convertToMode(mode: eBufferControlMode): eMode =
        when (mode) {
            eBufferControlMode.Disabled -> eMode.Off
            eBufferControlMode.AlwaysActive -> eMode.Manual
            eBufferControlMode.TimeBased -> eMode.Program
        }

    private fun convertToMode(mode: eSlpManualOrProgram): eMode =
        when (mode) {
            eSlpManualOrProgram.Disabled -> eMode.Off
            eSlpManualOrProgram.Program -> eMode.Program
            else -> eMode.Manual
        }

    /**
     * Lazily lists the item ids that refreshGalevo loads and that onEntityAddedOrUpdated treats as
     * relevant, so a new row type needs its ids added here. For example, a DhwOnly plant without
     * SLP, with DHW support, no buffer and no zero-cold-water yields only the four Dhw ids.
     */
    private fun dataItems(features: PlantFeatures): Iterable<eDataItemId> = sequence {
        if (features.pacmanType != ePacmanType.DhwOnly) {
            yield(eDataItemId.ZoneMode)
            yield(eDataItemId.ZoneDesiredTemp)
            yield(eDataItemId.ZoneMeasuredTemp)
        }

        // A null hasSlp counts as no SLP.
        if (features.hasSlp != true) {
            if (isDhwProgSupported) {
                yield(eDataItemId.DhwTimeProgComfortTemp)
                yield(eDataItemId.DhwTimeProgEconomyTemp)
                yield(eDataItemId.DhwStorageTemperature)
                yield(eDataItemId.DhwMode)
            }
        } else {
            yield(eDataItemId.SlpDhwComfortTemp)
            yield(eDataItemId.SlpDhwEconomyTemp)
            yield(eDataItemId.SlpMeasuredDhwTemp)
            yield(eDataItemId.SlpDhwProgOrManual)
        }

        if (features.bufferTimeProgAvailable) {
            yield(eDataItemId.BufferControlMode)
            yield(eDataItemId.BufferTimeProgComfortHeatingTemp)
            yield(eDataItemId.BufferTimeProgEconomyHeatingTemp)
            // The cooling setpoints are tracked only when heating and cooling setpoints differ.
            if (features.hasDistinctHeatCoolSetpoints) {
                yield(eDataItemId.BufferTimeProgComfortCoolingTemp)
                yield(eDataItemId.BufferTimeProgEconomyCoolingTemp)
            }
        }

        if (features.hasZeroColdWaterProg) {
            yield(eDataItemId.ZeroColdWaterSettings)
        }
    }.asIterable()

    /**
     * Runs on every event that survives the suppressor, and rebuilds all rows from the database.
     */
    private fun handleDbEventSuppressorSurvived() {
        refresh()
    }

    /**
     * Immutable row whose values are held in a Triple. All three type flags default to false, and
     * each subclass overrides exactly one of them.
     */
    open class Item(zoneNumber: Int, name: String, mode: eMode) {
        private val triple = Triple(zoneNumber, name, mode)

        val zoneNumber: Int
            get() = triple.first
        val name: String
            get() = triple.second
        val mode: eMode
            get() = triple.third

        open val isDhw
            get() = false
        open val isBuffer
            get() = false
        open val hasZeroColdWaterProg
            get() = false
    }

    /**
     * Hot-water rows always use zone number 0, the same key used for plant-wide data items.
     */
    class DhwItem(name: String, mode: eMode) : Item(0, name, mode) {
        override val isDhw = true
    }

    class BufferItem(name: String, mode: eMode) : Item(0, name, mode) {
        override val isBuffer = true
    }

    /**
     * Flags the zero-cold-water row through hasZeroColdWaterProg instead of isDhw.
     */
    class ZcwItem(name: String, mode: eMode) : Item(0, name, mode) {
        override val hasZeroColdWaterProg = true
    }

    /**
     * Shared display modes with fixed codes 1 to 10. Invalid marks a zone whose mode item is
     * missing.
     */
    enum class eMode(override val value: Int) : EnumWithValue {
        Off(1),
        Manual(2),
        Program(3),
        Smart(4),
        On(5),
        Eco(6),
        Reduced(7),
        Comfort(8),
        Auto(9),
        Invalid(10)
    }
}
