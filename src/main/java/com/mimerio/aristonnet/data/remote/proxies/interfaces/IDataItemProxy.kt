/*
 * Declares generic reading and writing of data items on a gateway through request objects.
 */
package com.mimerio.aristonnet.data.remote.proxies.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.GetDataItemsReply
import com.mimerio.aristonnet.data.remote.dto.GetDataItemsRequestV2
import com.mimerio.aristonnet.data.remote.dto.SetDataItemsRequest
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

interface IDataItemProxy {
    /**
     * Reads use the V2 request type and answer with a GetDataItemsReply. Writes return no payload,
     * so the caller learns the outcome from the result's status alone.
     */
    suspend fun getDataItems(
        authToken: AuthToken,
        gatewayId: String,
        request: GetDataItemsRequestV2
    ): ProxyResultWithT<GetDataItemsReply>

    suspend fun setDataItems(
        authToken: AuthToken, gatewayId: String,
        request: SetDataItemsRequest
    ): ProxyResultWithT<Unit>
}
