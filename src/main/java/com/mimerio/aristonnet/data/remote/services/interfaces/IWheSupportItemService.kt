/*
 * Declares one suspend call that loads a gateway's support item page, authenticated by token and
 * served according to the given cache expiration policy.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.WheSupportItem
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

interface IWheSupportItemService {
    suspend fun getSupportItemPage(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy
    ): IResultInfoWithT<WheSupportItem>
}
