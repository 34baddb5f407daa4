/*
 * Persists ZoneData by splitting it into per-zone DataItem rows keyed by gateway id and zone
 * number, and rebuilds ZoneData from those rows on every read. Writes go through _dataItems, which
 * flattens a zone into items, and addOrUpdate then compares those items by itemId against the rows
 * already stored. Reads group rows by gateway and zone and pass each group to _zoneData, which
 * hands off to _virtZoneData when the gateway's plant features report virtual zones. Both
 * directions pick their item layout from the same plant-features check and the same knob id. Most
 * operations run inside database.lock, and several of them call other locked methods from within
 * it.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.Deroga
import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper
import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.OptionVariable
import com.mimerio.aristonnet.data.local.models.ZoneData
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IZoneDataRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IPlantFeaturesRealm
import com.mimerio.aristonnet.data.remote.dto.eDataItemKindDto
import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.helpers.DataItemHelper
import com.mimerio.aristonnet.helpers.DataItemHelper.toBooleanDataItem
import com.mimerio.aristonnet.helpers.DataItemHelper.toDataItem
import com.mimerio.aristonnet.helpers.DataItemHelper.toReadOnlyDataItem
import com.mimerio.aristonnet.helpers.DataItemHelper.withKey
import com.mimerio.aristonnet.helpers.DataItemHelper.withReadOnly
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.VirtualZonesHelper

import kotlinx.datetime.LocalDateTime

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ZoneDataRealm : RepositoryWithGatewayId<ZoneData>(ZoneData::class), IZoneDataRealm, KoinComponent {
    private val virtualZonesHelper: IVirtualZonesHelper by inject()
    private val plantFeaturesRealm: IPlantFeaturesRealm by inject()

    private val zoneDataMap: MutableMap<String, ZoneData> = mutableMapOf()

    /**
     * A null entity leaves both currentItems and the item list null, so nothing is written. An
     * existing row only receives value and expiresOn from the new item, and its other fields stay
     * as stored.
     */
    override fun addOrUpdate(entity: ZoneData?) {
        database.lock {

            // associateBy keeps the last row when two stored rows share an itemId, so only that
            // row is compared and updated.
            val currentItems = entity?.gatewayId?.let { gatewayId ->
                database.dataItemRealm.where(gatewayId, entity.zoneNumber)
            }?.associateBy { it.itemId }

            entity?.let { _dataItems(it) }?.forEach { item ->
                val currentItem = currentItems?.get(item.itemId)
                if (currentItem == null) {
                    database.dataItemRealm.addOrUpdate(item)
                } else {
                    // A write happens only on a real change. For example, a stored 21.0 with the
                    // same expiry is skipped, while 21.5 overwrites it.
                    if (currentItem.value != item.value || currentItem.expiresOn != item.expiresOn) {
                        currentItem.value = item.value
                        currentItem.expiresOn = item.expiresOn
                        database.dataItemRealm.addOrUpdate(currentItem)
                    }
                }
            }
        }
    }

    /**
     * Deletes every DataItem row of this gateway and zone, which removes the whole zone because it
     * has no record of its own.
     */
    override fun remove(entity: ZoneData) {
        database.lock {
            database.dataItemRealm
                .where(entity.gatewayId, entity.zoneNumber)?.forEach {
                    database.dataItemRealm.remove(it)
                }
        }
    }

    override fun removeWhere(query: (ZoneData) -> Boolean) {
        database.lock {
            // Rebuilds every zone first so the predicate can test whole ZoneData objects, then
            // deletes the rows of each zone that matched.
            all().filter(query).forEach { item ->
                database.dataItemRealm.removeWhere { it.gatewayId == item.gatewayId && it.zone == item.zoneNumber }
            }
        }
    }

    override fun removeAll() {
        // Deletes all rows with a positive zone number, and rows with zone 0 or below are kept.
        database.dataItemRealm.removeWhere { it.zone > 0 }
    }

    fun all(): List<ZoneData> {
        return database.lock {
            val result = mutableListOf<ZoneData>()
            // Each distinct pair of gateway and zone among the rows becomes one ZoneData. For
            // example, rows for (gw, 1) and (gw, 2) give two zones.
            database.dataItemRealm.zoneItems()
                ?.groupBy { Pair(it.gatewayId, it.zone) }
                ?.forEach { (key, items) ->
                    result.add(_zoneData(items, key.first, key.second))
                }
            result
        }
    }

    // The primary key has the form "gatewayId|zoneNumber"
    private fun tryGet(primaryKey: String): ZoneData? {
        return database.lock {
            // "gw|3" yields gatewayId "gw" and zone 3. A key without '|' fails when s[1] is read,
            // and "gw|x" throws the IllegalArgumentException below.
            val s = primaryKey.trim().split('|')
            val gatewayId = s[0]
            val zoneNumber = s[1].toIntOrNull() ?: throw IllegalArgumentException("Invalid zone number format")
            val dataItems = database.dataItemRealm.where(gatewayId, zoneNumber)
            // A zone exists only while at least one row is stored for it, so a missing or empty
            // row set returns null rather than a default.
            if (dataItems?.any() == true) {
                _zoneData(dataItems, gatewayId, zoneNumber)
            } else {
                null
            }
        }
    }

    override fun get(key: String): ZoneData? {
        return database.lock {
            tryGet(key)
        }
    }

    /**
     * Returns true only when the key was found. When it was not, addOrUpdate receives null
     * and writes nothing.
     */
    fun tryUpdate(primaryKey: String, action: (ZoneData) -> Unit): Boolean {
        return database.lock {
            val zoneData = tryGet(primaryKey)
            if (zoneData != null) {
                // The action changes only the rebuilt copy. Storage changes through the
                // addOrUpdate call that follows, and only for items whose value or expiry differs.
                action.invoke(zoneData)
            }
            addOrUpdate(zoneData)
            zoneData != null
        }
    }

    override fun remove(gatewayId: String, zoneNumber: Int) {
        database.lock {
            database.dataItemRealm
                .where(gatewayId, zoneNumber)?.forEach {
                    database.dataItemRealm.remove(it)
                }
        }
    }

    override fun tryGet(gatewayId: String, zoneNumber: Int): ZoneData? {
        // Builds the string key so this lookup uses the same parsing and validation as the
        // string-key tryGet.
        val key = ZoneData.makeKey(gatewayId, zoneNumber)

        return tryGet(key)
    }

    override fun get(gatewayId: String, zoneNumber: Int): ZoneData? {
        val key = ZoneData.makeKey(gatewayId, zoneNumber)

        return get(key)
    }

    override fun getOrDefault(gatewayId: String, zoneNumber: Int): ZoneData {
        tryGet(gatewayId, zoneNumber)?.let { return it }

        // The fallback is not stored. It describes a zone that is off and allows no other mode, so
        // callers always receive an object.
        return ZoneData().apply {
            this.gatewayId = gatewayId
            this.zoneNumber = zoneNumber
            this.mode = OptionVariable(
                value = eZoneMode.Off,
                allowedOptions = listOf(eZoneMode.Off)
            )
        }
    }

    override fun where(gatewayId: String): List<ZoneData> {
        return database.lock {
            val result = mutableListOf<ZoneData>()
            // Same grouping as all(), limited to the rows that zoneItems returns for this gateway.
            database.dataItemRealm.zoneItems(gatewayId)
                ?.groupBy { Pair(it.gatewayId, it.zone) }
                ?.forEach { (key, items) ->
                    result.add(_zoneData(items, key.first, key.second))
                }
            result
        }
    }

    //Helper methods
    internal fun _dataItems(zoneData: ZoneData): MutableList<DataItem> {
        val gatewayId = zoneData.gatewayId
        val zoneNumber = zoneData.zoneNumber
        // This lookup decides which item ids are written. It must agree with the lookup in
        // _zoneData, or reads will look for ids that were never stored.
        val plantFeatures = database.plantFeaturesRealm.get(gatewayId)

        val result = mutableListOf<DataItem>()

        // Add HeatRequest item (always present)
        result.add(
            zoneData.heatRequest
                .toBooleanDataItem()
                .withKey(gatewayId, zoneNumber, eDataItemId.ZoneHeatRequest)!!
        )

        // VirtualZones
        if (plantFeatures?.hasVirtualZones == true) {
            // The knob id depends on gateway and zone. _virtZoneData recomputes it with the same
            // arguments so the same item can be found on read.
            val knobDataItemId = VirtualZonesHelper().knobDataItem(gatewayId, zoneNumber)

            // The virtual set-point is stored under the knob's own item id, while the comfort and
            // economy values below go to the VirtComfortTemp and VirtReducedTemp ids.
            zoneData.virtComfortTemp.toDataItem()
                ?.withKey(gatewayId, zoneNumber, knobDataItemId)
                ?.let { result.add(it) }

            zoneData.mode?.toDataItem()
                ?.withKey(gatewayId, zoneNumber, eDataItemId.ZoneMode)
                ?.let { result.add(it) }

            zoneData.comfortTemp.toDataItem()
                ?.withKey(gatewayId, zoneNumber, eDataItemId.VirtComfortTemp)
                ?.let { result.add(it) }

            zoneData.economyTemp.toDataItem()
                ?.withKey(gatewayId, zoneNumber, eDataItemId.VirtReducedTemp)
                ?.let { result.add(it) }


            // When the knob is one of the two virtual set-points, desiredRoomTemp is stored as
            // read-only ZoneDesiredTemp. For any other knob, the knob value is copied read-only
            // into ZoneDesiredTemp. _virtZoneData reads ZoneDesiredTemp back according to the same
            // split.
            when (knobDataItemId) {
                eDataItemId.VirtComfortTemp,
                eDataItemId.VirtReducedTemp -> {
                    zoneData.desiredRoomTemp
                        .toReadOnlyDataItem()
                        .withKey(gatewayId, zoneNumber, eDataItemId.ZoneDesiredTemp)!!.let {
                            result.add(it)
                        }
                }
                else -> {
                    zoneData.virtComfortTemp.toDataItem()
                        ?.withKey(gatewayId, zoneNumber, eDataItemId.ZoneDesiredTemp)
                        ?.withReadOnly(true)
                        ?.let {
                            result.add(it)
                        }
                }
            }

        } else {
            // Non-virtual zones store mode, comfort and economy set-points, desired and measured
            // temperatures, the pilot flag and an optional deroga, each under its own Zone item
            // id.
            zoneData.mode?.toDataItem()
                ?.withKey(gatewayId, zoneNumber, eDataItemId.ZoneMode)
                ?.let { result.add(it) }

            zoneData.comfortTemp.toDataItem()
                ?.withKey(gatewayId, zoneNumber, eDataItemId.ZoneComfortTemp)
                ?.let { result.add(it) }

            zoneData.economyTemp.toDataItem()
                ?.withKey(gatewayId, zoneNumber, eDataItemId.ZoneEconomyTemp)
                ?.let { result.add(it) }

            zoneData.desiredRoomTemp
                .toReadOnlyDataItem()
                .withKey(gatewayId, zoneNumber, eDataItemId.ZoneDesiredTemp)!!.let {
                    result.add(it)
                }

            zoneData.roomTemp
                .toReadOnlyDataItem()
                .withKey(gatewayId, zoneNumber, eDataItemId.ZoneMeasuredTemp)!!.let {
                    result.add(it)
                }

            zoneData.pilotOn
                .toBooleanDataItem()
                .withKey(gatewayId, zoneNumber, eDataItemId.IsZonePilotOn)!!.let {
                    result.add(it)
                }

            zoneData.deroga?.toDataItem()?.withKey(gatewayId, zoneNumber, eDataItemId.ZoneDeroga)?.let {
                result.add(it)
            }
        }

        // The fireplace item is written for every zone in both layouts. Its value is 1.0 while
        // fireplaceUntil is set and 0.0 otherwise, and expiresOn holds the end time, so clearing
        // fireplaceUntil also writes 0.0 with no expiry.
        val fireplace = DataItem()
        fireplace.gatewayId = gatewayId
        fireplace.zone = zoneNumber
        fireplace.itemId = eDataItemId.ZoneFireplace
        fireplace.expiresOn = zoneData.fireplaceUntil
        fireplace.kind = eDataItemKindDto.Boolean
        fireplace.value = if (zoneData.fireplaceUntil != null) 1.0 else 0.0

        result.add(fireplace)

        return result
    }

    fun _zoneData(items: List<DataItem>, gatewayId: String, zone: Int): ZoneData {

        var measurementSystem: eMeasurementSystem
        val lastUpdate: LocalDateTime?

        if (!items.any()) {
            // With no rows, the zone gets a default timestamp and metric units.
            lastUpdate = DateHelper.getDefaultLocalDateTime()
            measurementSystem = eMeasurementSystem.Metric
        } else {
            // The zone's lastUpdate is the oldest of its rows' timestamps, so the zone counts as
            // no newer than its stalest item.
            lastUpdate = items.minOfOrNull { it.lastUpdate }

            val numericDataItems = items.filter { it.kind == eDataItemKindDto.Numeric }

            // Majority vote over numeric rows. For example, three Metric rows and one Imperial row
            // give Metric. On a tie, the group seen first in the rows keeps first place because
            // the sort is stable. With no numeric rows, the result is Metric.
            measurementSystem = numericDataItems
                .groupBy { it.measurementSystem }
                .toList()
                .sortedByDescending { it.second.size }
                .firstOrNull()
                ?.first
                ?: eMeasurementSystem.Metric
        }

        val plantFeatures = database.plantFeaturesRealm.get(gatewayId)
        if (plantFeatures?.hasVirtualZones == true) {
             // In virtual mode only lastUpdate is carried over, and the measurement system
             // computed above is not used; _virtZoneData sets Metric.
             return _virtZoneData(items, gatewayId, zone).apply {
                if (lastUpdate != null) {
                    this.lastUpdate = lastUpdate
                }
            }
        }

        val itemMap = items.associateBy { it.itemId }

        val derogaItem = itemMap[eDataItemId.ZoneDeroga]
        val fireplaceItem = itemMap[eDataItemId.ZoneFireplace]

        return ZoneData().apply {
            this.gatewayId = gatewayId
            this.zoneNumber = zone

            // A missing ZoneMode row leaves mode null. An error, invalid, hidden or kind-less row
            // gives an empty OptionVariable. Any kind other than Enum throws. Otherwise the value
            // indexes eZoneMode.values(), so 2.0 selects the third mode, and out-of-range values
            // or options are dropped.
            this.mode = itemMap[eDataItemId.ZoneMode]?.let {
                if (it.isError || it.isInvalid || it.isHidden || it.kind == null) {
                    OptionVariable<eZoneMode>()
                } else {
                    if (it.kind != eDataItemKindDto.Enum) throw IllegalArgumentException("Expected Enum kind")
                    val eZoneModes = eZoneMode.values()
                    eZoneModes.getOrNull(it.value.toInt())?.let { value ->
                        OptionVariable<eZoneMode>(
                            value = value,
                            allowedOptions = it.options.mapNotNull { op -> eZoneModes.getOrNull(op.toInt()) }
                        )
                    } ?: OptionVariable<eZoneMode>()
                }
            }

            // Missing temperature rows fall back to 0.0 or to an empty NumericVariable, and
            // missing flag rows fall back to false.
            this.roomTemp = itemMap[eDataItemId.ZoneMeasuredTemp]?.let { DataItemHelper.toDouble(it) } ?: 0.0
            this.desiredRoomTemp = itemMap[eDataItemId.ZoneDesiredTemp]?.let { DataItemHelper.toDouble(it) } ?: 0.0
            this.comfortTemp = itemMap[eDataItemId.ZoneComfortTemp]?.let { DataItemHelper.toNumericVariable(it) } ?: NumericVariable()
            this.economyTemp = itemMap[eDataItemId.ZoneEconomyTemp]?.let { DataItemHelper.toNumericVariable(it) } ?: NumericVariable()
            this.pilotOn = itemMap[eDataItemId.IsZonePilotOn]?.valueAsBoolean() ?: false
            this.heatRequest = itemMap[eDataItemId.ZoneHeatRequest]?.valueAsBoolean() ?: false

            this.lastUpdate = lastUpdate!!
            this.measurementSystem = measurementSystem
            // deroga is always a non-null Deroga. It keeps its defaults unless a ZoneDeroga row
            // exists, in which case the row's value is read both as the on/off flag and as the
            // temperature.
            this.deroga = Deroga()
            // fireplaceUntil takes the fireplace row's expiry whatever the row's value is.
            this.fireplaceUntil = fireplaceItem?.expiresOn

            derogaItem?.let {
                this.deroga?.enabled = DataItemHelper.isTruthy(it)
                this.deroga?.temperature = it.value
                this.deroga?.expiresOn = DateHelper.valueOrDefault(it.expiresOn)
            }

            fireplaceItem?.let {
                if (DataItemHelper.isTruthy(it))
                    this.fireplaceUntil = it.expiresOn
            }
        }
    }

    fun _virtZoneData(items: List<DataItem>, gatewayId: String, zone: Int): ZoneData {

        val measurementSystem: eMeasurementSystem

        // Must produce the same id that _dataItems used when writing, so the knob row is found
        // again.
        val virtualKnobDataItemId = VirtualZonesHelper().knobDataItem(gatewayId, zone)

        measurementSystem = eMeasurementSystem.Metric

        val itemMap = items.associateBy { it.itemId }

        val fireplaceItem = itemMap[eDataItemId.ZoneFireplace]

        return ZoneData().apply {
            this.gatewayId = gatewayId
            this.zoneNumber = zone

            this.mode = itemMap[eDataItemId.ZoneMode]?.let {
                if (it.isError || it.isInvalid || it.isHidden || it.kind == null) {
                    OptionVariable<eZoneMode>()
                } else {
                    if (it.kind != eDataItemKindDto.Enum) throw IllegalArgumentException("Expected Enum kind")
                    val eZoneModes = eZoneMode.values()
                    eZoneModes.getOrNull(it.value.toInt())?.let { value ->
                        OptionVariable<eZoneMode>(
                            value = value,
                            allowedOptions = it.options.mapNotNull { op -> eZoneModes.getOrNull(op.toInt()) }
                        )
                    } ?: OptionVariable<eZoneMode>()
                }
            }

            // The virtual layout stores no measured temperature and no pilot flag, so these are
            // fixed at 0.0 and false.
            this.roomTemp = 0.0
            this.virtComfortTemp = DataItemHelper.toNumericVariable(itemMap[virtualKnobDataItemId])
            this.comfortTemp = DataItemHelper.toNumericVariable(itemMap[eDataItemId.VirtComfortTemp])
            this.economyTemp = DataItemHelper.toNumericVariable(itemMap[eDataItemId.VirtReducedTemp])
            this.heatRequest = itemMap[eDataItemId.ZoneHeatRequest]?.valueAsBoolean() ?: false
            this.pilotOn = false
            this.measurementSystem = measurementSystem
            this.deroga = Deroga()
            this.desiredRoomTemp = 0.0
            this.fireplaceUntil = fireplaceItem?.expiresOn

            this.desiredRoomTemp = this.virtComfortTemp.value

            when (virtualKnobDataItemId) {
                eDataItemId.VirtComfortTemp,
                eDataItemId.VirtReducedTemp -> {
                    this.desiredRoomTemp = DataItemHelper.toDouble(itemMap[eDataItemId.ZoneDesiredTemp]) ?: 0.0
                }

                else -> this.desiredRoomTemp = this@apply.virtComfortTemp.value
            }

            fireplaceItem?.let {
                if (DataItemHelper.isTruthy(it))
                    this.fireplaceUntil = it.expiresOn
            }
        }
    }

}
