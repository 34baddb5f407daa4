/*
 * Predicts the heating state of water heater plants by updating the passed plant data object in
 * place. There is one predict overload for each product family: shower-based, MED, SE and SLP.
 * Each overload first checks on/off and special modes. It then reads the plant record, time
 * program and settings from the injected database, and writes back processed setpoints, heat
 * requests or heat pump state, and remaining time. Program modes take the plant's local time and
 * compare the time left before the next setpoint with the heating time that is needed. Only the
 * SLP overload uses the private heating rate formula and the companion helpers that move hpState
 * between Idle and Heating.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.WhePlantData
import com.mimerio.aristonnet.data.local.models.WheSePlantData
import com.mimerio.aristonnet.data.local.models.WheSlpPlantData
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.data.local.models.eSePlantMode
import com.mimerio.aristonnet.data.local.models.eSlpHpState
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import com.mimerio.aristonnet.data.local.models.eSlpPlantMode
import com.mimerio.aristonnet.data.local.models.eVelisPlantMode
import com.mimerio.aristonnet.data.local.models.eVelisPlantState
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculatorFactory
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.TimeSpan

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Koin resolves the dependencies lazily through inject(), so nothing is looked up until the first
 * predict call touches them.
 */
class Predictor : IPredictor, KoinComponent {

    /**
     * Written as the processed setpoint when an MED or SE plant is off.
     */
    private val kSeOffTemperature = -1.0
    /**
     * The SLP setpoint used when the plant is off or on holiday. It is also the floor in the final
     * heat decision: a processed setpoint must be above 16.0 to cause heating.
     */
    private val kSlpOffTemperature = 16.0

    private val database : IRealmDatabase by inject()
    private val appSettings : IAppSettings by inject()
    private val wheCalculatorFactory : IWheCalculatorFactory by inject()

    /**
     * Shower-based plants are handled in this order: off, then eco, then mode. Any mode not listed
     * leaves all fields as they were.
     */
    override fun predict(plantData: WhePlantData) {

        if(!plantData.on) {

            // Being off sets state and processedRequestedShowers but leaves remainingTime at its
            // previous value.
            plantData.processedRequestedShowers = 0
            plantData.state = eVelisPlantState.Idle

            return
        }

        if(plantData.ecoActive) {

            // Eco only clears remainingTime; processedRequestedShowers and state keep their
            // earlier values.
            plantData.remainingTime = WhePlantData.undefinedRemainingTime

            return
        }

        // The plant may be null here. Night mode dereferences it with !!, so a Night plant must
        // have a stored record.
        val plant = database.whePlantRealm.get(plantData.gatewayId)

        when(plantData.mode) {

            eVelisPlantMode.Manual -> {

                plantData.processedRequestedShowers = plantData.requestedShowers
                plantData.state = eVelisPlantState.Idle

                // Example: with 2 available and 3 requested the state becomes Heating1 and the
                // time is undefined; with 3 available the time becomes zero.
                if(plantData.availableShowers < plantData.requestedShowers) {
                    plantData.state = eVelisPlantState.Heating1
                    plantData.remainingTime = WhePlantData.undefinedRemainingTime
                } else {
                    plantData.remainingTime = TimeSpan.zero
                }
            }

            eVelisPlantMode.DailyProg,
            eVelisPlantMode.WeeklyProg -> {

                // In program modes the target count comes from the nearest shower in the weekly
                // plan, not from requestedShowers, and state is never written.
                val wheTimeProg = database.wheTimeProgRealm.getOrDefault(plantData.gatewayId)
                val showerGroup = wheTimeProg.weeklyPlan?.nearestShower(DateHelper.valueOrDefault(plant?.localTime(DateHelper.utcNow)))

                // With no plan or no shower found the target stays 0, so remainingTime becomes
                // zero whenever availableShowers is not negative.
                plantData.processedRequestedShowers = 0
                if(showerGroup != null) {
                    plantData.processedRequestedShowers = showerGroup.second
                }

                plantData.remainingTime = WhePlantData.undefinedRemainingTime
                if(plantData.availableShowers >= plantData.processedRequestedShowers) {
                    plantData.remainingTime = TimeSpan.zero
                }
            }

            eVelisPlantMode.Night -> {

                plantData.processedRequestedShowers = plantData.requestedShowers
                plantData.state = eVelisPlantState.Idle

                // Outside the night window the state is set to Idle, but remainingTime is left as
                // it was.
                if(appSettings.isNight(plant!!)) {

                    if(plantData.availableShowers < plantData.requestedShowers) {
                        plantData.state = eVelisPlantState.Heating1
                        plantData.remainingTime = WhePlantData.undefinedRemainingTime
                    }
                    else {
                        plantData.remainingTime = TimeSpan.zero
                    }
                }
            }

            else -> { }
        }
    }

