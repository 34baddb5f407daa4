/*
 * Keeps each gateway's weekly time program in the local database and refreshes it from the remote
 * proxy when it is missing or the cache policy says it has expired. The remote payload arrives as
 * a packed weekly plan, which is mapped and then unpacked into a WeeklyPlan before storage. Saving
 * goes the other way: the plan is packed, sent through the proxy, and only then written locally. A
 * separate check uses stored plant settings, plant data and plant local time to tell whether an
 * upcoming slice starts too soon for the water to reach the comfort temperature.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.PackedWeeklyPlan
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.WheSlpTimeProg
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId
import com.mimerio.aristonnet.data.remote.dto.PackedWeeklyPlanDto
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheSlpTimeProgProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheSlpTimeProgService
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.proxy_result.HttpStatusCodeHelper
import com.mimerio.aristonnet.helpers.result_info.ResultInfo

import org.koin.core.component.inject

class WheSlpTimeProgService : ServiceBase(), IWheSlpTimeProgService {

    /**
     * Resolved lazily through Koin on first use, so the proxy must be registered before any call
     * reaches the network path.
     */
    val timeProgProxy : IWheSlpTimeProgProxy by inject()

    override suspend fun getTimeProg(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy
    ): IResultInfoWithT<WheSlpTimeProg> {
        var value = database.wheSlpTimeProgRealm.get(gatewayId)
        // A cached entry is returned untouched unless it is absent or the supplied policy reports
        // it as expired.
        if (value == null || policy.isExpiredWheSlpTimeProg(value)) {
            val result = timeProgProxy.getTimeProg(authToken, gatewayId)
            // A failed proxy call returns a failure built from its status code and leaves any
            // cached entry in place.
            if(!result.success) return ResultInfo.failureWithFailureReasonAndNull(with(HttpStatusCodeHelper) { (result.statusCode).toFailureReason() })
            value = result.result?.let { dto ->
                // use the WeeklyPlan unpacked from the received packed plan.
                val packedWeeklyPlan = coreObjMapper.map(dto, PackedWeeklyPlan())
                WheSlpTimeProg().also {
                    it.gatewayId = gatewayId
                    // Stored under the gatewayId that was asked for, not one taken from the
                    // payload.
                    it.weeklyPlan = packedWeeklyPlan.toWeeklyPlan()
                    database.wheSlpTimeProgRealm.addOrUpdate(it)
                }
            }
            if (value == null) { // nothing returned: drop the stale cached entry
                database.wheSlpTimeProgRealm.remove(gatewayId)
                return ResultInfo.failureWithFailureReasonAndNull(with(HttpStatusCodeHelper) { (result.statusCode).toFailureReason() })
            }
        }
        // Non-null here, because either the cached value passed the check or the fetched value was
        // stored.
        return ResultInfo.success(value!!)
    }

    override suspend fun setTimeProg(
        authToken: AuthToken,
        gatewayId: String,
        weeklyPlan: WeeklyPlan) : IResultInfoWithT<Unit> {
        val packedWeeklyPlan =
            coreObjMapper.map(PackedWeeklyPlan.fromWeeklyPlan(weeklyPlan.clone()), PackedWeeklyPlanDto())
        // When mapping yields null, no remote call is made, result stays null, and the plan is
        // still saved locally and success is returned.
        val result = packedWeeklyPlan?.let {
            timeProgProxy.setTimeProg(authToken, gatewayId, packedWeeklyPlan)
        }
        if(result != null && !result.success) return ResultInfo.failureWithFailureReason(with(HttpStatusCodeHelper) { (result.statusCode).toFailureReason() })

        val wheSlpTimeProg = WheSlpTimeProg().also {
            it.weeklyPlan = weeklyPlan
            // The local copy is keyed by the trimmed id, while getTimeProg looks up and stores the
            // id exactly as given.
            it.gatewayId = gatewayId.trim()
        }
        database.wheSlpTimeProgRealm.addOrUpdate(wheSlpTimeProg)
        return ResultInfo.success()
    }

    /**
     * Minutes equal the temperature gap times 60 divided by the rate; for example, heating from 20
     * to 50 at 15 °C per hour gives 30*60/15 = 120 minutes.
     */
    private fun timeRequiredToHeatWater(fromTemperature: Double, toTemperature: Double, heatingRateInCPerHour: Double) : TimeSpan {
        if(fromTemperature >= toTemperature) return TimeSpan.zero
        // A non-positive rate yields seven days, so any compared slice counts as too close.
        if(heatingRateInCPerHour <= 0) return TimeSpan.fromDays(7.0)    // it will never heat
        return TimeSpan.fromMinutes((toTemperature - fromTemperature)*60.0 / heatingRateInCPerHour)
    }

    /**
     * Returns true only when a heating rate, a comfort temperature, a plant and its local time are
     * all available and an upcoming slice of the relevant type has a second value shorter than the
     * heat-up time; otherwise it returns false.
     */
    override fun anySliceTooCloseTogether(timeProg: WheSlpTimeProg, preHeatingOn: Boolean, comfortTemp: Double?) : Boolean {
        val heatingRateValue = database.whePlantSettingRealm.get(timeProg.gatewayId,eWhePlantSettingId.SlpHeatingRate)?.value
        val slpPlantData = database.wheSlpPlantDataRealm.get(timeProg.gatewayId)
        val plant = database.plantRealm.get(timeProg.gatewayId)

        // An explicit comfortTemp overrides the stored comfort temperature.
        val comfortTempToUse = comfortTemp ?: slpPlantData?.comfortTemperature
        val timeForHeatingUp = heatingRateValue
            ?.let { comfortTempToUse?.let { targetTemp -> timeRequiredToHeatWater(20.0, targetTemp, it) } }

        val upcomingSlices = plant?.let { nonNullPlant ->
            val currentTime = nonNullPlant.localTime(DateHelper.utcNow)
            currentTime?.let { timeProg.weeklyPlan?.nextSlicesFromNowOn(it)?.toList() }
        }

        return upcomingSlices?.any { slice ->
            // with preheating check slices of type 0, otherwise slices of type 1
            (preHeatingOn && slice.third == 0 || !preHeatingOn && slice.third == 1) && timeForHeatingUp != null && slice.second < timeForHeatingUp
        } ?: false
    }
}
