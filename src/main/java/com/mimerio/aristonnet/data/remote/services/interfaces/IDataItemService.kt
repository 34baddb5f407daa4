/*
 * Defines how data items are read, written and checked for expiry per gateway. Zone filters narrow
 * which zones a call covers. Cache policies decide whether stored values are reused, and the
 * requesting operation is passed along with each load.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.operations.AsyncOperationBase

interface IDataItemService {
    fun isCoolingSupported(gatewayId: String): Boolean

    /**
     * Suspending check over the home items. Its filter works on Lists, while the load calls below
     * take Iterables.
     */
    suspend fun anyHomeItemExpired(gatewayId: String, zoneFilter: (List<Zone>) -> List<Zone>, policy: ICacheExpirationPolicy): Boolean
    /**
     * Non-suspending expiry check over an explicit item list. It takes the same filter shape and
     * policy as anyHomeItemExpired.
     */
    fun anyItemExpired(gatewayId: String, items: List<eDataItemId>, zoneFilter: (List<Zone>) -> List<Zone>, policy: ICacheExpirationPolicy): Boolean

    /**
     * The most general load. The caller names the items, the zone filter, the policy and whether
     * the remote cache may be used. The requesting operation may be null here, while every
     * home-item variant below requires one.
     */
    suspend fun getItems(authToken: AuthToken, gatewayId: String, items: Iterable<eDataItemId>, zoneFilter: (Iterable<Zone>)->Iterable<Zone>, policy: ICacheExpirationPolicy, useRemoteCache: Boolean, requestingOperation: AsyncOperationBase?): IResultInfoWithT<Unit>
    /**
     * changeZoneData defaults to true, so callers must pass false explicitly to leave zone data
     * untouched when writing.
     */
    suspend fun setItems(authToken: AuthToken, gatewayId: String, items: List<SetDataItem>, changeZoneData: Boolean = true): IResultInfoWithT<Unit>

    /**
     * This and the next four loads share the policy, useRemoteCache and operation parameters. Only
     * getHomeItems also takes a zone filter.
     */
    suspend fun getFirstZoneHomeItems(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy, useRemoteCache: Boolean, requestingOperation: AsyncOperationBase): IResultInfoWithT<Unit>
    suspend fun getHomeItems(authToken: AuthToken, gatewayId: String, zoneFilter: (Iterable<Zone>)->Iterable<Zone>, policy: ICacheExpirationPolicy, useRemoteCache: Boolean, requestingOperation: AsyncOperationBase): IResultInfoWithT<Unit>
    suspend fun getGswhCommercialHomeItems(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy, useRemoteCache: Boolean, requestingOperation: AsyncOperationBase): IResultInfoWithT<Unit>
    suspend fun getPacmanHomeItems(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy, useRemoteCache: Boolean, requestingOperation: AsyncOperationBase): IResultInfoWithT<Unit>
    suspend fun getAllButHomeItems(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy, useRemoteCache: Boolean, requestingOperation: AsyncOperationBase): IResultInfoWithT<Unit>
}
