package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.WhePlantData
import com.mimerio.aristonnet.data.local.models.eDemandResponseKind
import com.mimerio.aristonnet.data.local.models.eOptStatus
import com.mimerio.aristonnet.data.local.models.eVelisPlantMode
import com.mimerio.aristonnet.data.local.models.eVelisPlantState
import com.mimerio.aristonnet.data.local.models.eWheMarketDto
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.interfaces.IHomeWheViewModel
import org.koin.core.component.KoinComponent

class HomeWheViewModel :
    VwModelBase(),
    KoinComponent,
    IHomeWheViewModel,
    IPercToTempStrategyContext {

    lateinit var isOn: ObservableProperty<Boolean>
    lateinit var showers: ObservableProperty<ShowersInfo>
    lateinit var temperatureReachedIn: ObservableProperty<Int>
    lateinit var progState: ObservableProperty<eButtonState>
    lateinit var autoPowerOffTime: ObservableProperty<Int>
    lateinit var isAntilegionellaOn: ObservableProperty<Boolean>
    lateinit var remainingTime: ObservableProperty<TimeSpan>
    lateinit var optStatus: ObservableProperty<eOptStatus>
    private lateinit var whePlantType: ObservableProperty<eVelisPlantType>
    private var currentPlant: WhePlant? = null

    /**
     * getBar is true only when both sides are set; getHidden is true when at least one side is
     * set.
     */
    class InfoLabelsVisibility(var left: Boolean, var right: Boolean) {
        fun getBar() = left && right
        fun getHidden() = left || right
    }

    enum class eVelisPlantType {
        Showers, SuperEfficient, Med, SplitLongPipe
    }

    enum class eButtonState {
        Invisible,
        Deactive,
        Disabled,
        Enabled,
    }

    private fun refreshShowersPlant() {
        this.whePlantType.value = eVelisPlantType.Showers

        this.holidayState.value = eButtonState.Invisible
        this.boostState.value = eButtonState.Invisible
        this.powerState.value = eButtonState.Invisible
        this.iMemoryState.value = eButtonState.Invisible
        this.autoPowerOffState.value = eButtonState.Invisible
        this.autoPowerOffTime.value = null
        val gatewayId = this.currentPlant?.gatewayId ?: ""
        val plantData = this.database.whePlantDataRealm.get(gatewayId)

        // Runs before the on/off check, so its updates to remote control, opt status and demand
        // response state happen even when the plant is off.
        val hasRemoteControl = checkRemoteControl(false)
        // Missing plant data counts as off.
        this.isOn.value = if (plantData?.on == true) true else false

        val currentWhePlanSet = this.database.wheTimeProgRealm.getOrDefault(this.appState.currentGatewayId)
        var totalShowersInProgram = 0
        var scheduledShowersTime = DateHelper.getNow()
        var timeOfDay = DateHelper.timeOfDay(DateHelper.getNow())
        val today = DateHelper.date(DateHelper.getNow())
        // Scans today and the next six days; in each day only the first entry later than the
        // current time of day is taken, and the outer loop goes on, so a match on a later day
        // replaces an earlier one.
        for (i in 0..6) {
            val currentDay = DateHelper.addDays(today, i)
            val currentWeekDay = DateHelper.getDayOfWeek(currentDay.dayOfWeek)
            val dayPlan = currentWhePlanSet.weeklyPlan?.mDictionary?.get(currentWeekDay)?.internalList ?: emptyList()
            for (showers in dayPlan) {
                val showersTimeOfDay = showers.timeOfDay ?: TimeSpan.zero
                if (showersTimeOfDay <= timeOfDay)
                    continue
                totalShowersInProgram = showers.quantity
                scheduledShowersTime = DateHelper.addTicks(DateHelper.addDays(today, i + 1), showers.timeOfDay?.ticks
                    ?: 0L)
                break
            }
        }
        this.showers.value = ShowersInfo().also {
            it.ready = plantData?.availableShowers ?: 0
            it.inPreparation = plantData?.maxAvailableShowers ?: 0
            it.max = plantData?.maxRequestableShowers ?: 0
            it.scheduledShowersCount = totalShowersInProgram
            it.scheduledShowersTime = scheduledShowersTime
        }
        // When off, the mode buttons are hidden and the method ends before any market, knob or
        // heat request state is touched.
        if (this.isOn.value!! == false) {
            this.ecoState.value = eButtonState.Invisible
            this.manualState.value = eButtonState.Invisible
            this.progState.value = eButtonState.Invisible
            this.nightState.value = eButtonState.Invisible
            this.temperatureWater.value = plantData?.waterTemperature?.toInt() ?: 0
            this.showInfoLabels.value = InfoLabelsVisibility(true, false)
            this.isAntilegionellaOn.value = false
            return
        }

        var wheMarket = eWheMarketDto.Undefined
        try {
            val currentWhePlantSetting = this.database.whePlantSettingRealm.get(this.appState.currentGatewayId)
            // valueOf throws for a name that is not an eWheMarketDto constant; the catch below
            // leaves wheMarket as Undefined.
            wheMarket = if (currentWhePlantSetting == null) eWheMarketDto.Undefined else eWheMarketDto.valueOf("${currentWhePlantSetting.value}")
        } catch (ex: Exception) {
            ex.printStackTrace()
            LoggerUtils.error("HomeWheViewModel", "Exception generated in refreshShowersPlant ${Unit}")
        }

        // Boost is enabled only for the MktRu market; otherwise it keeps the Invisible state set
        // at the top.
        this.boostState.value = if (wheMarket == eWheMarketDto.MktRu) eButtonState.Enabled else this.boostState.value
        this.showInfoLabels.value = InfoLabelsVisibility(true, true)
        this.knobHandlerEnabled.value = true
        this.ecoState.value = btnEnabled(plantData?.ecoActive ?: false)
        // whePlantType was set to Showers at the top of this method, so here this reduces to the
        // mode being Manual.
        this.manualState.value = btnEnabled(((plantData != null && plantData.ecoActive == false)
                || whePlantType.value == eVelisPlantType.Showers)
                && plantData?.mode == eVelisPlantMode.Manual)
        this.progState.value = plantData?.let { getShowersPlantProgState(hasRemoteControl, it) } ?: eButtonState.Invisible
        this.remainingTime.value = plantData?.remainingTime ?: TimeSpan.zero
        // Same reduction as for manualState: enabled only when the mode is Night.
        this.nightState.value = btnEnabled(((plantData != null && plantData.ecoActive == false)
                || whePlantType.value == eVelisPlantType.Showers)
                && plantData?.mode == eVelisPlantMode.Night)
        this.showers.value = ShowersInfo().also {
            it.ready = plantData?.availableShowers ?: 0
            it.inPreparation = plantData?.maxRequestableShowers ?: 0
            it.max = plantData?.maxRequestableShowers ?: 0
        }
        // -1 marks that no plant data was found.
        this.showersSetPoint.value = plantData?.requestedShowers ?: -1
        this.temperatureWater.value = plantData?.waterTemperature?.toInt() ?: -1
        this.heatRequest.value = plantData?.state != eVelisPlantState.Idle

        // temperatureReachedIn is cleared only when the plant is in Night mode, isNight() is false
        // and no shower is ready.
        if (plantData?.mode != eVelisPlantMode.Night || isNight() || showers.value?.ready != 0) {
            when {
                !this.heatRequest.value!! -> {
                    this.temperatureReachedIn.value = null
                }
                // Checked before the null case so that the sentinel value maps to -1, not to a
                // minute count.
                plantData?.remainingTime == WhePlantData.undefinedRemainingTime -> {
                    // This plant doesn't support showing remaining time
                    this.temperatureReachedIn.value = -1
                }
                plantData?.remainingTime != null -> {
                    // Converts to whole minutes, e.g. 1 h 25 min gives 60 + 25 = 85; seconds are
                    // dropped.
                    this.temperatureReachedIn.value = (plantData.remainingTime?.hours?.times(60)
                        ?: 0) + (plantData.remainingTime?.minutes ?: 0)
                }
                else -> {
                    this.temperatureReachedIn.value = -1
                }
            }
        } else {
            this.temperatureReachedIn.value = null
        }

        if (this.isOn.value!! == false) {
            this.ecoState.value = eButtonState.Invisible
            this.manualState.value = eButtonState.Invisible
            this.progState.value = eButtonState.Invisible
            this.nightState.value = eButtonState.Invisible
            this.temperatureWater.value = plantData?.waterTemperature?.toInt() ?: 0
            this.showInfoLabels.value = InfoLabelsVisibility(false, false)
            this.isAntilegionellaOn.value = false

            this.showers.value = ShowersInfo().also {
                it.ready = plantData?.availableShowers ?: 0
                it.inPreparation = plantData?.maxRequestableShowers ?: 0
                it.max = plantData?.maxRequestableShowers ?: 0
                it.scheduledShowersCount = totalShowersInProgram
                it.scheduledShowersTime = scheduledShowersTime
            }

            this.showInfoLabels.value = InfoLabelsVisibility(true, false)
        } else {
            this.updateKnobValue(this.showersSetPoint.value!!.toDouble())
        }
    }

    /**
     * Returns true only for plants that are not DrV2 whose demand response matrix is enabled with
     * status Ok, NotSmartPlug or InReview.
     */
    private fun checkRemoteControl(skipDemandResponseCheck: Boolean): Boolean {
        val optInTo = this.database.whePlantPreferenceRealm.get(this.appState.currentGatewayId)

        // Pilot always disables remote control, Smart follows the argument, and DrV2 or SmartPlug
        // need both opt-ins but only when a stored preference exists; other kinds leave the value
        // unchanged.
        when (this.currentPlant?.demandResponseType) {
            eDemandResponseKind.Pilot -> this.remoteControlEnabled.value = false
            eDemandResponseKind.Smart -> this.remoteControlEnabled.value = skipDemandResponseCheck
            eDemandResponseKind.DrV2, eDemandResponseKind.SmartPlug -> if (optInTo != null) this.remoteControlEnabled.value = optInTo.optInFrActive && optInTo.optInThermovaultActive
            else -> { }
        }

        if (optInTo != null) {
            this.optStatus.value = if (this.currentPlant?.demandResponseType == eDemandResponseKind.SmartPlug
                    || this.currentPlant?.demandResponseType == eDemandResponseKind.DrV2)
                this.optStatus.value
            else eOptStatus.NotSmartPlug
        }

        val whePlantRemoteControl = this.database.wheRemoteControlRealm.get(this.appState.currentGatewayId)
        if (whePlantRemoteControl != null)
            this.remoteControlActive.value = whePlantRemoteControl.isActive

        // SmartPlug and DrV2 plants take the stored opt status; every other kind is marked
        // NotSmartPlug.
        if (optInTo != null) {
            this.optStatus.value = if (this.currentPlant?.demandResponseType == eDemandResponseKind.SmartPlug
                    || this.currentPlant?.demandResponseType == eDemandResponseKind.DrV2)
                optInTo.smartPlugOptStatus
            else eOptStatus.NotSmartPlug
        }

        if (whePlantRemoteControl != null)
            // Without a stored remote control record, the matrix keeps the value set on an earlier
            // call.
            this.matrixDemandResponse.value = Pair(whePlantRemoteControl.isEnabled, this.optStatus.value)

        // The first-access popup is decided once per preference: the flag is set and persisted, so
        // later calls skip this block.
        if (this.matrixDemandResponse.value != null && optInTo != null && (optInTo.demandResponseNextAccess == false)) {
            showFirstAccessDemandResponse.value = showFirstAccessPopupForDR(this.matrixDemandResponse.value)
            optInTo.demandResponseNextAccess = true
            this.database.whePlantPreferenceRealm.addOrUpdate(optInTo)
        }

        if (this.currentPlant?.demandResponseType != eDemandResponseKind.DrV2 && this.matrixDemandResponse.value != null)
            if (this.matrixDemandResponse.value!!.first)
                if (this.matrixDemandResponse.value!!.second == eOptStatus.Ok || this.matrixDemandResponse.value!!.second == eOptStatus.NotSmartPlug || this.matrixDemandResponse.value!!.second == eOptStatus.InReview)
                    return true

        return false
    }

    /**
     * True when the matrix is enabled and either the status is Ok on a DrV2 or SmartPlug plant, or
     * the plant is Pilot; the plant is read from the database by the current gateway id, not from
     * currentPlant.
     */
    private fun showFirstAccessPopupForDR(x: Pair<Boolean, eOptStatus?>?): Boolean {
        val whePlant = this.database.whePlantRealm.get(this.appState.currentGatewayId)
        return if (x?.first == true && x.second == eOptStatus.Ok && (whePlant?.demandResponseType == eDemandResponseKind.DrV2 || whePlant?.demandResponseType == eDemandResponseKind.SmartPlug)) {
            true
        } else x?.first == true && whePlant?.demandResponseType == eDemandResponseKind.Pilot
    }
}
