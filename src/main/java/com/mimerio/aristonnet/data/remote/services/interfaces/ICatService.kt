/*
 * Defines the contract for reading a gateway's CAT profile under a cache policy and setting its
 * telemanagement mode.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.CatProfile
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

interface ICatService
{
    // The wrapped profile is nullable, so a successful result may carry no profile.
    suspend fun getProfile(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy): IResultInfoWithT<CatProfile?>
    suspend fun setTelemanagement(authToken: AuthToken, gatewayId: String, readOnly: Boolean): IResultInfoWithT<Unit>
}
