/*
 * Fetches one gateway's support item page as a single SupportItem, authenticated by an AuthToken
 * and read under the caller's ICacheExpirationPolicy.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.SupportItem
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

interface ISupportItemService {
    suspend fun getSupportItemPage(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy): IResultInfoWithT<SupportItem>
}
