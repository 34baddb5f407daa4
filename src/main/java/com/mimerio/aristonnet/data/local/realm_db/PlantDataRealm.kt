/*
 * Stores each gateway's plant settings as zone-0 data item rows in the Realm data item store,
 * instead of as a separate object. dataItems turns a PlantData into these rows, and plantData
 * rebuilds a PlantData from them. addOrUpdate writes only the rows whose value, options or expiry
 * changed, and the read paths group rows by gateway id before rebuilding. A per-gateway plant
 * feature flag chooses which item ids hold the time-program temperatures, so writing and reading
 * must make the same choice for a gateway. Except for all, the public operations run inside
 * database.lock.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.OptionVariable
import com.mimerio.aristonnet.data.local.models.PlantData
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eDhwMode
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.local.models.eWeather
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IPlantDataRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.dto.eDataItemKindDto
import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.helpers.DataItemHelper
import com.mimerio.aristonnet.helpers.DataItemHelper.toDataItem
import com.mimerio.aristonnet.helpers.DataItemHelper.toReadOnlyDataItem
import com.mimerio.aristonnet.helpers.DataItemHelper.withKey
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.EnumerableEx.emptyIfNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The gateway id is the key: every row written or read here is looked up by gateway id with zone
 * 0.
 */
class PlantDataRealm :
    RepositoryWithGatewayId<PlantData>(PlantData::class),
    IPlantDataRealm {
    companion object : KoinComponent {
        private val database: IRealmDatabase by inject()
        private val appState: IReadOnlyAppState by inject()

        /**
         * The sequence is lazy, so the feature lookup and every row are built only when the caller
         * iterates it; addOrUpdate does this once, in the order shown.
         */
        private fun dataItems(plantData: PlantData) = sequence {
            val plantFeatures = database.plantFeaturesRealm.getOrDefault(plantData.gatewayId)
            yield(
                DataItemHelper.toDataItem(plantData.plantMode).withKey(
                    plantData.gatewayId,
                    0,
                    eDataItemId.PlantMode
                )
            )
            yield(
                DataItemHelper.toDataItem(plantData.dhwMode).withKey(
                    plantData.gatewayId,
                    0,
                    eDataItemId.DhwMode
                )
            )
            yield(
                plantData.dhwComfortTemp.toDataItem().withKey(
                    plantData.gatewayId,
                    0,
                    eDataItemId.DhwTemp
                )
            )
            // This flag picks which item ids hold the time-program temperatures. plantData() must
            // branch the same way, or the values are read from ids that were never written.
            // Features come from plantData.gatewayId.
            if (plantFeatures.isGSWHCommercialAloneOnBus) {
                yield(
                    plantData.dhwTimeProgComfortTemp.toDataItem().withKey(
                        plantData.gatewayId,
                        0,
                        eDataItemId.GswhTcomfort
                    )
                )
                yield(
                    plantData.dhwTimeProgEconomyTemp.toDataItem().withKey(
                        plantData.gatewayId,
                        0,
                        eDataItemId.GswhTreduced
                    )
                )
            } else {
                yield(
                    plantData.dhwTimeProgComfortTemp.toDataItem().withKey(
                        plantData.gatewayId,
                        0,
                        eDataItemId.DhwTimeProgComfortTemp
                    )
                )
                yield(
                    plantData.dhwTimeProgEconomyTemp.toDataItem().withKey(
                        plantData.gatewayId,
                        0,
                        eDataItemId.DhwTimeProgEconomyTemp
                    )
                )
            }
            // The storage and outside temperatures are written as read-only items, and plantData
            // reads them back as plain doubles, not as numeric variables.
            yield(
                plantData.dhwStorageTemperature.toReadOnlyDataItem().withKey(
                    plantData.gatewayId,
                    0,
                    eDataItemId.DhwStorageTemperature
                )
            )
            yield(
                plantData.outsideTemp.toReadOnlyDataItem().withKey(
                    plantData.gatewayId,
                    0,
                    eDataItemId.OutsideTemp
                )
            )
            yield(
                DataItemHelper.toBooleanDataItem(plantData.automaticThermoregulation).withKey(
                    plantData.gatewayId,
                    0,
                    eDataItemId.AutomaticThermoregulation
                )
            )
            // Holiday is built by hand as a Boolean row whose value is 1.0 when holidayUntil is
            // set, otherwise 0.0, and whose expiresOn carries the date; plantData restores
            // holidayUntil from that expiresOn only when the row is truthy.
            yield(DataItem().apply {
                gatewayId = plantData.gatewayId
                zone = 0
                itemId = eDataItemId.Holiday
                expiresOn = plantData.holidayUntil
                kind = eDataItemKindDto.Boolean
                value = if (plantData.holidayUntil != null) 1.0 else 0.0
            })
        }.asIterable()

        /**
         * An empty list yields Metric and the default date, with every field taken from its
         * missing-item fallback.
         */
        fun plantData(items: List<DataItem>, gatewayId: String): PlantData {
            var measurementSystem = eMeasurementSystem.Metric
            val lastUpdate = if (items.any()) {
                // the measurement system used by most numeric items wins
                measurementSystem =
                    items
                        .filter { it.kind == eDataItemKindDto.Numeric }
                        .groupBy { it.measurementSystem }
                        .toList()
                        .sortedByDescending { it.second.size }
                        .firstOrNull()?.first ?: measurementSystem
                // The reduce keeps the earlier of each pair, so lastUpdate is the oldest row's
                // timestamp; rows updated at 10:00 and 10:05 give 10:00.
                items.map { it.lastUpdate }
                    .reduce { a, b -> if (a > b) b else a }
            } else {
                DateHelper.defaultLocalDateTime
            }

            // If two rows share an item id, the later one in the list is the one kept.
            val itemsById = items.associateBy { it.itemId }

            val weatherItem = itemsById[eDataItemId.Weather]
            // The stored double is truncated to an Int, and a missing row gives 0; the value is
            // then matched against eWeather values further down.
            val weather = weatherItem?.let { DataItemHelper.toDouble(it) }?.toInt() ?: 0
            val holidayItem = itemsById[eDataItemId.Holiday]

            val plantFeatures = database.plantFeaturesRealm.getOrDefault(gatewayId)

            return PlantData().apply {
                // A row marked error, invalid or hidden, or one with no kind, gives an empty
                // OptionVariable, and so does a missing row; a present row of any non-Enum kind
                // throws. The value is used as an ordinal, so 2.0 selects values()[2], and an
                // out-of-range ordinal gives an empty OptionVariable. Options that are not valid
                // ordinals are dropped, so with four constants, options [0, 1, 9] keep only the
                // first two.
                this.plantMode = itemsById[eDataItemId.PlantMode]?.let {
                    if (it.isError || it.isInvalid || it.isHidden || it.kind == null) {
                        OptionVariable()
                    } else {
                        if (it.kind != eDataItemKindDto.Enum) {
                            throw IllegalArgumentException("Expected Enum kind")
                        }
                        ePlantMode.values().let { enumValues ->
                            enumValues.getOrNull(it.value.toInt())?.let { enumValue ->
                                OptionVariable(
                                    enumValue,
                                    it.options.mapNotNull { option -> enumValues.getOrNull(option) })
                            } ?: OptionVariable()
                        }
                    }
                } ?: OptionVariable()
                this.automaticThermoregulation =
                    DataItemHelper.isTruthy(itemsById[eDataItemId.AutomaticThermoregulation])

                // Uses the same rules as plantMode, applied to eDhwMode ordinals.
                this.dhwMode = itemsById[eDataItemId.DhwMode]?.let {
                    if (it.isError || it.isInvalid || it.isHidden || it.kind == null) {
                        OptionVariable()
                    } else {
                        if (it.kind != eDataItemKindDto.Enum) {
                            throw IllegalArgumentException("Expected Enum kind")
                        }
                        eDhwMode.values().let { enumValues ->
                            enumValues.getOrNull(it.value.toInt())?.let { enumValue ->
                                OptionVariable(
                                    enumValue,
                                    it.options.mapNotNull { option -> enumValues.getOrNull(option) })
                            } ?: OptionVariable()
                        }
                    }
                } ?: OptionVariable()
                this.dhwComfortTemp = DataItemHelper.toNumericVariable(itemsById[eDataItemId.DhwTemp])
                this.outsideTemp = DataItemHelper.toDouble(itemsById[eDataItemId.OutsideTemp])
                this.dhwStorageTemperature =
                    DataItemHelper.toDouble(itemsById[eDataItemId.DhwStorageTemperature])
                // Features are looked up by the gatewayId argument here, while dataItems looks
                // them up by the entity's gateway id, so both must name the same gateway.
                if (plantFeatures.isGSWHCommercialAloneOnBus) {
                    this.dhwTimeProgComfortTemp =
                        DataItemHelper.toNumericVariable(itemsById[eDataItemId.GswhTcomfort])
                    this.dhwTimeProgEconomyTemp =
                        DataItemHelper.toNumericVariable(itemsById[eDataItemId.GswhTreduced])
                } else {
                    this.dhwTimeProgComfortTemp =
                        DataItemHelper.toNumericVariable(itemsById[eDataItemId.DhwTimeProgComfortTemp])
                    this.dhwTimeProgEconomyTemp =
                        DataItemHelper.toNumericVariable(itemsById[eDataItemId.DhwTimeProgEconomyTemp])
                }

                // A weather number with no matching eWeather value, including a missing row read
                // as 0, falls back to Unavailable.
                this.weather = try {
                    eWeather.values().first { it.value == weather }
                } catch (_: NoSuchElementException) {
                    eWeather.Unavailable
                }
                this.lastUpdate = lastUpdate
                this.measurementSystem = measurementSystem
                // A holiday row that is present but not truthy gives null, even if it still has an
                // expiresOn.
                this.holidayUntil =
                    if (holidayItem == null || !DataItemHelper.isTruthy(holidayItem)) {
                        null
                    } else {
                        holidayItem.expiresOn
                    }
                this.gatewayId = gatewayId
            }
        }

        /**
         * The comparison ignores order and treats null options as empty, so [2, 1] against [1, 2]
         * counts as unchanged, and null against an empty list counts as unchanged too.
         */
        private fun optionsChanged(existing: DataItem, dataItem: DataItem) =
            existing.options.emptyIfNull().sortedBy { it } != dataItem.options.emptyIfNull()
                .sortedBy { it }
    }

    /**
     * The id must be a String, or the cast throws; every zone-0 row that where returns for that
     * gateway is removed.
     */
    override fun remove(id: Any) =
        database.lock<Unit> {
            database.dataItemRealm.where(id as String, 0)?.forEach {
                database.dataItemRealm.remove(it)
            }
        }

    /**
     * Returns null when the gateway has no zone-0 rows.
     */
    override fun tryGet(gatewayId: String) = _tryGet(gatewayId)

    /**
     * Returns a blank PlantData rather than null when nothing is stored.
     */
    override fun get(key: String) = database.lock {
        _tryGet(key) ?: PlantData()
    }

    /**
     * A null entity does nothing. When a row already exists, only its value, options and expiresOn
     * are overwritten, and it is saved only if one of them differs, so other fields keep their
     * stored values. When a row does not exist yet, the newly built row is inserted as is.
     */
    override fun addOrUpdate(entity: PlantData?) = database.lock {
        if (entity == null) return@lock
        val items = database.dataItemRealm.where(entity.gatewayId, 0)?.associateBy { it.itemId }
        val dataItems = dataItems(entity)
        dataItems.filterNotNull().forEach {
            val existing = items?.get(it.itemId)
            if (existing != null) {
                if (existing.value != it.value ||
                    optionsChanged(existing, it) ||
                    existing.expiresOn != it.expiresOn
                ) {
                    existing.value = it.value
                    existing.options = it.options
                    existing.expiresOn = it.expiresOn
                    database.dataItemRealm.addOrUpdate(existing)
                }
            } else {
                database.dataItemRealm.addOrUpdate(it)
            }
        }
    }

    /**
     * Groups all rows from getAll by gateway id and rebuilds one PlantData per group, with no zone
     * filter and outside database.lock.
     */
    fun all(): List<PlantData> {
        val list = mutableListOf<PlantData>()
        database.dataItemRealm.getAll().groupBy { it.gatewayId }.forEach {
            list.add(plantData(it.value, it.key))
        }
        return list
    }

    /**
     * The key is converted with toString and trimmed, so surrounding whitespace does not affect
     * the lookup, and a null result from where is treated as no rows.
     */
    private fun _tryGet(primaryKey: Any): PlantData? {
        return database.lock {
            val gatewayId = primaryKey.toString().trim()
            val dataItems = database.dataItemRealm.where(gatewayId, 0) ?: listOf()
            if (dataItems.any()) {
                plantData(dataItems, gatewayId)
            } else {
                null
            }
        }
    }
}
