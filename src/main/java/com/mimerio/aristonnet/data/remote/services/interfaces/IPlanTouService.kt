/*
 * Defines loading time-of-use plans for a location, distribution and season, under a cache policy.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.data.local.models.PlanTou
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

interface IPlanTouService
{
    suspend fun getPlansAsync(policy: ICacheExpirationPolicy, locationId: String, distributionId: String, seasonRes: String): IResultInfoWithT<List<PlanTou>>
}
