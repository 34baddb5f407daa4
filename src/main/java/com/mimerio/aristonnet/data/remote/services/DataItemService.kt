/*
 * Keeps a per-gateway local store of plant data items in sync with the remote service: each public
 * fetch names which item identifiers to want and which stored zones they apply to, and then the
 * shared `_getItems` path runs. That path reads the stored zones and plant features, keeps only
 * the identifiers this plant can request and whose cached copy the expiration policy reports as
 * expired, sends one request through the proxy, and hands the reply to `processReply`.
 * `processReply` writes back the features, any virtual-zone details, the returned items, and
 * hidden placeholders for identifiers the reply left out. The expiry checks reuse the same
 * expansion and policy logic without any network call, and `setItems` sends writes the same way.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.VirtualZoneInfo
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eDataItemSemantic
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.remote.dto.DataItemIdentifierDto
import com.mimerio.aristonnet.data.remote.dto.GetDataItemsReply
import com.mimerio.aristonnet.data.remote.dto.GetDataItemsRequestV2
import com.mimerio.aristonnet.data.remote.dto.RemotePlantFeaturesDto
import com.mimerio.aristonnet.data.remote.dto.SetDataItemDto
import com.mimerio.aristonnet.data.remote.dto.SetDataItemsRequest
import com.mimerio.aristonnet.data.remote.dto.ZoneDto
import com.mimerio.aristonnet.data.remote.dto.eDataItemKindDto
import com.mimerio.aristonnet.data.remote.dto.eVirtHeatRequestModeDto
import com.mimerio.aristonnet.data.remote.dto.eVirtThermoregModeCoolDto
import com.mimerio.aristonnet.data.remote.dto.eVirtThermoregModeHeatDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IDataItemProxy
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.models.DataItemIdentifier
import com.mimerio.aristonnet.helpers.DataItemHelper
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.EnumerableEx
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.PlantFeaturesHelper
import com.mimerio.aristonnet.helpers.PlantModeHelper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.koin.core.component.inject

/**
 * Reads and writes go through the inherited `database`, `coreObjMapper` and `appEnvironment`
 * members. Every fetch takes a gateway id and rebuilds its request from whatever zones and
 * features are stored for that gateway when the call is made.
 */
class DataItemService : ServiceBase(), IDataItemService {
    /**
     * Resolved through Koin's lazy `inject`, so the proxy is looked up the first time a request is
     * sent, not when the service is built.
     */
    private val dataItemProxy: IDataItemProxy by inject()

    override suspend fun getFirstZoneHomeItems(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy,
        useRemoteCache: Boolean,
        requestingOperation: AsyncOperationBase,
    ): IResultInfoWithT<Unit> {
        // Requests home items for only the lowest-numbered stored zone. The plant-level home items
        // are still included, because zone filtering only narrows which zones zoned items are
        // expanded to.
        return _getItems(
            authToken,
            gatewayId,
            ::homeItems,
            ::firstZoneHomeItemsZoneFilter,
            policy,
            useRemoteCache,
            requestingOperation
        )
    }

    override suspend fun getPacmanHomeItems(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy,
        useRemoteCache: Boolean,
        requestingOperation: AsyncOperationBase,
    ): IResultInfoWithT<Unit> {
        // Uses the pacman item list with the same lowest-zone filter. The `zones` argument reaches
        // `pacmanHomeItems`, but that method does not use it.
        return _getItems(
            authToken,
            gatewayId,
            ::pacmanHomeItems,
            ::pacmanHomeItemsZoneFilter,
            policy,
            useRemoteCache,
            requestingOperation
        )
    }

    override suspend fun getGswhCommercialHomeItems(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy,
        useRemoteCache: Boolean,
        requestingOperation: AsyncOperationBase,
    ): IResultInfoWithT<Unit> {
        // The item list here holds only the plant-level PlantMode, so the lowest-zone filter does
        // not change what is requested.
        return _getItems(
            authToken,
            gatewayId,
            ::gswhCommercialHomeItems,
            ::gswhCommercialHomeItemsZoneFilter,
            policy,
            useRemoteCache,
            requestingOperation
        )
    }

