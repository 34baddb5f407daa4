/*
 * Defines checking planned-maintenance status under a cache policy, returning one
 * PlannedMaintenance value.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.domain.models.PlannedMaintenance
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

interface IPlannedMaintenanceService
{
    suspend fun statusPlannedMaintenanceAsync(policy: ICacheExpirationPolicy): IResultInfoWithT<PlannedMaintenance>
}
