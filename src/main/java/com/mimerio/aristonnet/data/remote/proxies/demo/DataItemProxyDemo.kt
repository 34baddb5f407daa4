/*
 * In demo mode, answers data-item reads from the local database and accepts writes without sending
 * anything; otherwise every call goes to the wrapped real proxy. The demo flag, database and
 * mapper are inherited, and the heat request manager and text provider are injected. A read
 * filters the stored items for the gateway, indexes them by zone and id, then walks the requested
 * ids and copies each match into the reply.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.remote.dto.DataItemDto
import com.mimerio.aristonnet.data.remote.dto.GetDataItemsReply
import com.mimerio.aristonnet.data.remote.dto.GetDataItemsRequestV2
import com.mimerio.aristonnet.data.remote.dto.SetDataItemsRequest
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IDataItemProxy
import com.mimerio.aristonnet.demo_portable.HeatRequestManagerDemo
import com.mimerio.aristonnet.demo_portable.infrastracture.interfaces.IDemoTextProvider
import com.mimerio.aristonnet.helpers.DataItemHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import kotlinx.coroutines.delay
import org.koin.core.component.inject

class DataItemProxyDemo(private val dataItemProxy: IDataItemProxy) : ProxyDemoBase(), IDataItemProxy {

    private val heatRequestManager: HeatRequestManagerDemo by inject()
    private val demoTextProvider: IDemoTextProvider by inject()

    override suspend fun getDataItems(
        authToken: AuthToken,
        gatewayId: String,
        request: GetDataItemsRequestV2
    ): ProxyResultWithT<GetDataItemsReply> {

        if (!appState.demoMode) {
            return dataItemProxy.getDataItems(authToken, gatewayId, request)
        }

        val result = GetDataItemsReply()
        result.items = ArrayList()
        // Hidden items are dropped; if the query gives null, the lookup map stays null and the
        // reply is empty.
        val responseUnfiltered = database.dataItemRealm.where(gatewayId)?.filter { !it.isHidden }
        val allItems =
            responseUnfiltered?.associateBy { Pair(it.zone, it.itemId) }

        // Requests with the same id fall into one group, so each id is handled once, with all its
        // requested zones.
        val dataItemsByItemId = request.items?.groupBy { it.id }

        // Null request items throw here, so callers must always send a list.
        for (item in dataItemsByItemId!!.entries) {
            val idStr = item.key
            var idItem: eDataItemId
            try {
                // valueOf throws for a name not in the enum; the item is then marked Invalid and
                // skipped below.
                idItem = eDataItemId.valueOf(idStr)
            } catch (ex: Exception) {
                LoggerUtils.error("DataItemProxyDemo", "Exception generated in getDataItems: ${ex.stackTraceToString()}")
                //Tried to get an item not listed in the eDataItemId enum
                idItem = eDataItemId.Invalid
            }

            if (idItem == eDataItemId.Invalid) continue

            if (!DataItemHelper.hasZone(idItem)) {
                // Items without zones are stored under zone 0, so the requested zone is ignored
                // for them.
                val mainItem = allItems?.get(Pair(0, idItem))
                if (mainItem != null) {
                    val items = demoObjMapper.map(mainItem, DataItemDto())

                    if (items?.id == "DhwMode") {
                        // Option codes are turned into display texts for these two ids only.
                        items.optionTexts = items.options.map { demoTextProvider.textForDhwModeOption(it) }
                    }

                    if (items?.id == "HybridTankChargeMode") {
                        items.optionTexts = items.options.map { demoTextProvider.textForHybridTankChargeMode(it) }
                    }

                    if (items != null) {
                        result.items += items
                    }
                }
                continue
            }

            val hasZoneItems = item.value
            // Requested zones 1, 2, 1 give lookups for zones 1 and 2 only.
            val zones = hasZoneItems.map { it.zone }.distinct()
            for (zone in zones) {
                val zoneItem = allItems?.get(Pair(zone, idItem))
                if (zoneItem != null) {
                    val items = demoObjMapper.map(zoneItem, DataItemDto())
                    if (items != null) {
                        result.items += items
                    }

                    // The DTO was already added by reference, so setting its value here still
                    // changes the reply.
                    if (idItem == eDataItemId.ZoneHeatRequest) {
                        val heatRequest = heatRequestManager.heatRequestFor(gatewayId, zone)
                        // The first flag of the heat request becomes 1.0 when true and 0.0
                        // otherwise.
                        items?.value = if (heatRequest.first) 1.0 else 0.0
                    }
                }
            }
        }

        return ProxyResultWithT(true, 200, result)
    }

    override suspend fun setDataItems(
        authToken: AuthToken,
        gatewayId: String,
        request: SetDataItemsRequest
    ): ProxyResultWithT<Unit> {
        if (!appState.demoMode) {
            return dataItemProxy.setDataItems(authToken, gatewayId, request)
        }
        // In demo mode the write is dropped after a short pause, and the reply has no body.
        delay(100)
        return ProxyResultWithT(true, 200, null)
    }
}
