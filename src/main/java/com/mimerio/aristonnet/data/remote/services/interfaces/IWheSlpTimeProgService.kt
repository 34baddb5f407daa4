/*
 * Declares the service layer over weekly time programs: reading follows a cache expiration policy
 * and yields a local time program model, while writing takes a local weekly plan.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.WheSlpTimeProg
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

interface IWheSlpTimeProgService {
    suspend fun getTimeProg(authToken: AuthToken, gatewayId: String, policy: ICacheExpirationPolicy): IResultInfoWithT<WheSlpTimeProg>
    suspend fun setTimeProg(authToken: AuthToken, gatewayId: String, weeklyPlan: WeeklyPlan): IResultInfoWithT<Unit>

    /**
     * Runs without suspending and needs no token or gateway; the comfort temperature may be null.
     */
    fun anySliceTooCloseTogether(timeProg: WheSlpTimeProg, preHeatingOn: Boolean, comfortTemp: Double?): Boolean
}
