package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.DaySlice
import com.mimerio.aristonnet.data.local.models.PlantData
import com.mimerio.aristonnet.data.local.models.TimeProg
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.models.eTimeProgMode
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.interfaces.IConfirmMessage
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.EnumWithValue
import com.mimerio.aristonnet.helpers.PlantModeHelper
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.infrastructures.enumerate
import com.mimerio.aristonnet.operations.heating.ResetHolidayAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetDerogaAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetZoneManualAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetZoneOffAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetZoneProgramAsyncOperation
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategy
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.interfaces.IHomeViewModel
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.Timebar
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.TimebarConverter
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.KoinComponent

class HomeViewModel : VwModelBase(), KoinComponent, IHomeViewModel, IPercToTempStrategyContext {

    lateinit var deleteDeroga: IMvvmCommandT<Any>
    lateinit var deleteHoliday: IMvvmCommandT<Any>
    private lateinit var percToTempStrategy : IPercToTempStrategy
    lateinit var setPercentageByTemp: IMvvmCommandT<in Double>
    lateinit var setTempByPercentage: IMvvmCommandT<in Double>
    lateinit var setZoneManual: IMvvmCommandT<Any>
    lateinit var setZoneOff: IMvvmCommandT<Any>
    /**
     * Knob changes are passed through this suppressor rather than sent one by one.
     */
    private val mKnobEventSuppressor = RepeatedEventSuppressor<Unit, EventArgs<Double>>(500)

    enum class eOperMode {
        Winter,
        Summer,
        Cooling,
        Heating,
        Off,
        Holiday
    }

    private fun getTimeBar(prog: TimeProg, id: eProgId, time: LocalDateTime): Timebar {
        val weeklyPlan = prog.weeklyPlan ?: WeeklyPlan()
        // Throws when the current day has no slice containing the time of day.
        val dailyPlan = weeklyPlan.get(DateHelper.getDayOfWeek(time.dayOfWeek))
            ?.sliceContaining(DateHelper.timeOfDay(time))?.first!!

        return if (weeklyPlan.mode == eTimeProgMode.ComfortOrReduced) {
            val comfortId = if (ProgIdHelper.isHeatingProg(id)) eDataItemId.BufferTimeProgComfortHeatingTemp
            else eDataItemId.BufferTimeProgComfortCoolingTemp
            val economyId = if (ProgIdHelper.isHeatingProg(id)) eDataItemId.BufferTimeProgEconomyHeatingTemp
            else eDataItemId.BufferTimeProgEconomyCoolingTemp
            val comfortItem = database.dataItemRealm.tryGet(prog.gatewayId, 0, comfortId)
            val economyItem = database.dataItemRealm.tryGet(prog.gatewayId, 0, economyId)
            // A missing comfort or economy item is drawn as 0.0.
            TimebarConverter.fromDailyPlan(dailyPlan, comfortItem?.value ?: 0.0, economyItem?.value ?: 0.0)
        } else {
            TimebarConverter.fromDailyPlan(dailyPlan, prog.measurementSystem, weeklyPlan)
        }
    }

    override fun getProgId(zoneNumber: Int, dhwProgSupported: Boolean?): eProgId {
        val plant = database.plantRealm.get(appState.getCurrentGatewayId());
        // The DHW program takes precedence over any zone or cooling mapping.
        if (dhwProgSupported == true) return eProgId.Dhw
        // Throws NoSuchElementException when no program id has a value equal to zoneNumber.
        var progId = eProgId.values().first { (it as EnumWithValue).value == zoneNumber }

        // A plant not found in the database is handled as BSB.
        if (plant == null || plant.isBsb()) {
            //BSB
            val bsbZoneData = database.bsbZoneDataRealm.tryGet(appState.getCurrentGatewayId(), zoneNumber)
            if (bsbZoneData?.isCoolingActive() == true) {
                progId = ProgIdHelper.toCoolingProg(progId)
            }
        }
        else {
            //SLP
            val plantData = database.plantDataRealm.get(appState.getCurrentGatewayId())
            if (PlantModeHelper.isCooling(plantData.plantMode.value))
                progId = ProgIdHelper.toCoolingProg(progId)
        }
        return progId
    }

