/*
 * Predicate that keeps an ActionHistoryItem only when its gatewayId exactly equals the given id.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.models.ActionHistoryItem

internal class GatewayIdFilter(val gatewayId: String) : Function1<ActionHistoryItem, Boolean> {
    override fun invoke(item: ActionHistoryItem): Boolean {
        return item.gatewayId == gatewayId
    }
}