    override suspend fun getHomeItems(
        authToken: AuthToken,
        gatewayId: String,
        zoneFilter: ZoneFilter,
        policy: ICacheExpirationPolicy,
        useRemoteCache: Boolean,
        requestingOperation: AsyncOperationBase,
    ): IResultInfoWithT<Unit> {
        // Same as the first-zone variant, except the caller chooses which stored zones the zoned
        // home items are expanded to.
        return _getItems(
            authToken,
            gatewayId,
            ::homeItems,
            zoneFilter,
            policy,
            useRemoteCache,
            requestingOperation
        )
    }


    override suspend fun anyHomeItemExpired(
        gatewayId: String,
        zoneFilter: ZoneFilterRealm,
        policy: ICacheExpirationPolicy,
    ): Boolean {
        // Runs on the default dispatcher because it reads several stores and filters item lists
        // before checking expiry.
        return withContext(Dispatchers.Default) {
            var zones = database.zoneRealm.where(gatewayId)
            val pf = database.plantFeaturesRealm[gatewayId]
            val plant = database.plantRealm[gatewayId]

            val requestableDataItems = if (plant != null && plant.isBsb) {
                if (pf != null) PlantFeaturesHelper.bsbRequestableItems(pf)
                    .toHashSet() else null
            } else if (pf != null) PlantFeaturesHelper.requestableItems(pf).toHashSet() else null

            var dataitems = emptyList<DataItemIdentifier>()

            if (pf != null && zones != null) {
                // Expands home items for the filtered zones and keeps only the ids this plant can
                // request. Expiry is then judged only on those.
                dataitems = homeItems(
                    pf,
                    zoneFilter(zones)
                ).filter { requestableDataItems?.contains(it.id) == true }
            }

            expiredItems(dataitems, gatewayId, policy).any()
        }
    }

    override suspend fun setItems(
        authToken: AuthToken,
        gatewayId: String,
        items: List<SetDataItem>,
        changeZoneData: Boolean,
    ): IResultInfoWithT<Unit> {
        // A missing zone list or missing features are replaced with empty defaults, so the set
        // request is built even for a gateway with nothing stored yet.
        val zones = database.zoneRealm.where(gatewayId)
        val pf = database.plantFeaturesRealm[gatewayId]

        val dto = createSetRequest(
            items,
            pf ?: PlantFeatures(),
            zones ?: listOf()
        )

        // An empty item list returns success without a network call.
        if (dto.items.isEmpty()) {
            return ResultInfo.success()
        }

        val remoteDataItems =
            dataItemProxy.setDataItems(authToken, gatewayId, dto)

        // On failure nothing is written locally, and the proxy's failure reason is passed on
        // unchanged.
        if (!remoteDataItems.success) {
            return ResultInfo.failureWithFailureReason(remoteDataItems.failureReason())
        }

        // When asked, the local store is updated from the request's own items rather than from a
        // server reply. This makes the new values show at once.
        if (changeZoneData) {
            dto.items.forEach {
                val dataItem = coreObjMapper.map(it, DataItem())
                dataItem?.gatewayId = gatewayId
                database.dataItemRealm.addOrUpdate(dataItem)
            }
        }

        return ResultInfo.success()
    }

    override suspend fun getItems(
        authToken: AuthToken,
        gatewayId: String,
        items: Iterable<eDataItemId>,
        zoneFilter: ZoneFilter,
        policy: ICacheExpirationPolicy,
        useRemoteCache: Boolean,
        requestingOperation: AsyncOperationBase?,
    ): IResultInfoWithT<Unit> {

        // Wraps the caller's ids in a lambda so they fit the items-provider shape. Zoned ids are
        // expanded once per filtered zone and the others once at plant level.
        return _getItems(
            authToken,
            gatewayId,
            { pf, zones -> itemIdentifiers(items, pf, zones) },
            zoneFilter,
            policy,
            useRemoteCache,
            requestingOperation
        )

    }

    override suspend fun getAllButHomeItems(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy,
        useRemoteCache: Boolean,
        requestingOperation: AsyncOperationBase,
    ): IResultInfoWithT<Unit> {

        // The identity zone filter expands zoned items over every stored zone.
        return _getItems(
            authToken,
            gatewayId,
            ::allButHomeItems,
            { zones -> zones },
            policy,
            useRemoteCache,
            requestingOperation
        )

    }