    override fun currentTimeProgSlice(gatewayId: String): Triple<WeeklyPlan, LocalDateTime, DaySlice>? {
        val zoneProgId = eProgId.values().first { (it as EnumWithValue).value == this.zoneNum }
        val progId = if (this.isCooling())
            ProgIdHelper.toCoolingProg(zoneProgId)
        else
            zoneProgId
        val timeProg = database.timeProgRealm.get(gatewayId, progId) ?: return null
        val weeklyPlan = timeProg.weeklyPlan ?: WeeklyPlan()
        val localTime = database.plantRealm.get(gatewayId)?.localTime(DateHelper.getUtcNow()) ?: return null
        val firstOfNextSlice = timeProg.weeklyPlan?.timedSlices(DateHelper.getUtcNow())?.toList()?.toTypedArray() ?: return null

        //La current slice è quella corrispondente al current time appena ottenuto
        val currentSlice = firstOfNextSlice.find { it.first.contains(localTime) } ?: return null

        //Ottiene (la lower bound del)la prossima fascia oraria
        val nextSlice = firstOfNextSlice.drop(currentSlice.third + 1).find { it.second.temperatureId != currentSlice.second.temperatureId } ?: return null

        return Triple(weeklyPlan, nextSlice.first.lowerBound, currentSlice.second)
    }

    override fun setDesiredTempAndKnobValue(value: Double?) {
        // A pending knob edit wins over values pushed from outside; null is shown as 0.0.
        if (this.knobDirty) return
        val desiredTemp = value ?: 0.0
        this.desiredTemp.value = desiredTemp
        this.knobPercentage.value = temperatureToPercentage(desiredTemp)
        this.knobValue.value = desiredTemp
    }

    override fun deleteHoliday() {
        operationQueue.enqueue(ResetHolidayAsyncOperation(appState.takeSnapshot(this.zoneNum).enumerate()))
    }

    override fun deleteDeroga() {
        val zoneData = database.zoneDataRealm.get(appState.getCurrentGatewayId(), this.zoneNum)
        // The deroga is disabled before enqueueing so the operation carries the disabled state.
        zoneData?.deroga?.setEnabled(false)
        zoneData?.deroga?.let { operationQueue.enqueue(SetDerogaAsyncOperation(appState.takeSnapshot(this.zoneNum), it)) }
    }

    override fun setZoneProgramMode(confirmMessage: IConfirmMessage?) {
        fun confirmCommand() {
            operationQueue.enqueue(SetZoneProgramAsyncOperation(appState.takeSnapshot(this.zoneNum)))
        }

        // With a confirmation the command runs only on confirm; cancelling does nothing.
        if (confirmMessage != null) {
            confirmMessage.show(::confirmCommand) { }
        }
        else confirmCommand()
    }

    override fun setZoneManual(confirmMessage: IConfirmMessage?) {
        fun confirmCommand() {
            operationQueue.enqueue(SetZoneManualAsyncOperation(appState.takeSnapshot(this.zoneNum)))
        }
        if (confirmMessage != null) {
            confirmMessage.show(::confirmCommand) { }
        }
        else confirmCommand()
    }

    override fun setZoneOff(confirmMessage: IConfirmMessage?) {
        fun confirmCommand() {
            operationQueue.enqueue(SetZoneOffAsyncOperation(appState.takeSnapshot(this.zoneNum)))
        }

        if (confirmMessage != null) {
            confirmMessage.show(::confirmCommand) { }
        }
        else confirmCommand()
    }

