/*
 * Wraps another data-item proxy. Each call goes to the inner proxy first, and only a 405 Method
 * Not Allowed status makes it renew the token through the inherited renewalService and retry once.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.GetDataItemsRequestV2
import com.mimerio.aristonnet.data.remote.dto.SetDataItemsRequest
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IDataItemProxy
import io.ktor.http.HttpStatusCode

class DataItemProxyWithAuthTokenRenewal(
    private val dataItemProxy: IDataItemProxy
) : ProxyWithAuthTokenRenewalBase(), IDataItemProxy {
    override suspend fun getDataItems(
        authToken: AuthToken,
        gatewayId: String,
        request: GetDataItemsRequestV2
    ) = dataItemProxy.getDataItems(authToken, gatewayId, request).let {
        // When renewal fails, the first 405 result is returned. The retry's result is returned as
        // is, even another 405, so this never loops.
        if (it.statusCode != HttpStatusCode.MethodNotAllowed) it else
            if (authToken.tryRenewAsync(renewalService.value)) dataItemProxy.getDataItems(
                authToken,
                gatewayId, request
            ) else it
    }

    override suspend fun setDataItems(
        authToken: AuthToken,
        gatewayId: String,
        request: SetDataItemsRequest
    ) = dataItemProxy.setDataItems(authToken, gatewayId, request).let {
        // Same rule as getDataItems. The retry reuses the same authToken instance, gatewayId and
        // request.
        if (it.statusCode != HttpStatusCode.MethodNotAllowed) it else
            if (authToken.tryRenewAsync(renewalService.value)) dataItemProxy.setDataItems(
                authToken,
                gatewayId, request
            ) else it
    }
}
