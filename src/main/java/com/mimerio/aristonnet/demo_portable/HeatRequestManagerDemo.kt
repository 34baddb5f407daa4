/*
 * Decides for one zone whether heat, or cooling, is requested and at what setpoint, using plant,
 * zone and time-program records from the injected Realm database. The plant mode picks the active
 * time program. Holiday, Off or Summer plant mode, or an Off zone gives no request. In TimeProg
 * mode the setpoint comes from today's slice unless deroga is active. The room temperature is then
 * compared with the setpoint using a 0.3 margin.
 */
package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.data.local.models.DailyPlan
import com.mimerio.aristonnet.data.local.models.DaySlice
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.models.eTimeProgMode
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.PlantModeHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HeatRequestManagerDemo : KoinComponent {
    /**
     * Resolved lazily by Koin, so Koin must be started before the first heatRequestFor call.
     */
    private val database: IRealmDatabase by inject()

    /**
     * Returns (requested, setpoint). The final setPoint!! throws when no setpoint is found, even
     * on the early false branches.
     */
    fun heatRequestFor(gatewayId: String, zoneNumber: Int): Pair<Boolean, Double> {

        val plantData = database.plantDataRealm.get(gatewayId)
        val plantMode = plantData.plantMode.value
        val zoneData = database.zoneDataRealm.get(gatewayId, zoneNumber)

        val activeProgId = plantMode?.let {
            PlantModeHelper.activeTimeProgForZone(it, zoneNumber)
        }

        // A null plant mode leads to a lookup with eProgId.Invalid instead of the active program.
        val activeProg = database.timeProgRealm.get(gatewayId, activeProgId ?: eProgId.Invalid)
        val weeklyPlan = activeProg?.weeklyPlan

        val zoneMode = zoneData?.mode?.value
        val roomTemperature = zoneData?.roomTemp
        var setPoint = zoneData?.comfortTemp?.value
        val economy = zoneData?.economyTemp?.value
        // Captures the comfort value before setPoint is overwritten. It is used for non-zero
        // slices.
        val summerTemperature = setPoint
        val heatRequested: Boolean

        // Holiday wins first, then plant mode, then zone mode.
        if (plantData.holidayEnabled) {
            heatRequested = false
        } else if (plantMode == ePlantMode.Off || plantMode == ePlantMode.Summer) {
            heatRequested = false
        } else if (zoneMode == eZoneMode.Off) {
            heatRequested = false
        } else {
            if (zoneMode == eZoneMode.TimeProg) {
                val deroga = zoneData?.deroga
                // A null or disabled deroga uses the program. An expired one keeps the comfort
                // setpoint.
                if (deroga?.enabled != true) {
                    var slice: DaySlice? = null
                    var day: DailyPlan? = null

                    weeklyPlan?.get(DateHelper.getDayOfWeek(DateHelper.now.dayOfWeek))?.also { day = it }
                    // Both the day and the time of day come from local now.
                    day?.sliceContaining(DateHelper.timeOfDay(DateHelper.now))?.also { slice = it.second }

                    // Slice id 0 maps to economy. Any other id, or no slice at all, maps to
                    // comfort: for example, id 1 gives comfortTemp.
                    if (weeklyPlan?.mode == eTimeProgMode.ComfortOrReduced)
                        setPoint = when (slice?.temperatureId) {
                            0 -> economy
                            else -> summerTemperature
                        }
                    else
                        setPoint = weeklyPlan?.convert?.fromId(slice?.temperatureId ?: 0)
                } else if (DateHelper.now < deroga.expiresOn)
                    setPoint = deroga.temperature
            }

            // With cooling, room 24.5 and setpoint 24.0 give 0.5 > 0.3, so the request is true.
            // With heating, setpoint 21.0 and room 20.8 give only 0.2, so it is false.
            if (PlantModeHelper.isCooling(plantMode)) {
                heatRequested = roomTemperature!! - setPoint!! > 0.3
            } else {
                heatRequested = setPoint!! - roomTemperature!! > 0.3
            }
        }
        return Pair(heatRequested, setPoint!!)
    }

}
