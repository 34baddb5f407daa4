package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.data.local.models.DailyPlan
import com.mimerio.aristonnet.data.local.models.WheSlpPlantData
import com.mimerio.aristonnet.data.local.models.eSlpHpState
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import com.mimerio.aristonnet.data.local.models.eSlpPlantMode
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.TimeSpan

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Derives processedRequestedTemperature from on/off, holiday, program or manual mode, boost and
 * green mode; hpState changes only when off, on holiday, or in manual mode.
 */
internal class SlpPredictor : ISlpPredictor, KoinComponent
{
	companion object
	{
		// Only Heating becomes Idle; any other hpState is left unchanged.
		private fun tryResetHeatRequest(plantData: WheSlpPlantData)
		{
			if (plantData.hpState == eSlpHpState.Heating)
				plantData.hpState = eSlpHpState.Idle
		}
		private fun trySetHeatRequest(plantData: WheSlpPlantData)
		{
			if (plantData.hpState == eSlpHpState.Idle)
				plantData.hpState = eSlpHpState.Heating
		}
	}
	private val database by inject<IRealmDatabase>()

	// Requested temperature while off or on holiday; manual mode never requests heat for a target
	// at or below it.
	private val kOffTemperature = 16.0

	private fun calculateTimeRequiredToHeatWater(gatewayId: String, fromTemp: Double, toTemp: Double): TimeSpan
	{
		if (fromTemp >= toTemp)
			return TimeSpan.zero
		val temperatureDifference = toTemp - fromTemp
		val heatingRate = database.whePlantSettingRealm[gatewayId, eWhePlantSettingId.SlpHeatingRate]?.value
		// Minutes = 60 * difference / rate, e.g. 40 to 55 at rate 30 gives 60 * 15 / 30 = 30
		// minutes. With no rate setting the result is zero, so pre-heating never starts.
		return if (heatingRate != null) TimeSpan.fromMinutes((60 * temperatureDifference) / heatingRate) else TimeSpan.fromMinutes(0.0)
	}

	override fun predict(plantData: WheSlpPlantData)
	{
		// Build/get up what we need from the GW settings:
		val maxGreenTemperature = database.whePlantSettingRealm[plantData.gatewayId, eWhePlantSettingId.SlpMaxGreenTemperature]?.value

		val isBoost = plantData.boostOn
		var isGreen = plantData.operativeMode == eSlpOperativeMode.Green

		when
		{
			// First priority: we're OFF:
			!plantData.on ->
			{
				plantData.processedRequestedTemperature = kOffTemperature
				tryResetHeatRequest(plantData)
				return
			}
		}

		// Get local time:
		val localNow = database.whePlantRealm[plantData.gatewayId]!!.localTime(DateHelper.utcNow)

		// Checking holiday mode:
		val holidayTimeUntil = DateHelper.valueOrDefault(plantData.holidayUntil)
		// Holiday applies only while its end is still in the future, and boost overrides it.
		if ((holidayTimeUntil > localNow) && !isBoost)
		{
			plantData.processedRequestedTemperature = kOffTemperature
			tryResetHeatRequest(plantData)
			return
		}

		val actualTemperature = plantData.waterTemperature
		var targetTemperature = plantData.reducedTemperature
		val comfortTemperature = plantData.comfortTemperature

		// If we're in program mode, apply to what the program says...
		if (plantData.plantMode == eSlpPlantMode.Program)
		{
			// If preHeatingOn != 0.0, we consider Optimization enabled.
			var optimization = database
				.whePlantSettingRealm[plantData.gatewayId, eWhePlantSettingId.SlpPreHeatingOnOff]
				?.value != 0.0

			// Get current day of week:
			val weeklyPlan = database.wheSlpTimeProgRealm.getOrDefault(plantData.gatewayId).weeklyPlan
			val dayOfWeek = DateHelper.getDayOfWeek(localNow.dayOfWeek)

			val iDailyPlan = weeklyPlan?.dayMap?.get(dayOfWeek) ?: DailyPlan()
			val daySlice = iDailyPlan.sliceContaining(DateHelper.timeOfDay(localNow))
			// temperatureId 0 marks a reduced slice; any other id means comfort.
			val isReducedSlice = daySlice.second.temperatureId == 0

			targetTemperature = if (isReducedSlice) plantData.reducedTemperature else comfortTemperature

			// Boost has absolute preference. During boost:
			// - No pre-heating.
			// - Target is the comfort temperature.
			if (isBoost)
			{
				optimization = false
				targetTemperature = comfortTemperature
			}
			// Green mode: cap the target to the max green temperature.
			else if(isGreen)
			{
				// Green mode needs the SlpMaxGreenTemperature setting to be present.
				if (targetTemperature > maxGreenTemperature!!)
					targetTemperature = maxGreenTemperature
			}

			// Pre-heating: start heating early if the water can't reach the next slice's temperature in time.
			if (optimization)
			{
				val daySlices = weeklyPlan?.nextSlicesFromNowOn(localNow)
				val nextSlice = daySlices?.first()
				// Unless the next slice is a reduced one, pre-heat to the comfort temperature:
				val atDayFrontLineWorkOn =
					(nextSlice == null) ||
					nextSlice?.third != 0
				val reducedTargetTemperature = if (atDayFrontLineWorkOn)
					comfortTemperature
				else
					plantData.reducedTemperature

				val requiredTime = calculateTimeRequiredToHeatWater(plantData.gatewayId, actualTemperature, reducedTargetTemperature)

				// Without a next slice the available time is zero, so any positive heating time
				// starts pre-heating.
				val availableTime = nextSlice?.first?.let { DateHelper.subtract(it, localNow) } ?: TimeSpan.zero

				// E.g. 20 minutes left but 30 needed: heating starts now toward the next slice's
				// temperature.
				if (availableTime < requiredTime)
				{
					// Only heat to the pre-heating target if it is higher than the current temperature.
					if (reducedTargetTemperature > actualTemperature)
						targetTemperature = reducedTargetTemperature
				}
			}

			// Assign for further use:
			plantData.processedRequestedTemperature = targetTemperature
		}
		else
		{
			// Manual mode => comfort temperature, capped in green mode unless boosting
			plantData.processedRequestedTemperature = comfortTemperature
			// Boost lifts the green cap here too, as in program mode.
			when (plantData.operativeMode)
			{
				eSlpOperativeMode.Green ->
				{
					if (!plantData.boostOn)
					{
						if (plantData.processedRequestedTemperature > maxGreenTemperature!!)
							plantData.processedRequestedTemperature = maxGreenTemperature
					}
				}
				else -> {}
			}

			// Check if current temperature is below target temperature, and if target temperature is beyond what's required to stay in ON state:
			if ((actualTemperature < plantData.processedRequestedTemperature) && (plantData.processedRequestedTemperature > kOffTemperature))
				trySetHeatRequest(plantData)
			else
				tryResetHeatRequest(plantData)
		}
	}
}