    override fun setTempByPercentage(percentage: Double) {
        if (this.rangeTemp.value == null) return
        val tempValue = this.percToTempStrategy.toTemp(percentage, this)
        var min = this.rangeTemp.value!!.lowerBound
        var max = this.rangeTemp.value!!.upperBound
        val valueInt = tempValue
        var newValue = valueInt

        if (valueInt < min) newValue = min
        if (newValue > max) newValue = max

        //Arrotonda la parte decimale del value al passo di temperatura
        val step = this.stepTemp.value
        val fraction = newValue - newValue.toInt()
        newValue = newValue.toInt().toDouble()
        if (fraction > 0.0) {
            // With step 0.5 the fraction rounds to the nearest step, e.g. 21.3 becomes 21.5 and
            // 21.8 becomes 22.0, while 21.2 drops to 21.0.
            if (!(fraction < step / 2)) {
                newValue += if (fraction > 1.5 * step) 2 * step else step
            }
        } else if (Math.abs(fraction) > step / 2) {
            newValue -= step
        }

        // When the rounded value equals the current setpoint the knob is left untouched and not
        // marked dirty.
        if (newValue == desiredTemp.value) return

        this.knobPercentage.value = temperatureToPercentage(newValue)
        this.knobValue.value = newValue as Double?
        this.mKnobEventSuppressor.notifyEvent(Unit, EventArgs(newValue))

        // While dirty, setDesiredTempAndKnobValue ignores incoming values so the user's pending
        // edit is not overwritten.
        this.knobDirty = true
    }

    override fun setPercentageByTemp(value: Double) {
        if (this.rangeTemp.value == null) return
        var min = this.rangeTemp.value!!.lowerBound
        var max = this.rangeTemp.value!!.upperBound
        var newValue = value

        if (value < min) newValue = min
        if (value > max) newValue = max

        this.knobValue.value = newValue as Double?
        this.knobPercentage.value = this.temperatureToPercentage(newValue)
        this.mKnobEventSuppressor.notifyEvent(Unit, EventArgs(newValue))
        this.knobDirty = true
    }

    override fun temperatureToPercentage(value: Double): Double {
        if (this.rangeTemp.value == null) return 0.0
        val min = this.rangeTemp.value!!.lowerBound
        val max = this.rangeTemp.value!!.upperBound

        // Out-of-range values pin the knob to its ends instead of going through the strategy.
        if (value < min) return 0.0 //Prevenire il caso in cui l'utente abbia il value desiderato più basso del lower value possibile
        if (value > max ) return 1.0 //Prevenire il caso in cui l'utente abbia il value desiderato più alto del upper value posibile

        // The minimum maps to 0 directly, without calling the strategy.
        return if (value - min == 0.0) 0.0 else this.percToTempStrategy.toPerc(value , this)
    }

    override suspend fun allowedOperativeModes(): Iterable<eOperMode> {
        // The holder object lets the lazily run sequence below read plant data that was loaded
        // beforehand.
        val plant = object {
            var data : PlantData? = null
        }

        val appState = this.appState.takeSnapshot(this.zoneNum)
        if (appState.hasCurrentGateway) {
            plant.data = database.plantDataRealm.get(appState.getCurrentGatewayId())
        }

        return sequence {
            //DHW
            if (this@HomeViewModel.zoneNum == 0) {
                yield(eOperMode.Winter)
                yield(eOperMode.Summer)
            }
            else {
                yield(eOperMode.Holiday)
                yield(eOperMode.Off)

                val data = plant.data
                // Without plant data the zone is offered Heating.
                if (data != null && PlantModeHelper.isCooling(data.plantMode.value))
                    yield(eOperMode.Cooling)
                else
                    yield(eOperMode.Heating)
            }
        }.asIterable()
    }

    override fun plantLocalTime() : LocalDateTime
    {
        val appState = this.appState.takeSnapshot(this.zoneNum)
        // Without a current gateway UTC now is returned instead of plant local time.
        if (!appState.hasCurrentGateway) return DateHelper.getUtcNow()
        val plant = database.plantRealm.get(appState.getCurrentGatewayId())
        return DateHelper.valueOrDefault(plant?.localTime(DateHelper.getUtcNow()))
    }
}
