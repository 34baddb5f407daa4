/*
 * Declares the store for WheTimeProg records keyed by gatewayId. It adds removal by gateway and a
 * getOrDefault lookup that can take a weekly plan to use in the fallback value.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepositoryWithGatewayId
import com.mimerio.aristonnet.data.local.models.WheTimeProg
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.WheWeeklyPlan

interface IWheTimeProgRealm: IDatastore, IRepositoryWithGatewayId<WheTimeProg> {
    fun remove(gatewayId: String)
    fun getOrDefault(gatewayId: String, wheWeeklyPlanValue: WheWeeklyPlan? = null): WheTimeProg
}
