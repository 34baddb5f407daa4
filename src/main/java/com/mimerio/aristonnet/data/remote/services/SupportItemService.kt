/*
 * Serves a gateway's support item from the local Realm store and goes to the remote proxy only
 * when the cache policy marks the stored copy as expired. On a refresh, the remote result is
 * mapped onto a new SupportItem, tagged with the gateway id, written back to the store and
 * returned as a success. A failed remote call becomes a failure result built from its HTTP status
 * code. Any exception is logged and turned into a failure result that carries its message.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.SupportItem
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ISupportItemProxy
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.ISupportItemService
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.interfaces.ICoreObjMapper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.proxy_result.HttpStatusCodeHelper
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.helpers.result_info.ResultInfoWithT
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SupportItemService : ISupportItemService, KoinComponent {

    private val database: IRealmDatabase by inject()
    private val coreObjMapper: ICoreObjMapper by inject()
    private val supportItemProxy: ISupportItemProxy by inject()

    override suspend fun getSupportItemPage(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy
    ): IResultInfoWithT<SupportItem> {

        return try {
            val supportItemFromDb = database.supportItemRealm.get(gatewayId)
            // The policy alone decides between the stored copy and a network fetch, based on what
            // the lookup returned.
            if(policy.isExpiredSupportItem(supportItemFromDb)) {
                val supportItemFromRemote = supportItemProxy.getSupportItem(
                    authToken, gatewayId
                )
                if(supportItemFromRemote.success) {
                    val supportItem = coreObjMapper.map(
                        supportItemFromRemote.result, SupportItem()
                    )
                    // The mapper's result is nullable, so the id is set only when mapping produced
                    // an object; the id matches the key used for the lookup above.
                    supportItem?.gatewayId = gatewayId
                    database.supportItemRealm.addOrUpdate(supportItem)
                    ResultInfoWithT(true, supportItem)
                } else {
                    // The status code is turned into a failure reason by HttpStatusCodeHelper's
                    // extension, which is in scope through with.
                    ResultInfo.failureWithFailureReasonAndNull(with(HttpStatusCodeHelper) {
                        supportItemFromRemote.statusCode.toFailureReason()
                    })
                }
            } else {
                // No network call is made here: the stored item is returned as a success.
                ResultInfoWithT(true, supportItemFromDb)
            }
        } catch (e: Exception) {
            LoggerUtils.error(
                "SupportItemService", "Exception in getSupportItemPage: ${e.message}"
            )
            // Falls back to "Error" when the exception has no message.
            ResultInfo.failureWithFailureReasonAndNull(e.message ?: "Error")
        }
    }
}
