/*
 * Defines loading time-of-use locations as a list, with a cache policy deciding whether stored
 * data is reused.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.data.local.models.LocationTou
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

interface ILocationTouService
{
    suspend fun getLocationAsync(policy: ICacheExpirationPolicy): IResultInfoWithT<List<LocationTou>>
}
