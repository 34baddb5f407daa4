/*
 * Expands an extended zone weekly plan's temperature range to the zone's comfort limits, kept
 * within fixed bounds for the plant's unit system, and mutates and returns the same TimeProg.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.TimeProg
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase

object TimeProgHelper
{
    fun TimeProg.fixExtendedWeeklyPlanIfNeeded(database: IRealmDatabase) : TimeProg
    {
        // A null plan passes this check, since null is not false; only non-extended plans stop
        // here.
        if (this.weeklyPlan?.isExtended == false)
            return this

        val progKind = this.progId
        if (progKind == eProgId.Dhw)
            return this

        val zoneNum = ProgIdHelper.zone(progKind) ?: return this
        val zoneData = database.zoneDataRealm.tryGet(this.gatewayId, zoneNum) ?: return this
        val plant = database.plantRealm.get(this.gatewayId)
        val metric = plant?.measurementSystem ?: eMeasurementSystem.Metric

        // Clamp the zone comfort range to 5..35 °C (41..95 °F)
        val minTEnv = maxOf(zoneData.comfortTemp.min, if (metric == eMeasurementSystem.Metric) 5.0 else 41.0)
        val maxTEnv = minOf(zoneData.comfortTemp.max, if (metric == eMeasurementSystem.Metric) 35.0 else 95.0)
        // For example, a metric comfort range of 3..40 becomes 5..35 before the plan is inflated.
        this.weeklyPlan = this.weeklyPlan?.inflateTempRange(minTEnv, maxTEnv)
        return this
    }
}
