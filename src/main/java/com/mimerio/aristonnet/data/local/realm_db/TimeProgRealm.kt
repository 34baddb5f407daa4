/*
 * Repository for TimeProg records, looked up by a key built from gateway id and program id.
 * getOrDefault returns the stored program when one exists. Otherwise it builds a new TimeProg, and
 * the weekly plan it gets depends on the plant: an isGalevo plant with extended-time-prog features
 * gets an extended plan with 12 daily switches. For zone programs, the temperature bounds also
 * come from the comfort-temperature data item, clamped to defaults that depend on the measurement
 * system. get checks its inputs and returns a detached copy, or null on any failure.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.RealmDB
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.TimeProg
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.realm_db.interfaces.ITimeProgRealm
import com.mimerio.aristonnet.helpers.DataItemHelper
import com.mimerio.aristonnet.helpers.NumericVariableHelper
import com.mimerio.aristonnet.helpers.ProgIdHelper
import io.realm.kotlin.ext.copyFromRealm

class TimeProgRealm : RepositoryWithGatewayId<TimeProg>(TimeProg::class), ITimeProgRealm
{
    // The fallback TimeProg is only built here and returned; nothing in this method saves it.
    override fun getOrDefault(gatewayId: String, progId: eProgId): TimeProg
    {
        val prog = tryGet(gatewayId, progId)
        if (prog != null)
        {
            return prog
        }

        val plant: Plant? = database.plantRealm.get(gatewayId)
        var pf  = database.plantFeaturesRealm.get(gatewayId)
        var plan: WeeklyPlan

        // All four conditions must hold, including non-null plant features; in every other case
        // the plan is a plain WeeklyPlan().
        if (plant != null && plant.isGalevo && pf != null && pf.hasExtendedTimeProg)
        {
            // DHW and buffer programs get identical extended plans that keep the default bounds of
            // WeeklyPlan().
            if (ProgIdHelper.isDhwProg(progId))
            {
                plan = WeeklyPlan()
                plan.isExtended = true
                plan.maxDailySwitches = 12
            }
            else if (ProgIdHelper.isBufferProg(progId))
            {
                plan = WeeklyPlan()
                plan.isExtended = true
                plan.maxDailySwitches = 12
            }
            else
            {
                var dataId: eDataItemId

                var zone = ProgIdHelper.zone(progId)
                if (zone == null)
                {
                    // fallback zone index when the program has no zone
                    zone = 17
                }

                if (database.plantFeaturesRealm.getOrDefault(gatewayId).hasVirtualZones)
                {
                    dataId = eDataItemId.VirtComfortTemp
                }
                else
                {
                    dataId = eDataItemId.ZoneComfortTemp
                }

                // The data item may be absent or undefined, which is checked just below.
                val ctmp = DataItemHelper.toNumericVariable(database.dataItemRealm.tryGet(gatewayId, zone, dataId))

                val mM: Double
                val mn: Double
                val st: Double

                if (NumericVariableHelper.isDefined(ctmp))
                {
                    // Bounds are the intersection of the defaults and the data item's range: for
                    // Metric defaults (10, 30) and an item with min 5 and max 25, mM = 10, mn =
                    // 25, and the step comes from the item.
                    val df = defaultMinMax(plant.measurementSystem)

                    mM = Math.max(df.first, ctmp.min)
                    mn = Math.min(df.second, ctmp.max)
                    st = ctmp.step
                }
                else
                {
                    val df = defaultMinMax(plant.measurementSystem)

                    mM = df.first
                    mn = df.second
                    // Without a usable data item, the defaults are kept and the step falls back to
                    // 0.5.
                    st = 0.5
                }

                plan = WeeklyPlan(mM, mn, st)
                plan.isExtended = true
                plan.maxDailySwitches = 12
            }
        }
        else
        {
            plan = WeeklyPlan()
        }

        val newProg = TimeProg()

        newProg.gatewayId = gatewayId
        newProg.progId = progId
        newProg.weeklyPlan = plan
        return newProg
    }

    // Returns (min, max); every measurement system other than Metric gets the second pair.
    private fun defaultMinMax(umSys: eMeasurementSystem): Pair<Double, Double>
    {
        return when
        {
            (umSys == eMeasurementSystem.Metric) -> Pair(10.0, 30.0)
            else -> Pair(50.0, 86.0)
        }
    }

    // Delegates to the single-key get with the composite key from makeKey, not to the two-argument
    // get below.
    override fun tryGet(gatewayId: String, progId: eProgId): TimeProg? = get(TimeProg.makeKey(gatewayId, progId))

    override fun get(gatewayId: String, progId: eProgId): TimeProg?
    {
        // A blank gateway id or an Invalid program id returns null without querying Realm.
        if (gatewayId.isNullOrBlank())
        {
            return null
        }

        if (progId == eProgId.Invalid)
        {
            return null
        }

        @Suppress("TooGenericExceptionCaught")
        try
        {
            // first() throws when no record matches; the catch below turns that, like any other
            // exception, into null.
            val item = RealmDB.realm.query(TimeProg::class, "key == $0", TimeProg.makeKey(gatewayId, progId)).find().first()
            val copiedObj = item.copyFromRealm()

            return copiedObj
        }
        catch (e: Exception)
        {
            return null
        }
    }
}
