/*
 * Adds removal by gateway id and a never-null lookup to the gateway-keyed WheSlpTimeProg store.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.WheSlpTimeProg
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWheSlpTimeProgRealm

class WheSlpTimeProgRealm : RepositoryWithGatewayId<WheSlpTimeProg>(WheSlpTimeProg::class), IWheSlpTimeProgRealm {
    /**
     * The throwaway instance carries only gatewayId.
     */
    override fun remove(gatewayId: String) =
        super.remove(WheSlpTimeProg().also { it.gatewayId = gatewayId })

    /**
     * On a miss returns a new object with an empty WeeklyPlan, not stored here.
     */
    override fun getOrDefault(gatewayId: String): WheSlpTimeProg {
        return super.get(gatewayId) ?: WheSlpTimeProg().apply {
            this.gatewayId = gatewayId
            this.weeklyPlan = WeeklyPlan()
        }
    }
}