    /**
     * For MED plants eco is checked after on/off, so an off plant never reads the plant record.
     */
    override fun predict(plantData: WheMedPlantData) {

        if(!plantData.on) {
            plantData.processedRequestedTemperature = kSeOffTemperature
            plantData.heatRequest = false

            return
        }

        val plant = database.whePlantRealm.get(plantData.gatewayId)

        if(plantData.ecoActive) {
            // In eco the plant minimum becomes the target, or 0.0 if there is no record;
            // heatRequest keeps its previous value.
            plantData.processedRequestedTemperature = plant?.minTemperature ?: 0.0
            plantData.remainingTime = WhePlantData.undefinedRemainingTime

            return
        }

        when(plantData.mode) {

            eMedPlantMode.Manual -> {

                plantData.processedRequestedTemperature = plantData.requestedTemperature

                plantData.heatRequest = false
                // Heating needs both conditions. Example: water 50 with setpoint 50 gives no
                // heating and a zero time, and a setpoint at or below idleTemperature never heats.
                if(plantData.waterTemperature < plantData.requestedTemperature
                    && plantData.requestedTemperature > WheMedPlantData.idleTemperature) {
                    plantData.heatRequest = true
                    plantData.remainingTime = WhePlantData.undefinedRemainingTime
                }
                else {
                    plantData.remainingTime = TimeSpan.zero
                }
            }

            eMedPlantMode.ProgAutoGSWH,
            eMedPlantMode.P1,
            eMedPlantMode.P2,
            eMedPlantMode.P1P2,
            eMedPlantMode.Program,
            eMedPlantMode.ExternalControl -> {

                // Program-like modes heat ahead of the next setpoint so that it is reached on
                // time.
                val now = plant?.localTime(DateHelper.utcNow) ?: DateHelper.defaultLocalDateTime

                val wheTimeProg = database.wheTimeProgRealm.getOrDefault(plantData.gatewayId)
                val tempProg = wheTimeProg.weeklyPlan?.nearestTemperatureSetpoint(now)
                // With no upcoming setpoint the plant is parked at idleTemperature with no heat
                // request.
                if(tempProg == null) {

                    plantData.heatRequest = false
                    plantData.remainingTime = TimeSpan.zero
                    plantData.processedRequestedTemperature = WheMedPlantData.idleTemperature

                    return
                }

                // A missing plant yields an empty gateway id. A missing calculator makes the
                // required lead time zero, so heating starts only once the setpoint time is not in
                // the future.
                val calculator = wheCalculatorFactory.create(plant?.gatewayId ?: "")
                val req = calculator?.timeRequiredToHeatWater(plantData.waterTemperature, tempProg.second) ?: TimeSpan.zero
                // Example: a setpoint at 07:00 needing 30 minutes gives a gap of 25 minutes at
                // 06:35, which is within 30, so heat is requested. The idle check uses
                // requestedTemperature, not the program setpoint.
                plantData.heatRequest = (DateHelper.subtract(tempProg.first, now) <= req)
                        && (plantData.requestedTemperature > WheMedPlantData.idleTemperature)
                plantData.remainingTime = WhePlantData.undefinedRemainingTime
                plantData.processedRequestedTemperature = tempProg.second
            }

            eMedPlantMode.Boost -> {
                // Boost copies the request into boostRequestedTemperature and leaves
                // processedRequestedTemperature and remainingTime unchanged.
                plantData.boostRequestedTemperature = plantData.requestedTemperature
                plantData.heatRequest = false

                if(plantData.waterTemperature < plantData.boostRequestedTemperature) {
                    plantData.heatRequest = true
                }
            }

            eMedPlantMode.SmartOffGSWH,
            eMedPlantMode.AutoPowerOff -> {

                plantData.processedRequestedTemperature = plantData.requestedTemperature
                plantData.heatRequest = false

                if(plantData.waterTemperature < plantData.requestedTemperature
                    && plantData.requestedTemperature > WheMedPlantData.idleTemperature) {
                    plantData.heatRequest = true
                    plantData.remainingTime = WhePlantData.undefinedRemainingTime
                }
                else {
                    plantData.remainingTime = TimeSpan.zero
                }
            }

            else -> { }
        }
    }