    override fun anyItemExpired(
        gatewayId: String,
        items: List<eDataItemId>,
        zoneFilter: ZoneFilterRealm,
        policy: ICacheExpirationPolicy,
    ): Boolean {
        // The check is local only. With no stored zones, zoned items produce no identifiers and
        // only plant-level items are checked.
        val zones = zoneFilter(database.zoneRealm.where(gatewayId) ?: emptyList())
        val zoneIds = zones.map { it.zoneNumber }
        val itemData = mutableListOf<DataItemIdentifier>()
        // Expands ids the same way requests do. For example, zoned A and plant-level B with zones
        // 1 and 2 give A@1, A@2 and B@0, and the method is true if any one of them is expired.
        items.forEach {
            if (DataItemHelper.hasZone(it)) {
                zoneIds.forEach { zoneid ->
                    itemData.add(DataItemHelper.zone(it, zoneid))
                }
            } else {
                itemData.add(
                    DataItemHelper.plant(it)
                )
            }
        }

        return expiredItems(itemData, gatewayId, policy).any()

    }

    override fun isCoolingSupported(gatewayId: String): Boolean {
        // Reads the PlantMode options from the plant-level (zone 0) stored item. With no stored
        // item the options are empty, and the result is false.
        val dataItem = database.dataItemRealm[gatewayId, 0, eDataItemId.PlantMode]
        val options = with(EnumerableEx) { dataItem?.options.emptyIfNull() }

        val modes = options.map {
            val value = it.toInt();
            // A numeric option that matches no plant mode becomes Invalid instead of failing the
            // whole check.
            try {
                ePlantMode.values().first { ePlantMode -> ePlantMode.value == value }
            } catch (e: Exception) {
                ePlantMode.Invalid
            }
        }

        return modes.any { PlantModeHelper.isCooling(it) }
    }


    private suspend fun _getItems(
        authToken: AuthToken,
        gatewayId: String,
        itemsProvider: ItemsProvider,
        zoneFilter: ZoneFilter,
        policy: ICacheExpirationPolicy,
        useRemoteCache: Boolean,
        requestingOperation: AsyncOperationBase?,
    ): IResultInfoWithT<Unit> {
        // The full stored zone list is kept apart from the filtered one. The items provider sees
        // only the filtered zones, while the request's feature payload carries every stored zone.
        val zones = database.zoneRealm.where(gatewayId)
        val pf = database.plantFeaturesRealm[gatewayId]

        val planPic: PlantFeatures = pf ?: PlantFeatures()
        // The provider's identifiers are narrowed here to requestable and expired ones, so an
        // up-to-date cache can leave the request empty.
        val request = createGetRequest(
            itemsProvider(planPic, zoneFilter(zones ?: emptyList())),
            planPic,
            zones ?: emptyList(),
            policy,
            useRemoteCache
        )

        // An empty request counts as success and skips both the log and the network call.
        if (request.items?.isEmpty() == true) {
            return ResultInfo.success()
        }

        val message = buildString {
            append("Requesting DataItems:")
            request.items!!.forEach {
                append(it.toString())
                append('\n')
            }
        }

        LoggerUtils.debug("DataItemService", message)

        val remoteDataItems = dataItemProxy.getDataItems(authToken, gatewayId, request)

        if (!remoteDataItems.success) {
            LoggerUtils.warning("DataItemService", remoteDataItems.failureReason())
            return ResultInfo.failureWithFailureReason(remoteDataItems.failureReason())
        }

        // The reply is stored only after a successful call. `requestingOperation` is passed along,
        // although `processReply` does not read it.
        processReply(remoteDataItems.result, gatewayId, request, requestingOperation)
        return ResultInfo.success()
    }

