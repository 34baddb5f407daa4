/*
 * Returns a gateway's support item, serving the locally stored copy unless the cache policy says
 * it has expired. On expiry it fetches from the proxy, maps the result into a WheSupportItem,
 * stamps it with the gatewayId, and stores it. Any exception thrown along the way becomes a
 * failure result carrying the exception message.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.WheSupportItem
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSupportItemProxy
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheSupportItemService
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.proxy_result.HttpStatusCodeHelper
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.helpers.result_info.ResultInfoWithT

import org.koin.core.component.inject

class WheSupportItemService : ServiceBase(), IWheSupportItemService {

    private val supportItemProxy : IWheSupportItemProxy by inject()

    override suspend fun getSupportItemPage(authToken : AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy) : IResultInfoWithT<WheSupportItem> {
        try {
            val supportItem = database.wheSupportItemRealm.get(gatewayId)
            // The policy receives the stored item even when it is null; if it reports a null item
            // as not expired, the !! on the other branch throws and the catch turns that into a
            // failure.
            if(policy.isExpiredWheSupportItem(supportItem)) {
                val result = supportItemProxy.getSupportItem(authToken, gatewayId)
                if (!result.success) return ResultInfo.failureWithFailureReasonAndNull(
                    with(HttpStatusCodeHelper) { (result.statusCode).toFailureReason() })
                // The mapped item may be null, and it is then stored and returned with success set
                // to true.
                val returnedSupportItem = coreObjMapper.map(result.result, WheSupportItem())?.also {
                    it.gatewayId = gatewayId
                }
                database.wheSupportItemRealm.addOrUpdate(returnedSupportItem)
                return ResultInfoWithT(true, returnedSupportItem)
            } else {
                return ResultInfo.success(supportItem!!)
            }
        }
        catch (ex: Exception) {
            // The literal text is used only when the exception has no message.
            return ResultInfo.failureWithFailureReasonAndNull(ex.message ?: "Failure in getSupportItemPage")
        }
    }
}
