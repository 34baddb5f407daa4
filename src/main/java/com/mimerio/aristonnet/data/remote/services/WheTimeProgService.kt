/*
 * Reads, writes and checks the weekly shower program of a water heater behind a gateway.
 * getTimeProg returns the locally stored program while the given policy calls it fresh; otherwise
 * it fetches the packed plan from the proxy, unpacks it, recalculates quantities for heaters that
 * use temperature as setpoint, and stores or removes the local copy. setTimeProg packs and sends a
 * prepared copy of the plan, stores the plan, then moves a heater whose stored mode is a daily
 * program into program mode. anySetPointTooCloseTogether lays the plan over the coming days and
 * tests each pair of consecutive showers against a minimum gap.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.PackedWheWeeklyPlan
import com.mimerio.aristonnet.data.local.models.VelisPlantSeHelper
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.WheTimeProg
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.data.local.models.eSePlantMode
import com.mimerio.aristonnet.data.local.models.eVelisPlantMode
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.ScheduledShowers
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.WheWeeklyPlan
import com.mimerio.aristonnet.data.remote.dto.PackedWheWeeklyPlanDto
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculatorFactory
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheTimeProgProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheTimeProgService
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.proxy_result.HttpStatusCodeHelper
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.helpers.result_info.ResultInfoWithT

import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDateTime

import org.koin.core.component.inject

class WheTimeProgService : ServiceBase(), IWheTimeProgService {

    /**
     * The proxy, plant service and calculator factory are resolved through Koin on first use, not
     * at construction.
     */
    val timeProgProxy: IWheTimeProgProxy by inject()
    val plantService: IWhePlantService by inject()
    val wheCalculatorFactory: IWheCalculatorFactory by inject()

    override suspend fun getTimeProg(
        authToken: AuthToken,
        gatewayId: String,
        cacheExpirationPolicy: ICacheExpirationPolicy
    ): IResultInfoWithT<WheTimeProg> {

        val cache = database.wheTimeProgRealm.get(gatewayId)
        // With no stored program, expired stays null, so the freshness check below fails and the
        // proxy is queried.
        val expired = if (cache != null) cacheExpirationPolicy.isExpiredWheTimeProg(cache) else null
        if (cache != null && expired == false) {
            return ResultInfo.success(cache)
        }

        val result = timeProgProxy.getTimeProg(authToken, gatewayId)
        if (result.success == false) {
            // The failure reason is derived from the HTTP status code of the proxy result, and the
            // stored program is left untouched.
            return ResultInfo.failureWithFailureReasonAndNull(with(HttpStatusCodeHelper) { (result.statusCode).toFailureReason() })
        }

        val packedWheWeeklyPlanDto = result.result

        val timeProg = if (packedWheWeeklyPlanDto != null) {
            // The DTO is mapped onto a new PackedWheWeeklyPlan, which is then unpacked into the
            // day-by-day weekly plan.
            val packedWheWeeklyPlan = coreObjMapper.map(packedWheWeeklyPlanDto, PackedWheWeeklyPlan())
            val wheWeeklyPlan = packedWheWeeklyPlan.toWeeklyPlan()
            WheTimeProg().apply {
                this.gatewayId = gatewayId
                this.weeklyPlan = wheWeeklyPlan
                val whePlant = database.whePlantRealm.get(gatewayId)
                if (whePlant != null) {
                    val wheType = whePlant.wheType
                    if (wheType != null) {
                        // Quantities are recomputed only when a plant with a known type is stored
                        // for this gateway and that type uses temperature as setpoint; otherwise
                        // the plan is kept as received.
                        val useTemperatureAsSetpoint = with(WhePlant.VelisPlantModeHelper) { wheType.useTemperatureAsSetpoint() }
                        if (useTemperatureAsSetpoint) {
                            val wheCalculator = wheCalculatorFactory.create(gatewayId)
                            this.weeklyPlan?.updateQuantityFromWeeklyPlan(wheCalculator)
                        }
                    }
                }
                // Storing happens after the recalculation, so later cache hits return the adjusted
                // quantities.
                database.wheTimeProgRealm.addOrUpdate(this)
            }
        }
        else {
            null
        }

        val wheTimeProg = if (packedWheWeeklyPlanDto != null) {
            // Safe to force here because timeProg was built under the same non-null condition.
            timeProg!!
        }
        else {
            // An empty response from the proxy removes any cached program for this gateway. The
            // call still succeeds, with no program as its result.
            database.wheTimeProgRealm.remove(gatewayId)
            null
        }

        // Reported as success even when the result is null after an empty response.
        return ResultInfoWithT(true, wheTimeProg)
    }

    override suspend fun setTimeProg(
        authToken: AuthToken,
        gatewayId: String,
        wheWeeklyPlan: WheWeeklyPlan
    ): IResultInfoWithT<Unit> = run runBlocking@{
        try {
            val result = ResultInfo.success()

            // The quantity update and packing work on the clone, while the program stored below
            // uses the plan as it was passed in.
            val wheWeeklyPlanClone = wheWeeklyPlan.clone()

            var result1: ProxyResultWithT<*>? = null

            val whePlant = database.whePlantRealm.get(gatewayId)
            val wheType = whePlant?.wheType
            if (wheType != null) {
                val useTemperatureAsSetpoint = with(WhePlant.VelisPlantModeHelper) { wheType.useTemperatureAsSetpoint() }
                if (useTemperatureAsSetpoint) {
                    // Unlike getTimeProg, this call passes no calculator.
                    wheWeeklyPlanClone.updateQuantityFromWeeklyPlan()
                }
            }

            val packedWheWeeklyPlan = PackedWheWeeklyPlan.fromWeeklyPlan(wheWeeklyPlanClone)

            val packedWheWeeklyPlanDto = coreObjMapper.map(packedWheWeeklyPlan, PackedWheWeeklyPlanDto())
            // If mapping yields null, nothing is sent and result1 stays null, so the method goes
            // on to store the plan and adjust the mode as if sending had succeeded.
            if (packedWheWeeklyPlanDto != null) {
                result1 = timeProgProxy.setTimeProg(authToken, gatewayId, packedWheWeeklyPlanDto)
            }

            if(result1 != null) {
                if(result1.success == false) {
                    return@runBlocking ResultInfo.failureWithFailureReason(with(HttpStatusCodeHelper) { (result1.statusCode).toFailureReason() })
                }
            }

            val wheTimeProg = WheTimeProg().apply {
                this.gatewayId = gatewayId.trim()
                this.weeklyPlan = wheWeeklyPlan
            }
            // The local copy is written only after the proxy accepted the plan, or when nothing
            // was sent.
            database.wheTimeProgRealm.addOrUpdate(wheTimeProg)

            // A null or unlisted type reaches the else branch, whose exception becomes a failure
            // result below, even though the plan was already sent and stored.
            when (wheType) {
                eWheType.Med, eWheType.Andris, eWheType.PowerRussis, eWheType.VelisThree, eWheType.VelisThreeUcraina -> {
                    val wheMedPlantData = database.wheMedPlantDataRealm.get(gatewayId)
                    if (wheMedPlantData != null) {
                        val mode = wheMedPlantData.mode
                        // A missing mode counts as not daily, so no mode change is requested.
                        val isDaily = mode != null && with(WheMedPlantData.VelisPlantMedHelper) { mode.isDailyProg() }
                        if (isDaily) {
                            // Requests eMedPlantMode.Program, also passing the currently stored
                            // mode; a failure returns that call's failure reason as text.
                            val result2 = plantService.setMedPlantMode(authToken, gatewayId, eMedPlantMode.Program, wheMedPlantData.mode)
                            if (result2.success == false) {
                                return@runBlocking ResultInfo.failureWithFailureReason("${result2.failureReason}")
                            }
                        }
                    }
                }
                eWheType.SuperEfficient -> {
                    val wheSePlantData = database.wheSePlantDataRealm.get(gatewayId)
                    if (wheSePlantData != null) {
                        val mode = wheSePlantData.mode
                        val isDaily = mode != null && with(VelisPlantSeHelper) { mode.isDailyProg() }
                        if (isDaily) {
                            val result2 = plantService.setSePlantMode(authToken, gatewayId, eSePlantMode.Program, wheSePlantData.mode)
                            if (result2.success == false) {
                                return@runBlocking ResultInfo.failureWithFailureReason("${result2.failureReason}")
                            }
                        }
                    }
                }
                eWheType.Velis -> {
                    val whePlantData =  database.whePlantDataRealm.get(gatewayId)
                    if (whePlantData != null) {
                        // Velis heaters compare the stored mode directly with DailyProg and are
                        // moved to WeeklyProg instead of a Program mode.
                        val isDaily = whePlantData.mode == eVelisPlantMode.DailyProg

                        if (isDaily) {
                            val result2 = plantService.setPlantMode(authToken, gatewayId, eVelisPlantMode.WeeklyProg, whePlantData.mode)
                            if (result2.success == false) {
                                return@runBlocking ResultInfo.failureWithFailureReason("${result2.failureReason}")
                            }
                        }
                    }
                }
                else -> {
                    throw IllegalArgumentException("Unexpected product type")
                }
            }

            return@runBlocking result
        }
        catch(e: Exception) {
            // Any exception, including the unexpected-type one, becomes a failure carrying its
            // message, or "Unknown error" when it has none.
            val errorMessage = e.message
            val error = if (errorMessage != null) {
                errorMessage
            }
            else {
                "Unknown error"
            }

            return@runBlocking ResultInfo.failureWithFailureReason(error)
        }
    }

    override fun anySetPointTooCloseTogether(timeProg: WheTimeProg): Boolean {
        val gatewayId = timeProg.gatewayId
        val whePlant = database.whePlantRealm.get(gatewayId)
        val wheType = whePlant?.wheType
        val now = DateHelper.utcNow
        // 0..7 is inclusive, so eight dates are produced: the current UTC moment and each of the
        // next seven days.
        val rangeOfDateTimes = (0..7).map {
            val addDays = DateHelper.addDays(now, it)
            addDays
        }

        val full: MutableList<Pair<LocalDateTime, ScheduledShowers>> = ArrayList()

        rangeOfDateTimes.forEach { localDateTime ->
            val weeklyDayPlan = timeProg.weeklyPlan?.mDictionary?.get(DateHelper.getDayOfWeek(localDateTime.dayOfWeek))
            // Showers are sorted within each day and days are appended in date order, so
            // neighbouring entries are consecutive showers.
            val orderedPlans = weeklyDayPlan?.internalList?.sortedBy { it.timeOfDay }
            orderedPlans?.forEach { scheduledShowers ->
                val timeOfDay = scheduledShowers.timeOfDay
                // A shower with no time of day throws here.
                val dateTime = DateHelper.add(localDateTime, timeOfDay!!)
                val pair: Pair<LocalDateTime, ScheduledShowers> = Pair(dateTime, scheduledShowers)
                full.add(pair)
            }
        }

        // Each shower is compared with the one before it, and the search stops at the first gap
        // that is too short; with fewer than two showers the result is false.
        val tooClose = (1 until full.size).any {
            val previousPair = full[it - 1]
            val currentPair = full[it]
            val period = DateHelper.subtract(currentPair.first, previousPair.first)
            val time = period.totalMinutes

            if (wheType !=  null && with(WhePlant.VelisPlantModeHelper) { wheType.useTemperatureAsSetpoint() }) {
                // A new calculator is created for every pair that takes this branch.
                val wheCalculator = wheCalculatorFactory.create(gatewayId)
                // The required gap is the heating time the calculator gives from 20.0 to the
                // shower's temperature; a null calculator or result throws at the forced unwrap.
                val timeRequiredToHeatWater = wheCalculator?.timeRequiredToHeatWater(20.0, currentPair.second.temperature)
                val minutesRequired = timeRequiredToHeatWater?.totalMinutes
                time < minutesRequired!!
            }
            else {
                // Otherwise each unit of quantity needs 50 minutes: a shower with quantity 2 needs
                // 100 minutes after the previous one, so a 90 minute gap counts as too close.
                val required = currentPair.second.quantity * 50
                time < required
            }
        }

        return tooClose
    }
}
