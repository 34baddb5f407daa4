/*
 * Shows and saves the weekly schedule of a buffer time program. refreshGalevo reads the current
 * gateway's plant data and features to set flags for reduced temperature, cooling switch and mode.
 * It then sets each weekday timebar in mBarMap from the program's weekly plan. In comfort/reduced
 * mode the bars are built from the comfort and reduced temperatures, and a temperature-change
 * refresh only updates the existing bars. save queues the schedule returned by timeProg() and
 * clears both dirty flags.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.TimeProg
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.models.eTimeProgMode
import com.mimerio.aristonnet.helpers.PlantModeHelper
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.operations.SetBufferTimeProgAsyncOperation
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.TimebarConverter
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.WeeklyProgViewModel

class BufferWeeklyProgViewModel(progId: eProgId, isScenarioPreview : Boolean = false): WeeklyProgViewModel(progId, isScenarioPreview) {

    override fun save(){

        // save takes its snapshot for mZone, while refreshGalevo takes its own for 0.
        val snapshot = this.appState.takeSnapshot(mZone)
        val dashboard = this.timeProg()
        this.operationQueue.enqueue(SetBufferTimeProgAsyncOperation(snapshot, dashboard))

        // Both flags are cleared right after queuing, before the operation has run.
        this.isDirtyScheduling.value = false
        this.isDirty.value = false
    }

    override fun refreshGalevo(plant: Plant, timeProg: TimeProg, reason: eRefreshReason) {

        //When a field is dirty => only know what changed (temperature) => then return and do not refresh more
        if(this.isDirty.value && reason != eRefreshReason.ComfortOrReducedTempChanged) {
            return
        }

        val snapshot = this.appState.takeSnapshot(0)
        val plantData = this.database.plantDataRealm.get(snapshot.currentGatewayId)
        val plantFeatures = this.database.plantFeaturesRealm.get(snapshot.currentGatewayId)
        // The Elvis operators bind tighter than ||, so this is true when either feature flag is
        // set. Missing features count as false.
        this.hasReducedTemp = plantFeatures?.hasEm20?:false || plantFeatures?.isHpCascadeSystem?:false
        this.canSwitchTimeProg.value = PlantModeHelper.isCoolingSupported(plantData?.plantMode)
        this.isCooling.value = ProgIdHelper.isCoolingProg(this.progId)

        val plantTimeProg_weeklyPlan = timeProg.weeklyPlan
        // Both flags come from the same test, so a null weekly plan or any other mode makes both
        // false.
        this.isComfortOrReducedMode.value = plantTimeProg_weeklyPlan?.mode == eTimeProgMode.ComfortOrReduced
        this.canChangeTemperatures.value = plantTimeProg_weeklyPlan?.mode == eTimeProgMode.ComfortOrReduced

        if(plantTimeProg_weeklyPlan?.mode == eTimeProgMode.ComfortOrReduced){

            //Temperatures - Comfort / Reduced
            val comfortDataItemId = if(ProgIdHelper.isHeatingProg(this.progId))
                eDataItemId.BufferTimeProgComfortHeatingTemp
            else
                eDataItemId.BufferTimeProgComfortCoolingTemp

            val reducedDataItemId = if(ProgIdHelper.isHeatingProg(this.progId))
                eDataItemId.BufferTimeProgEconomyHeatingTemp
            else
                eDataItemId.BufferTimeProgEconomyCoolingTemp

            // Both items are read for the time program's gateway with 0 as the second key. A
            // missing item gives a temperature of 0.0.
            val comfortTempDataItem = this.database.dataItemRealm.tryGet(timeProg.gatewayId,0, comfortDataItemId)
            val reducedTempDataItem = this.database.dataItemRealm.tryGet(timeProg.gatewayId, 0, reducedDataItemId)

            this.comfortTemp.value = comfortTempDataItem?.value?:0.0
            this.reducedTemp.value = reducedTempDataItem?.value?:0.0

            //Bars
            for(plantBar in mBarMap)
            {
                val weekday = plantBar.key
                val timebar = plantBar.value
                val day_weeklyPlan = plantTimeProg_weeklyPlan?.get(weekday)

                // A temperature-change refresh updates each existing bar through changeTemperature
                // rather than rebuilding it from the stored daily plan.
                if (reason == eRefreshReason.ComfortOrReducedTempChanged) {
                    //Comfort or Reduced temperature has changed
                    timebar.value = timebar.value.changeTemperature(this.comfortTemp.value, this.reducedTemp.value)
                } else {
                    // Every weekday key in mBarMap needs a daily plan. If one is missing, the let
                    // yields null and the !! throws.
                    timebar.value =
                        day_weeklyPlan?.let { TimebarConverter.fromDailyPlan(it, this.comfortTemp.value, this.reducedTemp.value) }!!
                }
            }
        }else{
            //Bars map
            for(plantBar in mBarMap){

                val weekday = plantBar.key
                val timebar = plantBar.value
                val day_weeklyPlan = plantTimeProg_weeklyPlan?.get(weekday)

                // Other modes convert using the measurement system and the whole weekly plan
                // instead of the two temperatures, with the same need for a plan on every weekday.
                timebar.value = day_weeklyPlan?.let { TimebarConverter.fromDailyPlan(it, timeProg.measurementSystem, plantTimeProg_weeklyPlan) }!!
            }
        }
    }
}
