/*
 * Serves per-gateway cat profiles from a local Realm cache, refreshing them through the remote
 * proxy when the given expiration policy reports the cached entry as stale. getProfile reads the
 * cache, then may fetch, map and store a new entry. setTelemanagement calls the remote side first
 * and then mirrors the read-only flag into the cached profile, which must already exist.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.CatProfile
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ICatProxy
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.ICatService
import com.mimerio.aristonnet.helpers.interfaces.ICoreObjMapper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo

import org.koin.core.component.inject

class CatService : ServiceBase(), ICatService {

    private val catProxy by inject<ICatProxy>()

    private val objMapper: ICoreObjMapper
        get() = coreObjMapper

    override suspend fun getProfile(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy
    ): IResultInfoWithT<CatProfile?> {
        // The cached entry may be null, and the policy decides expiry for that case too.
        var profile = database.catProfileRealm.get(gatewayId)
        if (policy.isExpiredCatProfile(profile)) {
            val proxyResponse = catProxy.getProfile(authToken, gatewayId)
            // On a failed fetch the stale cached entry is not returned.
            if (!proxyResponse.success) {
                return ResultInfo.failureWithResult()
            }

            // A gateway without a profile is cached with the "__NULL__" name marker
            if ((proxyResponse.result?.name ?: "__NULL__") == "__NULL__") {
                database.catProfileRealm.addOrUpdate(
                    CatProfile().apply {
                        this.gatewayId = gatewayId
                        name = "__NULL__"
                    }
                )
                // Callers get null here and from the cached marker alike.
                return ResultInfo.success(null)
            }

            profile = objMapper.map(proxyResponse.result, CatProfile())
            // The key comes from the argument, not from the mapped response.
            profile?.gatewayId = gatewayId
            database.catProfileRealm.addOrUpdate(profile)
        } else {
            // A cached marker returns null without a network call until the policy expires it.
            if (profile?.name == "__NULL__") {
                return ResultInfo.success(null)
            }
        }

        return ResultInfo.success(profile)
    }

    override suspend fun setTelemanagement(
        authToken: AuthToken,
        gatewayId: String,
        readOnly: Boolean
    ): IResultInfoWithT<Unit> {
        val proxyResponse = catProxy.setTelemanagement(authToken, gatewayId, readOnly)
        if (!proxyResponse.success) {
            // The local cache is left untouched when the remote call fails.
            return ResultInfo.failure()
        }

        // With no cached profile, the remote change has still been applied, yet failure is
        // returned.
        val profile = database.catProfileRealm.get(gatewayId)
            ?: return ResultInfo.failureWithFailureReason("CatProfile not found")
        // Writes only when the flag actually changes.
        if (profile.isReadOnly != readOnly) {
            profile.isReadOnly = readOnly
            database.catProfileRealm.addOrUpdate(profile)
        }
        return ResultInfo.success()
    }
}
