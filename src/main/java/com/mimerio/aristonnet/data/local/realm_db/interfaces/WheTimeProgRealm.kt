/*
 * Implements the WheTimeProg store on top of RepositoryWithGatewayId. It adds removal by gateway,
 * stamps a UTC time on each write through addOrUpdate, and builds a fallback object when no
 * program is stored.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.models.WheTimeProg
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.WheWeeklyPlan
import com.mimerio.aristonnet.data.local.realm_db.RepositoryWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper

class WheTimeProgRealm : RepositoryWithGatewayId<WheTimeProg>(WheTimeProg::class), IWheTimeProgRealm {

    override fun remove(gatewayId: String) {
        val wheTimeProg = WheTimeProg().apply {
            this.gatewayId = gatewayId
        }
        // Passes a bare WheTimeProg that carries only gatewayId to the inherited remove(entity).
        this.remove(wheTimeProg)
    }

    override fun addOrUpdate(entity: WheTimeProg?) {
        entity?.let {
            // Stamps lastUpdate before delegating; a null entity is forwarded unchanged.
            it.lastUpdate = DateHelper.getUtcNow()
        }
        super.addOrUpdate(entity)
    }

    override fun getOrDefault(
        gatewayId: String,
        wheWeeklyPlanValue: WheWeeklyPlan?
    ): WheTimeProg {
        // The fallback, with the given plan or an empty WheWeeklyPlan, is built but not saved
        // here; callers must pass it to addOrUpdate to persist it.
        return this.get(gatewayId) ?: run {
            val wheWeeklyPlan = wheWeeklyPlanValue ?: WheWeeklyPlan()
            WheTimeProg().apply {
                this.gatewayId = gatewayId
                this.weeklyPlan = wheWeeklyPlan
            }
        }
    }
}