    private fun processReply(
        gdiReply: GetDataItemsReply?,
        gatewayId: String,
        dto: GetDataItemsRequestV2,
        requestingOperation: AsyncOperationBase?,
    ) {
        // The request's culture is stamped on every item stored from this reply, including the
        // placeholders.
        var culture = dto.culture

        // Features returned by the server replace the stored ones for this gateway before items
        // are processed.
        val updatedPlantFeatures = gdiReply?.features?.let {
            coreObjMapper.map(it, PlantFeatures())
        }

        updatedPlantFeatures?.gatewayId = gatewayId
        if (updatedPlantFeatures != null) {
            database.plantFeaturesRealm.addOrUpdate(updatedPlantFeatures)
        }



        // Virtual zone details are refreshed only when the new features report virtual zones.
        if (updatedPlantFeatures?.hasVirtualZones == true) {
            // get VirtualZones
            val allZones = database.zoneRealm.where(gatewayId)?.associateBy { zone -> zone.zoneNumber }

            // Refreshes only when some stored virtual zone has no virtual info, or has info still
            // marked undefined.
            if (allZones?.values?.any { zone -> zone.isVirtual && (zone.virtualInfo?.isUndefined != false) } == true) {
                // Each zone in the reply is paired by number with the stored zone. Reply zones
                // that have no stored match are paired with null and skipped.
                val virtualZones = gdiReply?.features?.zones?.map { zoneDto ->
                    Pair(zoneDto, zoneDto?.number?.let { allZones[it] })
                }

                virtualZones?.forEach { (zDto, zone) ->
                    if (zone != null) {
                        zone.isVirtual = true
                    }
                    if (zone != null) {
                        zone.virtualInfo = coreObjMapper.map(zDto?.virtualInfo, VirtualZoneInfo())
                    }
                    if (zone?.virtualInfo != null) {
                        zone.virtualInfo?.isUndefined = zDto?.virtualInfo == null
                    }

                    if (zone != null && zDto != null) {
                        // A zone is saved only if its name is non-empty and none of the three
                        // virtual modes is Invalid. Otherwise the changes made above are not
                        // written by this call.
                        if ((zDto.name?.length
                                ?: 0) > 0 && zDto.virtualInfo?.eHeatRequestMode != eVirtHeatRequestModeDto.Invalid && zDto.virtualInfo?.eThermoregModeHeat != eVirtThermoregModeHeatDto.Invalid && zDto.virtualInfo?.eThermoregModeCool != eVirtThermoregModeCoolDto.Invalid) {
                            database.zoneRealm.addOrUpdate(zone)
                        }
                    }
                }
            }
        }

        val dataItems = gdiReply?.items?.mapNotNull {
            coreObjMapper.map(it, DataItem())

        }

        // An empty item list returns before placeholders are written. A missing (null) item list
        // does not return here, so every requested identifier then becomes a placeholder.
        if (dataItems?.isEmpty() == true) {
            return
        }

        // Keys are the enum name and zone, matching how `createGetRequest` turned identifiers into
        // request ids.
        val requestedIds = dto.items?.map { Pair(it.id, it.zone) }?.toHashSet() ?: HashSet()

        // Each returned item crosses off its requested key. The keys left over are ones the server
        // did not answer.
        dataItems?.forEach {
            requestedIds.remove(Pair(it.itemId.name, it.zone))
            it.gatewayId = gatewayId
            it.culture = culture
            database.dataItemRealm.addOrUpdate(it)
        }

        if (requestedIds.isNotEmpty()) {
            // Unanswered identifiers are stored as hidden numeric items. This gives them a stored
            // entry instead of none. For example, if (X,1) and (Y,0) are requested and only X@1
            // comes back, Y@0 is stored hidden.
            val invalidDataItem =
                requestedIds.map {
                    DataItem().apply {
                        this.gatewayId = gatewayId
                        this.itemId = eDataItemId.valueOf(it.first)
                        this.zone = it.second
                        this.culture = culture
                        this.kind = eDataItemKindDto.Numeric
                        this.isHidden = true
                    }
                }

            invalidDataItem.forEach {
                database.dataItemRealm.addOrUpdate(it)
            }
        }
    }

