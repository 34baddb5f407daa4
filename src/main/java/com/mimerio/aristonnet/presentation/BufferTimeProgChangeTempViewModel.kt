/*
 * Edits the comfort and reduced buffer temperatures of one time program, choosing heating or
 * cooling data items from the program id. refreshGalevo reads both values and their allowed ranges
 * from the local data item store, cutting each range down to the app's nominal buffer range. It
 * leaves the values alone while any temperature has a pending edit. save sends both edited values
 * in one queued operation and clears the two dirty flags.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.helpers.DataItemHelper
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.infrastructures.TemperatureFormatter
import com.mimerio.aristonnet.operations.SetBufferTemperatureAsyncOperation

class BufferTimeProgChangeTempViewModel(progId:eProgId): TimeProgChangeTempViewModel(progId) {

    override fun save() {

        val snapshot = this.appState.takeSnapshot(0)

        var temperatureType : SetBufferTemperatureAsyncOperation.eTemperatureType

        // Any program id that isHeatingProg rejects is treated as cooling, which is the same split
        // refreshGalevo uses to pick data items.
        if(ProgIdHelper.isHeatingProg(mProgId)) {
            temperatureType = SetBufferTemperatureAsyncOperation.eTemperatureType.Heating
        }else{
            temperatureType = SetBufferTemperatureAsyncOperation.eTemperatureType.Cooling
        }

        // The dirty flags are cleared as soon as the operation is queued, not when it completes,
        // so a failed operation leaves the values shown as saved.
        operationQueue.enqueue(SetBufferTemperatureAsyncOperation(snapshot,temperatureType,comfort.value, reduced.value))
        this.comfort.isDirty.value = false
        this.reduced.isDirty.value = false
    }

    override fun refreshGalevo(features: PlantFeatures, plant: Plant){

        val isHeating = ProgIdHelper.isHeatingProg(mProgId)

        // Comfort maps to the comfort data item and reduced maps to the economy data item for the
        // same heating or cooling side.
        val comfortTempDataItemId = if(isHeating) eDataItemId.BufferTimeProgComfortHeatingTemp else eDataItemId.BufferTimeProgComfortCoolingTemp
        val reducedTempDataItemId = if(isHeating) eDataItemId.BufferTimeProgEconomyHeatingTemp else eDataItemId.BufferTimeProgEconomyCoolingTemp

        //Read from database
        val comfortItem = this.database.dataItemRealm.tryGet(plant.gatewayId,0, comfortTempDataItemId)
        val reducedItem = this.database.dataItemRealm.tryGet(plant.gatewayId,0, reducedTempDataItemId)

        //Range
        val measurementSystem = plant.measurementSystem
        // The nominal range comes from the app settings for the plant's measurement system and
        // bounds whatever range the data item reports.
        val nominalRange = if(isHeating)
                TemperatureFormatter.appSettings.value.bufferHeatingTempRange(measurementSystem) else
                TemperatureFormatter.appSettings.value.bufferCoolingTempRange(measurementSystem)
        // The result is the intersection of the item's range and the nominal range. If the item is
        // missing or has no range, the fallback is Range(0.0,0.0).
        this.comfortRange.value = comfortItem?.let{ DataItemHelper.range(it)?.intersect(nominalRange) } ?: Range(0.0,0.0)
        this.reducedRange.value = reducedItem?.let{ DataItemHelper.range(it)?.intersect(nominalRange) } ?: Range(0.0,0.0)

        //Read the temperature
        if(!isAnyTemperatureDirty.value) {
            comfort.value = comfortItem?.value?:0.0
            comfort.resetDirty(false)
            reduced.value = reducedItem?.value?:0.0
            reduced.resetDirty(false)
        }

        //Step
        this.step.value = comfortItem?.step?:1.0
    }
}