    /**
     * For SE plants there is no eco branch, and any mode not listed throws
     * IllegalArgumentException.
     */
    override fun predict(plantData: WheSePlantData) {

        if(!plantData.on) {
            plantData.processedRequestedTemperature = kSeOffTemperature
            plantData.heatRequest = false

            return
        }

        val plant = database.whePlantRealm.get(plantData.gatewayId)

        when(plantData.mode) {

            eSePlantMode.Imemory -> {

                plantData.processedRequestedTemperature = plantData.requestedTemperature
                plantData.heatRequest = false

                if(plantData.waterTemperature < plantData.requestedTemperature
                    && plantData.requestedTemperature > WheSePlantData.idleTemperature) {
                    plantData.heatRequest = true
                }
            }

            eSePlantMode.Green -> {

                plantData.processedRequestedTemperature = plantData.requestedTemperature

                // A missing setting gives a cap of 0.0, which pulls both temperatures down to 0.0.
                val maxGreenTemperature = database.whePlantSettingRealm[plantData.gatewayId, eWhePlantSettingId.SeMaxGreenSetpointTemperature]?.value
                if(plantData.processedRequestedTemperature > (maxGreenTemperature ?: 0.0)) {

                    // Example: a request of 60 with a maximum of 55 clamps both the processed and
                    // the stored requested value to 55. The heat test below then uses the clamped
                    // request.
                    plantData.processedRequestedTemperature = maxGreenTemperature ?: 0.0
                }

                if(plantData.requestedTemperature > (maxGreenTemperature ?: 0.0)) {
                    plantData.requestedTemperature = maxGreenTemperature ?: 0.0
                }

                plantData.heatRequest = false
                if(plantData.waterTemperature < plantData.requestedTemperature
                    && plantData.requestedTemperature > WheSePlantData.idleTemperature) {
                    plantData.heatRequest = true
                }
            }

            eSePlantMode.P1,
            eSePlantMode.P2,
            eSePlantMode.P1P2,
            eSePlantMode.Program -> {

                val now = plant?.localTime(DateHelper.utcNow) ?: DateHelper.defaultLocalDateTime

                val wheTimeProg = database.wheTimeProgRealm.getOrDefault(plantData.gatewayId)
                // without a weekly plan the current state is left untouched
                val weeklyPlan = wheTimeProg.weeklyPlan ?: return
                // Unlike MED, this branch never writes remainingTime.
                val tempProg = weeklyPlan.nearestTemperatureSetpoint(now)
                if(tempProg == null) {

                    plantData.heatRequest = false
                    plantData.processedRequestedTemperature = WheSePlantData.idleTemperature

                    return
                }

                val calculator = wheCalculatorFactory.create(plant?.gatewayId ?: "")
                // The lead time works as it does for MED: heat is requested once the time left
                // before the setpoint is at or below the time needed, provided the request is
                // above idle.
                val req = calculator?.timeRequiredToHeatWater(plantData.waterTemperature, tempProg.second) ?: TimeSpan.zero

                plantData.heatRequest = (DateHelper.subtract(tempProg.first, now) <= req)
                        && (plantData.requestedTemperature > WheSePlantData.idleTemperature)
                plantData.processedRequestedTemperature = tempProg.second
            }

            eSePlantMode.BoostPermanent,
            eSePlantMode.BoostTemporary -> {

                // Boost reads boostRequestedTemperature as it already is; this overload does not
                // set it.
                plantData.processedRequestedTemperature = plantData.boostRequestedTemperature
                plantData.heatRequest = false

                if(plantData.waterTemperature < plantData.boostRequestedTemperature) {
                    plantData.heatRequest = true
                }
            }

            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Returns minutes as (toTemp - fromTemp) * 60 / rate, so the rate setting is read as degrees
     * per hour. Example: 40 to 55 at a rate of 30 gives 15 * 60 / 30 = 30 minutes.
     */
    private fun calculateTimeRequiredToHeatWater(gatewayId: String, fromTemp: Double, toTemp: Double): TimeSpan {

        // No time is needed when the water is already at or above the target.
        if(fromTemp >= toTemp) {
            return TimeSpan.zero
        }

        val heatingRate = database.whePlantSettingRealm[gatewayId, eWhePlantSettingId.SlpHeatingRate]?.value
        val duration = (toTemp - fromTemp) * 60 / (heatingRate ?: 0.0)

        return TimeSpan.fromMinutes(duration)
    }

    /**
     * For SLP plants the result is expressed through hpState, via the companion helpers, instead
     * of a heatRequest flag.
     */
    override fun predict(plantData: WheSlpPlantData) {

        // Read before the on check; the Green paths below dereference it with !!, so the setting
        // must exist whenever Green applies.
        val maxGreenTemperature = database.whePlantSettingRealm[plantData.gatewayId, eWhePlantSettingId.SlpMaxGreenTemperature]?.value
        if(!plantData.on)
        {
            plantData.processedRequestedTemperature = kSlpOffTemperature

            // Off or holiday only ends a Heating state; any other hpState is kept.
            tryResetHeatRequest(plantData)

            return
        }

        val plant = database.whePlantRealm.get(plantData.gatewayId)
        val now = plant?.localTime() ?: DateHelper.defaultLocalDateTime
        // A holiday whose end lies in the future counts as off unless boost is on.
        if(plantData.holidayUntil != null
                && plantData.holidayUntil!! > now
                && !plantData.boostOn)
        {
            plantData.processedRequestedTemperature = kSlpOffTemperature

            tryResetHeatRequest(plantData)

            return
        }

        val waterTemperature = plantData.waterTemperature
        val reducedTemperature = plantData.reducedTemperature
        val comfortTemperature = plantData.comfortTemperature

        if(plantData.plantMode == eSlpPlantMode.Program)
        {
            var preHeatingEnabled = true

            val preHeatingOnOff = database.whePlantSettingRealm[plantData.gatewayId, eWhePlantSettingId.SlpPreHeatingOnOff]
            if(preHeatingOnOff != null && preHeatingOnOff.value.toInt() == 0)
            {
                preHeatingEnabled = false
            }

            val wheSlpTimeProg = database.wheSlpTimeProgRealm.getOrDefault(plantData.gatewayId)
            val weeklyPlan = wheSlpTimeProg.weeklyPlan

            val dailyPlan = weeklyPlan?.get(DateHelper.getDayOfWeek(now.dayOfWeek))
            val currentSlice = dailyPlan?.sliceContaining(DateHelper.timeOfDay(now))
            // Temperature id 0 selects the reduced temperature; any other id, or no current slice
            // at all, selects comfort.
            var requiredTemperature = if(currentSlice?.second?.temperatureId == 0) reducedTemperature else comfortTemperature

            if(plantData.boostOn) // no green limit and no pre-heating in boost mode
            {
                requiredTemperature = comfortTemperature
                preHeatingEnabled = false
            }
            else                             // apply green limit
            {
                // The green maximum is a cap only: a lower program temperature is never raised to
                // it.
                if(plantData.operativeMode == eSlpOperativeMode.Green && requiredTemperature > maxGreenTemperature!!)
                {
                    requiredTemperature = maxGreenTemperature
                }
            }

            if(preHeatingEnabled)                   // apply pre-heating
            {
                // Pre-heating looks one slice ahead. If the water cannot reach that slice's
                // temperature before it starts, the target is raised now.
                val nextSlices = weeklyPlan?.nextSlicesFromNowOn(now)
                val nextSlice = nextSlices?.first()
                // As with the current slice, id 0 means reduced and everything else, including a
                // missing slice, means comfort.
                val nextTemperature = if(nextSlice?.third == 0) reducedTemperature else comfortTemperature

                val requiredTimeSpan = calculateTimeRequiredToHeatWater(plantData.gatewayId, waterTemperature, nextTemperature)
                // Without a next slice the available time is zero, so any positive heating time
                // triggers pre-heating.
                val currentTimeSpan = if(nextSlice?.first != null) DateHelper.subtract(nextSlice.first,  now) else TimeSpan.zero

                // Example: water at 40 with a comfort slice of 55 starting in 20 minutes, at a
                // rate of 30, needs 30 minutes, so 55 is required now.
                if(currentTimeSpan < requiredTimeSpan && nextTemperature > waterTemperature)
                {
                    requiredTemperature = nextTemperature
                }
            }

            plantData.processedRequestedTemperature = requiredTemperature
        }
        else
        {
            // Outside Program the target is always comfort, capped in Green unless boost is on.
            plantData.processedRequestedTemperature = comfortTemperature

            when(plantData.operativeMode)
            {
                eSlpOperativeMode.Green ->
                {
                    if(!plantData.boostOn && (plantData.processedRequestedTemperature > maxGreenTemperature!!))
                    {
                        // Smart Green temperature CANNOT be greater than the max green temperature

                        plantData.processedRequestedTemperature = maxGreenTemperature
                    }
                }

                else ->
                {

                }
            }
        }

        // Heat is wanted only when the water is below the processed setpoint and that setpoint is
        // above the 16.0 off value.
        if((waterTemperature < plantData.processedRequestedTemperature) &&
                (plantData.processedRequestedTemperature > kSlpOffTemperature))
        {
            trySetHeatRequest(plantData)
        }
        else
        {
            tryResetHeatRequest(plantData)
        }
    }

    companion object {

        /**
         * Only a Heating state is moved to Idle; any other state is left untouched.
         */
        private fun tryResetHeatRequest(plantData: WheSlpPlantData) {
            if (plantData.hpState == eSlpHpState.Heating) {
                plantData.hpState = eSlpHpState.Idle
            }
        }

        /**
         * Only an Idle state is moved to Heating, so other heat pump states are never overwritten
         * here.
         */
        private fun trySetHeatRequest(plantData: WheSlpPlantData) {
            if (plantData.hpState == eSlpHpState.Idle) {
                plantData.hpState = eSlpHpState.Heating
            }
        }
    }
}
