/*
 * Works out a zone's desired room temperature from stored plant data and writes it into the
 * ZoneData passed in. Plants with virtual zones take a separate path keyed on the zone's knob data
 * item. Otherwise manual mode uses the comfort temperature. Time-program mode uses an active
 * override until it expires, and after that the slot of today's plan that holds the plant's local
 * time.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.data.local.models.DailyPlan
import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper
import com.mimerio.aristonnet.data.local.models.ZoneData
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.models.eTimeProgMode
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.PlantModeHelper
import com.mimerio.aristonnet.helpers.ZoneModeHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ZonePredictor : IZonePredictor, KoinComponent {

	val virtualZonesHelper: IVirtualZonesHelper by inject()
	val database: IRealmDatabase by inject()

	/**
	 * Leaves desiredRoomTemp untouched when the mode is neither manual nor time program, or when
	 * the plant's local time is unknown.
	 */
	override fun predict(zoneData: ZoneData) {
		val plant = database.plantRealm.get(zoneData.gatewayId);
		val localTime = plant?.localTime()

		val plantFeatures = database.plantFeaturesRealm.get(zoneData.gatewayId)

		if(plantFeatures?.hasVirtualZones == true) {
			virtPredict(zoneData)
			return
		}

		// Check mode
		if (zoneData.mode?.value?.let { ZoneModeHelper.isManual(it) } == true) {
			zoneData.desiredRoomTemp = zoneData.comfortTemp.value
			return
		}

		if (zoneData.mode?.value == eZoneMode.TimeProg)
		{
			if (localTime == null) {
				LoggerUtils.debug("ZonePredictor", "in method predict localTime is null")
				return
			}

			// An enabled override wins only while local time is before its expiry; once it has
			// expired, the time program decides.
			if (zoneData.deroga?.enabled == true) {
				val expiresOn = zoneData.deroga?.expiresOn!!

				if (localTime < expiresOn) {
					zoneData.desiredRoomTemp = zoneData.deroga?.temperature ?: 0.0
					return
				}
			}

			val data = database.plantDataRealm.get(zoneData.gatewayId)

			System.out.print(zoneData.zoneNumber)
			val timeProgId = PlantModeHelper.activeTimeProgForZone(data.plantMode, zoneData.zoneNumber)

			val timeProg = database.timeProgRealm.get(plant!!.gatewayId, timeProgId ?: eProgId.Invalid)

			if (timeProg != null) {
				val weeklyPlan = timeProg.weeklyPlan

				val dailyProg: DailyPlan? =  weeklyPlan?.get(DateHelper.getDayOfWeek(localTime.dayOfWeek))

				// The second element of the slice carries the slot's temperature id; with no plan
				// or no slot for today, chunk stays null.
				val chunk = if (weeklyPlan != null && dailyProg != null) dailyProg.sliceContaining(DateHelper.timeOfDay(localTime)) else null

				// In comfort/reduced mode, id 0 picks the economy temperature, and any other id,
				// or no slot at all, picks comfort.
				if (weeklyPlan?.mode == eTimeProgMode.ComfortOrReduced) {
					zoneData.desiredRoomTemp = when {
						chunk?.second?.temperatureId == 0 -> zoneData.economyTemp.value
						else -> zoneData.comfortTemp.value
					}
				} else {
					// Other modes map the slot id through the plan's converter, treating a missing
					// slot as id 0 and a missing result as 0.0.
					zoneData.desiredRoomTemp =
						weeklyPlan?.convert?.fromId(chunk?.second?.temperatureId ?: 0) ?: 0.0
				}
			}
		}
	}

	/**
	 * A reduced knob still gives comfort when the zone is manual; any knob other than the two
	 * virtual items gives virtComfortTemp.
	 */
	private fun virtPredict(zoneData: ZoneData) {
		val isManual = zoneData.mode?.value?.let {
			ZoneModeHelper.isManual(it)
		} ?: false

		val knobDataId = virtualZonesHelper.knobDataItem(zoneData.gatewayId, zoneData.zoneNumber)

		when (knobDataId) {
			eDataItemId.VirtComfortTemp -> {
				zoneData.desiredRoomTemp = zoneData.comfortTemp.value
			}

			eDataItemId.VirtReducedTemp -> {
				zoneData.desiredRoomTemp = if (isManual) {
					zoneData.comfortTemp.value
				} else {
					zoneData.economyTemp.value
				}
			}

			else -> {
				zoneData.desiredRoomTemp = zoneData.virtComfortTemp.value
			}
		}
	}
}
