/*
 * Declares the service over this time program type: reads follow a cache expiration policy and
 * return the local model, and writes take a local weekly plan for a gateway.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.WheTimeProg
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.WheWeeklyPlan
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

interface IWheTimeProgService {
    suspend fun getTimeProg(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy): IResultInfoWithT<WheTimeProg>
    suspend fun setTimeProg(authToken: AuthToken, gatewayId: String, wheWeeklyPlan: WheWeeklyPlan): IResultInfoWithT<Unit>

    /**
     * Runs without suspending, on a program the caller has already loaded.
     */
    fun anySetPointTooCloseTogether(timeProg: WheTimeProg): Boolean
}