    private fun expiredItems(
        validItems: Iterable<DataItemIdentifier>?,
        gatewayId: String,
        policy: ICacheExpirationPolicy,
    ): List<DataItemIdentifier> {
        // A null or empty input returns an empty list without reading the store.
        return if (validItems != null && validItems.toList().isNotEmpty()) {
            // Stored items are indexed by item id and zone, so each identifier needs one map
            // lookup.
            val dataItems = database.dataItemRealm
                .where(gatewayId)?.associateBy { Pair(it.itemId, it.zone) }

            val dev = mutableListOf<DataItemIdentifier>()

            validItems.forEach {
                // Invalid ids are never reported as expired.
                if (it.id == eDataItemId.Invalid) {
                    return@forEach
                }

                if (DataItemHelper.hasZone(it.id)) {
                    val dataItem = dataItems?.get(Pair(it.id, it.zone)) ?: DataItem().apply {
                        this.gatewayId = gatewayId
                        this.zone = it.zone
                        this.itemId = it.id
                        this.lastUpdate = DateHelper.default
                    }
                    if (policy.isExpiredDataItem(dataItem)) {
                        dev.add(it)
                    }
                } else {
                    // Plant-level ids are always looked up at zone 0, whatever zone the identifier
                    // carries.
                    val dataItem = dataItems?.get(Pair(it.id, 0)) ?: DataItem().apply {
                        this.gatewayId = gatewayId
                        this.zone = 0
                        this.itemId = it.id
                        this.lastUpdate = DateHelper.defaultLocalDateTime
                    }
                    if (policy.isExpiredDataItem(dataItem)) {
                        dev.add(it)
                    }
                }

            }

            return dev

        } else {
            emptyList()
        }
    }

    private fun createGetRequest(
        items: Iterable<DataItemIdentifier>?,
        pf: PlantFeatures,
        zones: Iterable<Zone>,
        policy: ICacheExpirationPolicy,
        useCache: Boolean,
    ): GetDataItemsRequestV2 {
        val mutableItems = if (items !== null) {
            if (items.toList()
                    .any { dataItemIdentifier -> dataItemIdentifier.id == eDataItemId.IsZonePilotOn }
            ) {
                val lowestZone = database.zoneRealm.where(pf.gatewayId)?.map { z -> z.zoneNumber }
                    ?.minBy { zNum -> zNum }
                items.filterNot { f -> f.zone == (lowestZone ?: 0) }
            } else {
                items
            }
        } else {
            items
        }

        val remotePf = coreObjMapper.map(pf, RemotePlantFeaturesDto())
        remotePf?.zones = zones.map { coreObjMapper.map(it, ZoneDto()) }
        val plant = database.plantRealm[pf.gatewayId]
        // Chooses the requestable set: BSB plants first, then the standard set, and GSWH
        // commercial plants alone on the bus get their own set. Identifiers outside the chosen set
        // are dropped before the expiry check.
        val requestableDataItems = if (plant != null && plant.isBsb) PlantFeaturesHelper.bsbRequestableItems(pf)
            .toHashSet() else if (!pf.isGSWHCommercialAloneOnBus) PlantFeaturesHelper.requestableItems(pf).toHashSet() else PlantFeaturesHelper.gswhRequestableItems(pf).toHashSet()
        val filteredValidItems = items?.filter {
            requestableDataItems.contains(
                it.id
            )
        }?.toMutableList()
        val filteredExpiredItems = expiredItems(filteredValidItems, pf.gatewayId, policy).toMutableList()

        // When the plant supports zone names, ZoneName is requested for every zone passed in,
        // whether expired or not, and without duplicating one that is already present.
        if (pf.hasZoneNames) {
            zones.forEach {
                if (filteredExpiredItems.none { fi -> fi.zone == it.zoneNumber && fi.id == eDataItemId.ZoneName }) {
                    filteredExpiredItems.add(DataItemIdentifier(eDataItemId.ZoneName, it.zoneNumber))
                }
            }
        }

        // Ids are sent as their enum string. When the app has no locale name, an empty culture
        // string is used.
        return GetDataItemsRequestV2(remotePf, filteredExpiredItems?.map { i ->
            DataItemIdentifierDto(
                i.id.toString(), i.zone
            )
        }, useCache, appEnvironment.localeName ?: "")
    }

    internal fun homeItems(
        pf: PlantFeatures,
        zones: Iterable<Zone>,
    ): Iterable<DataItemIdentifier> {
        // The lowest zone comes from all stored zones, not from the filtered ones. So the pilot and
        // pre-heating items, kept for that zone, are not requested when stored zones 1 and 2 are
        // filtered to [2].
        val lowestZone = database.zoneRealm.where(pf.gatewayId)?.minOfOrNull { z -> z.zoneNumber }
        // Materialised into a list, so callers can iterate the result more than once without
        // running the lookup again.
        return homeItems(pf, zones, lowestZone).toList()
    }

