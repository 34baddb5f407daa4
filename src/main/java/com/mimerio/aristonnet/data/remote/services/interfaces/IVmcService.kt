/*
 * Fetches Vmc synoptic data for one gateway, authenticated by an AuthToken, read under the
 * caller's ICacheExpirationPolicy and wrapped in an IResultInfoWithT.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.VmcSynoptic
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

interface IVmcService {
    suspend fun getSynopticData(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy): IResultInfoWithT<VmcSynoptic>
}
