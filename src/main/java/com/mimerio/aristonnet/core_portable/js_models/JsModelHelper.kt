/*
 * Builds the models for the weekly-program daily plan view: an options model with the temperature
 * scale, defaults, ticks and colours, and a per-day model listing that day's slices. Data comes
 * from Koin-injected database and app state, and from the WeeklyProgViewModel passed in. The view
 * model supplies the program id, the comfort and reduced values and the local time used for the
 * "now" marker. dailyPlanJsModel builds the options first so it can reuse their default
 * temperature.
 */
package com.mimerio.aristonnet.core_portable.js_models

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.TimeProg
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.models.eTimeProgMode
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.NumericVariableHelper
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.WeeklyProgViewModel

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class JsModelHelper(
    private val model: WeeklyProgViewModel
) : KoinComponent {

    /**
     * Koin resolves these lazily on first access, so this helper must be used after Koin has
     * started.
     */
    private val database: IRealmDatabase by inject()
    private val appState: IReadOnlyAppState by inject()
    private val appEnvironment: IAppEnvironment by inject()

    val progId: eProgId get() = model.progId

    companion object {
        /**
         * The measurement system picks the value set, heating is tested before cooling, and any
         * other program gets the third value; for example, a US-customary heating program gives
         * 64.5 and a metric cooling program gives 24.0.
         */
        private fun comfortThreshold(timeProg: TimeProg): Double =
            if (timeProg.measurementSystem == eMeasurementSystem.UsCustomary) {
                if (ProgIdHelper.isHeatingProg(timeProg.progId)) 64.5
                else if (ProgIdHelper.isCoolingProg(timeProg.progId)) 75.0
                else 122.0
            } else {
                if (ProgIdHelper.isHeatingProg(timeProg.progId)) 18.0
                else if (ProgIdHelper.isCoolingProg(timeProg.progId)) 24.0
                else 50.0
            }
    }

    fun dailyPlanOptionsJsModel(): DailyPlanOptionsJsModel {
        // Loads the program stored for the current gateway and the view model's progId, or
        // getOrDefault's fallback.
        return dailyPlanOptionsJsModel(
            database.timeProgRealm.getOrDefault(
                appState.currentGatewayId,
                progId
            )
        )
    }

    fun dailyPlanJsModel(timeProg: TimeProg, dayOfWeek: DayOfWeek): DailyPlanJsModel {
        val dailyPlanOptions = dailyPlanOptionsJsModel(timeProg)
        val dayIndex = dayOfWeek.ordinal
        // Day names are indexed by enum ordinal, so the culture's list must follow DayOfWeek's
        // order.
        val dayName = appEnvironment.systemCulture.dayNames[dayIndex]
        val defaultTemp = dailyPlanOptions.defaultTemp

        return DailyPlanJsModel().also {
            it.id = dayIndex
            it.name = dayName
            it.defaultTemp = defaultTemp
            // Both assertions require a weekly plan that has an entry for this day; otherwise this
            // throws.
            it.slices = timeProg.weeklyPlan!!.get(dayOfWeek)!!.slices.map { daySlice ->
                DailySliceJsModel().also { dailySliceJsModel ->
                    val from = daySlice.range.lowerBound
                    // In comfort/reduced mode the slice keeps its temperature id as a number;
                    // other modes turn the id into a temperature through the plan's converter.
                    val temperature = when (timeProg.weeklyPlan!!.mode) {
                        eTimeProgMode.ComfortOrReduced -> daySlice.temperatureId.toDouble()
                        else -> {
                            timeProg.weeklyPlan!!.convert.fromId(daySlice.temperatureId)
                        }
                    }
                    dailySliceJsModel.from = from.toString()
                    dailySliceJsModel.temp = temperature
                }
            }

            val plantTimeNow = model.plantLocalTime()
            // Uppercasing maps the enum name to java.time, so Monday becomes MONDAY. "now" is set
            // only for the plant's current day, and other days keep the default.
            if (plantTimeNow.dayOfWeek == java.time.DayOfWeek.valueOf(dayOfWeek.name.uppercase())) {
                it.now = DateHelper.timeOfDay(plantTimeNow).toString()
            }
        }
    }

    fun dailyPlanOptionsJsModel(timeProg: TimeProg): DailyPlanOptionsJsModel {
        val plant = database.plantRealm.get(appState.currentGatewayId)

        return DailyPlanOptionsJsModel().apply {
            isDarkMode = appEnvironment.isDarkMode
            mMode = eMode.ComfortOrReduced

            if (timeProg.weeklyPlan?.mode == eTimeProgMode.TempRange) {
                mMode = eMode.TempRange
                comfortTemp = comfortThreshold(timeProg)
                val maxTemp = timeProg.weeklyPlan!!.allowedTemperatures().max()
                val minTemp = timeProg.weeklyPlan!!.allowedTemperatures().min()
                // New slices in cooling programs default to the highest allowed temperature, and
                // all others to the lowest.
                defaultTemp = when (ProgIdHelper.isCoolingProg(timeProg.progId)) {
                    true -> maxTemp
                    else -> minTemp
                }
            } else {
                defaultTemp = 0.0
                comfortTemp = model.comfortTemp.value.toDouble()
                reducedTemp = model.reducedTemp.value.toDouble()

                // When there is no reduced value, a fixed value for each program kind replaces it,
                // and cooling also shows "OFF".
                if (!hasReducedTemp(plant)) {
                    if (ProgIdHelper.isCoolingProg(timeProg.progId)) {
                        reducedTemp = 30.0
                        reducedText = "OFF"
                    } else if (ProgIdHelper.isHeatingProg(timeProg.progId)) {
                        reducedTemp = 16.0
                    } else {
                        reducedTemp = 40.0
                    }
                }
            }

            upperTemp = timeProg.weeklyPlan!!.allowedTemperatures().max()
            lowerTemp = timeProg.weeklyPlan!!.allowedTemperatures().min()
            tempTick = timeProg.weeklyPlan!!.tempTick
            timeTick = if (plant?.isBsb == true) 10 else 15

            // Dhw is checked before cooling, and every remaining program takes the last pair of
            // colours.
            if (timeProg.progId == eProgId.Dhw) {
                comfortColor = "#021c96"
                reducedColor = "#90caf9"
            } else if (ProgIdHelper.isCoolingProg(timeProg.progId)) {
                comfortColor = "#29b6f6"
                reducedColor = "#cccccc"
            } else {
                comfortColor = "#fc6a3c"
                reducedColor = "#fccb46"
            }
        }
    }

    /**
     * Uses the view model's progId, not the timeProg's. Plants not flagged isBsb count every
     * program except cooling as having a reduced value.
     */
    private fun hasReducedTemp(plant: Plant?) = if (plant?.isBsb == true) {
        bsbHasReducedTemp(plant)
    } else {
        !ProgIdHelper.isCoolingProg(progId)
    }

    /**
     * Reports whether the stored reduced setting is defined according to NumericVariableHelper,
     * and a missing record gives false.
     */
    private fun bsbHasReducedTemp(plant: Plant?) = if (progId == eProgId.Dhw) {
        database
            .bsbPlantDataRealm.get(plant?.gatewayId ?: "")
            ?.let { plantData -> NumericVariableHelper.isDefined(plantData.dhwReducedTemp) }
            ?: false
    } else {
        val zoneIndex = ProgIdHelper.zone(progId) ?: 0
        database
            .bsbZoneDataRealm.get(plant?.gatewayId ?: "", zoneIndex)
            ?.let { zoneData ->
                when (zoneData.isCoolingActive) {
                    true -> NumericVariableHelper.isDefined(zoneData.coolReducedTemp)
                    else -> NumericVariableHelper.isDefined(zoneData.chReducedTemp)
                }
            }
            ?: false
    }

}