    internal fun pacmanHomeItems(
        pf: PlantFeatures,
        zones: Iterable<Zone>,
    ): Iterable<DataItemIdentifier> {
        return sequence { pacmanHomeItems(pf) }.toList()
    }

    internal fun gswhCommercialHomeItems(
        pf: PlantFeatures,
        zones: Iterable<Zone>,
    ): Iterable<DataItemIdentifier> {
        return sequence {
            yield(DataItemHelper.plant(eDataItemId.PlantMode))
        }.toList()
    }

    private fun createSetRequest(
        items: Iterable<SetDataItem>,
        pf: PlantFeatures,
        zones: Iterable<Zone>,
    ): SetDataItemsRequest {
        // Builds the same features-with-zones payload as a get request. If mapping fails, empty
        // features are sent.
        val remotePf = coreObjMapper.map(pf, RemotePlantFeaturesDto())
        remotePf?.zones = zones.map { coreObjMapper.map(it, ZoneDto()) }
        return SetDataItemsRequest(
            items.map { coreObjMapper.map(it, SetDataItemDto()) },
            remotePf ?: RemotePlantFeaturesDto()
        )
    }

    /**
     * Lists extra requestable items for a plant, meaning those that are not home items, not
     * settings and not secondary measures. The result is a lazy sequence, so each iteration walks
     * `zones` again.
     */
    internal fun allButHomeItems(
        pf: PlantFeatures,
        zones: Iterable<Zone>,
    ): Iterable<DataItemIdentifier> {
        // The home ids are computed for the same zones, and only their distinct ids are needed for
        // exclusion.
        val homeItemIds = homeItems(pf, zones).map { it.id }.distinct()
        val otherItems = PlantFeaturesHelper.requestableItems(pf).asIterable()
            .filter { allButHomeItemsFilter(homeItemIds, it) }
        return sequence {
            otherItems.forEach {
                if (DataItemHelper.hasZone(it)) {
                    zones.forEach { zone ->
                        yield(DataItemHelper.zone(it, zone.zoneNumber))
                    }
                } else {
                    yield(DataItemHelper.plant(it))
                }
            }
        }.asIterable()
    }

    companion object {

        /**
         * Keeps only the lowest-numbered zone: zones 3, 1, 2 give [1], and an empty list stays
         * empty.
         */
        internal fun firstZoneHomeItemsZoneFilter(zones: Iterable<Zone>): Iterable<Zone> {
            return zones.sortedBy { z -> z.zoneNumber }.take(1)
        }

        /**
         * Same lowest-zone rule as the first-zone filter.
         */
        internal fun pacmanHomeItemsZoneFilter(zones: Iterable<Zone>): Iterable<Zone> {
            return zones.sortedBy { z -> z.zoneNumber }.take(1)
        }

        /**
         * Same lowest-zone rule as the first-zone filter.
         */
        internal fun gswhCommercialHomeItemsZoneFilter(zones: Iterable<Zone>): Iterable<Zone> {
            return zones.sortedBy { z -> z.zoneNumber }.take(1)
        }

        internal fun itemIdentifiers(
            items: Iterable<eDataItemId>,
            pf: PlantFeatures,
            zones: Iterable<Zone>,
        ): Iterable<DataItemIdentifier> {
            // Lazily yields one identifier per zone for each zoned id and one plant-level
            // identifier for each other id. A duplicate input id yields duplicate identifiers.
            return sequence {
                items.forEach {
                    if (DataItemHelper.hasZone(it)) {
                        zones.forEach { zone ->
                            yield(DataItemHelper.zone(it, zone.zoneNumber))
                        }
                    } else {
                        yield(DataItemHelper.plant(it))
                    }
                }
            }.asIterable()
        }


        /**
         * An item passes only if it is neither a setting nor a secondary measure and is not
         * already a home item.
         */
        private fun allButHomeItemsFilter(
            homeItems: List<eDataItemId>,
            item: eDataItemId,
        ): Boolean =
            DataItemHelper.semantic(item) != eDataItemSemantic.Setting &&
                    DataItemHelper.semantic(item) != eDataItemSemantic.SecondaryMeasure &&
                    !homeItems.contains(item)


    }

}
