/*
 * Works out the room temperature a zone should aim for and writes it into the zone data's
 * desiredRoomTemp. predict chooses the cooling or heating setpoints from isCoolingActive, then
 * branches on the zone mode. In Auto, an active holiday from the holiday service takes priority.
 * Otherwise the stored weekly time program, read through isComfortSwitchActive, decides between
 * comfort and reduced. The plant's local time, the time programs and the setpoints all come from
 * the injected Realm database.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.data.local.models.BsbZoneData
import com.mimerio.aristonnet.data.local.models.eBsbZoneMode
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.services.interfaces.IBsbHolidayService
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.EnumWithValue

import kotlinx.datetime.LocalDateTime

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BsbPredictor : IBsbPredictor, KoinComponent {
    private val database: IRealmDatabase by inject()
    private val holidayService: IBsbHolidayService by inject()

    /**
     * Returns true only when the slice of today's daily plan that holds the current time of day
     * has temperature id 1. A missing weekly plan, day or slice gives false, so Auto then uses the
     * reduced setpoint.
     */
    private fun isComfortSwitchActive(zoneData: BsbZoneData, localTime: LocalDateTime) : Boolean {
        // Zone time programs are numbered on from ChZn1
        val progValue = eProgId.ChZn1.value + zoneData.zoneNumber - 1
        // For zone 3 the wanted value is ChZn1's value plus 2. first throws NoSuchElementException
        // if no eProgId carries that value.
        val progId = eProgId.values().first { (it as EnumWithValue).value == progValue }
        val dailyPlan = database.timeProgRealm.getOrDefault(zoneData.gatewayId, progId).weeklyPlan?.get(DateHelper.getDayOfWeek(localTime.dayOfWeek))
        // Temperature id 1 marks a comfort slice
        return dailyPlan?.sliceContaining(DateHelper.timeOfDay(localTime))?.second?.temperatureId == 1
    }

    override fun predict(zoneData: BsbZoneData) {
        val plant = database.plantRealm[zoneData.gatewayId]
        // The plant's clock, not the device's, decides the slice. localTime is null when the
        // gateway has no plant record, and Auto without a holiday then throws on the non-null
        // assertion below.
        val localTime = plant?.localTime(DateHelper.utcNow)

        if (zoneData.isCoolingActive) {
            when (zoneData.mode.value) {
                eBsbZoneMode.Off -> {
                    zoneData.desiredRoomTemp = zoneData.coolProtectionTemp
                }

                eBsbZoneMode.Auto -> {
                    // An active holiday overrides the time program.
                    // useReducedOperationModeOnHoliday picks reduced when true and protection when
                    // false.
                    if (holidayService.anyActiveHoliday(zoneData.gatewayId, zoneData.zoneNumber)) {
                        when (zoneData.useReducedOperationModeOnHoliday) {
                            true -> zoneData.desiredRoomTemp = zoneData.coolReducedOrProtectionTemp()
                            false -> zoneData.desiredRoomTemp = zoneData.coolProtectionTemp
                        }
                    } else {
                        if (isComfortSwitchActive(zoneData, localTime!!)) {
                            zoneData.desiredRoomTemp = zoneData.coolComfortTemp?.value!!
                        } else {
                            zoneData.desiredRoomTemp = zoneData.coolReducedOrProtectionTemp()
                        }
                    }
                }

                eBsbZoneMode.Reduced -> {
                    zoneData.desiredRoomTemp = zoneData.coolReducedOrProtectionTemp()
                }

                eBsbZoneMode.Comfort -> {
                    zoneData.desiredRoomTemp = zoneData.coolComfortTemp?.value!!
                }

                else -> {
                    // Any mode other than Off, Auto, Reduced and Comfort is rejected here.
                    throw IllegalArgumentException()
                }
            }
        } else {
            // Heating mirrors the cooling branch, but its reduced setpoint comes straight from
            // chReducedTemp instead of a reduced-or-protection fallback. Each !! throws if the
            // needed setpoint is null.
            when (zoneData.mode.value) {
                eBsbZoneMode.Off -> {
                    zoneData.desiredRoomTemp = zoneData.chProtectionTemp
                }

                eBsbZoneMode.Auto -> {
                    if (holidayService.anyActiveHoliday(zoneData.gatewayId, zoneData.zoneNumber)) {
                        when (zoneData.useReducedOperationModeOnHoliday) {
                            true -> zoneData.desiredRoomTemp = zoneData.chReducedTemp?.value!!
                            false -> zoneData.desiredRoomTemp = zoneData.chProtectionTemp
                        }
                    } else {
                        if (isComfortSwitchActive(zoneData, localTime!!)) {
                            zoneData.desiredRoomTemp = zoneData.chComfortTemp?.value!!
                        } else {
                            zoneData.desiredRoomTemp = zoneData.chReducedTemp?.value!!
                        }
                    }
                }

                eBsbZoneMode.Reduced -> {
                    zoneData.desiredRoomTemp = zoneData.chReducedTemp?.value!!
                }

                eBsbZoneMode.Comfort -> {
                    zoneData.desiredRoomTemp = zoneData.chComfortTemp?.value!!
                }

                else -> {
                    throw IllegalArgumentException()
                }
            }
        }
    }
}
