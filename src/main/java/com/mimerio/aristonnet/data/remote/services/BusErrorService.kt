/*
 * Keeps a gateway's bus errors in the local database in step with the remote list, and lets push
 * notifications add errors directly. getBusErrors serves the stored list while the cache policy
 * accepts it. Otherwise it fetches, replaces an empty answer with a single shim entry, and merges
 * a non-empty answer by key so each stored showWarning choice survives the refresh. addBusError
 * stores one mapped notification with no network call.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.communications_portable.cloud_messages.BlockingErrorNotification
import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBusErrorProxy
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IBusErrorService
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.MutableResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import org.koin.core.component.inject

class BusErrorService : ServiceBase(), IBusErrorService {
    private val busErrorProxy: IBusErrorProxy by inject()

    override suspend fun getBusErrors(
        authToken: AuthToken,
        gatewayId: String,
        locale: LocaleShared,
        policy: ICacheExpirationPolicy
    ): IResultInfoWithT<List<BusError>> {
        // The read includes the shim entry stored after an empty fetch, so that state can also
        // count as cached.
        val existingList = database.busErrorRealm.whereIncludingShim(gatewayId)
        if (!policy.isExpiredListBusError(existingList)) {
            // The non-null assertion relies on the policy treating a null list as expired.
            return ResultInfo.success(existingList!!)
        }

        val result = MutableResultInfoWithT<List<BusError>>()
        val proxiedResult = busErrorProxy.all(authToken, gatewayId, locale)

        // On proxy failure the unfilled result object is returned and stored data stays as it was.
        if (!proxiedResult.success) return result

        // No errors reported: keep only a shim entry for the gateway
        if (proxiedResult.result.isNullOrEmpty()) {
            // Old entries are dropped first, so the shim becomes the only stored record for the
            // gateway.
            database.busErrorRealm.removeWhere(gatewayId)
            database.busErrorRealm.addOrUpdate(BusError.shim(gatewayId))
            result.result = emptyList()
            result.success = true
            return result
        }

        val busErrors = proxiedResult.result?.map {
            coreObjMapper.map(source = it, destination = BusError())
        }?.toList()

        val busErrorsRealm = database.busErrorRealm.whereIncludingShim(gatewayId)

        // Both lists are indexed by key. For example, fresh keys A and B against stored A and C
        // update A, add B and remove C.
        val busErrorIndexBy = busErrors?.associateBy { it?.key }
        val existingIndexBy = busErrorsRealm?.associateBy { it.key }

        busErrors?.forEach {
            it?.apply {
                // Preserve the user's warning preference for errors already stored
                if (existingIndexBy?.containsKey(key) == true)
                    // A stored null preference falls back to true.
                    showWarning = existingIndexBy[key]?.showWarning ?: true

                database.busErrorRealm.addOrUpdate(it)
            }
        }

        // Stored entries missing from the fresh list are deleted, which also clears an earlier
        // shim unless its key appears in the fresh list.
        busErrorsRealm?.forEach {
            if (busErrorIndexBy?.containsKey(it.key) == false) {
                database.busErrorRealm.remove(it)
            }
        }

        // Null mapping results are dropped from the returned list.
        result.result = busErrors?.filterNotNull()
        result.success = true
        return result
    }

    /**
     * The notification is mapped and upserted without consulting the cache policy or the server.
     */
    override suspend fun addBusError(errorNotification: BlockingErrorNotification) {
        database.busErrorRealm.addOrUpdate(
            coreObjMapper.map(errorNotification, destination = BusError())
        )
    }
}
