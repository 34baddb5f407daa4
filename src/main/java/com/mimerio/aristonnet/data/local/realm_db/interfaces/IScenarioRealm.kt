/*
 * Stores Scenario records in a repository not keyed by gateway, split into standard and
 * user-defined sets in plain and Whe variants, with queries matching a weekly plan.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepository
import com.mimerio.aristonnet.data.local.models.Scenario
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.WheWeeklyPlan

interface IScenarioRealm : IDatastore, IRepository<Scenario> {
    @Throws(Exception::class)
    fun standard(weeklyPlan: WeeklyPlan? = null): List<Scenario>
    @Throws(Exception::class)
    fun userDefined(): List<Scenario>
    fun matching(weeklyPlan: WeeklyPlan, measurementSystem: eMeasurementSystem): List<Scenario>
    /**
     * The Whe overload matches against a WheWeeklyPlan and also needs an eWheType besides the
     * measurement system.
     */
    fun matching(wheWeeklyPlan: WheWeeklyPlan, wheType: eWheType, eUmSys: eMeasurementSystem): List<Scenario>
    @Throws(Exception::class)
    fun standardAndUserDefined(): List<Scenario>
    fun wheStandard(wheType: eWheType, eUmSys: eMeasurementSystem): List<Scenario>
    fun wheUserDefined(): List<Scenario>
    fun wheStandardAndUserDefined(eWheType: eWheType, eUmSys: eMeasurementSystem) : List<Scenario>
}
