/*
 * Stores action history entries in a repository not keyed by gateway, and adds queries by gateway
 * or by gateway and zone.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepository
import com.mimerio.aristonnet.data.local.models.ActionHistoryItem

interface IActionHistoryRealm : IDatastore, IRepository<ActionHistoryItem>{
    fun where(gatewayId: String): List<ActionHistoryItem>
    /**
     * Both where queries return non-null lists, so an empty result arrives as a list rather than
     * null.
     */
    fun where(gatewayId: String, zoneNumber: Int): List<ActionHistoryItem>}
