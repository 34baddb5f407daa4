/*
 * Backs a time-of-use plan screen: reload fetches whether the plan is enabled and then the tariff
 * seasons for the current gateway, and publishes the results through observable properties that
 * the view watches. Seasons arrive as a base64 payload decoded by the injected TOU service, and
 * can be re-encoded from the current seasons value. Toggling the plan goes through the postEnabled
 * command, which posts the request and, on success, copies the new state into the local plant
 * record. Two checks report whether the seasons leave days of the year uncovered, or whether any
 * season's weekday or weekend intervals fail to fill a whole day.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.models.PlanTou
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.eHemTouState
import com.mimerio.aristonnet.data.remote.dto.HemTouEnabledRequestDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ITimeOfUseProxy
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.infrastructures.ITouService
import com.mimerio.aristonnet.infrastructures.SeasonTou
import com.mimerio.aristonnet.presentation.interfaces.ILoadableViewModel

import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime

import org.koin.core.component.inject

class PlanTimeViewModel : VwModelBase(),
    ILoadableViewModel {


    override val isLoading: ObservableProperty<Boolean> = ObservableProperty(false)
    val plan = ObservableProperty(PlanTou())

    val seasons: ObservableProperty<List<SeasonTou>> = ObservableProperty(listOf())
    val selectedSeason = ObservableProperty(SeasonTou())
    val tariffsSucceeded = ObservableProperty(false)
    val planEnabled = ObservableProperty(false)

    /**
     * Always executable; each execution launches its own coroutine in viewModelScope, so repeated
     * executions can run several posts at once.
     */
    var postEnabled: IMvvmCommandT<HemTouEnabledRequestDto> = MvvmCommandT<HemTouEnabledRequestDto>(
        { true },
        { viewModelScope.launch { postEnabledPlanAsync(it) } })

    private val proxy: ITimeOfUseProxy by inject()
    private val settings: IAppSettings by inject()
    private val touService: ITouService by inject()

    val hemTouEnabled: Boolean
        get() {
            // Reads only the slp plant table; a gateway with no record there reads as false.
            return database.wheSlpPlantDataRealm.get(appState.currentGatewayId)?.hemTouEnabled ?: false
        }

    /**
     * Both steps catch their own exceptions, so the flag is lowered after the run; the enabled
     * check runs first, then the tariffs.
     */
    override suspend fun reload() {
        isLoading.value = true
        getEnabledPlan()
        getTariffs()
        isLoading.value = false
    }


    private suspend fun getEnabledPlan() {
        try {
            val result = proxy.getEnabled(appState.authToken, appState.currentGatewayId)
            // Enabled only when the call succeeded and the payload says enabled is true; a missing
            // payload counts as disabled.
            planEnabled.value = result.success && result.result?.enabled == true
        } catch (e: Exception) {
            planEnabled.value = false
        }
    }

    private suspend fun getTariffs() {
        try {
            // Cleared first so that the early return below leaves it false.
            tariffsSucceeded.value = false

            val result = proxy.getTariffs(appState.authToken, appState.currentGatewayId)
            if (result.success) {
                val base64Tou = result.result?.data ?: ""
                seasons.value = getListSeasonsFromBase64(base64Tou, settings.brand)
            } else {
                LoggerUtils.info("PlanTimeViewModel", "GetTariffs Not Success -> $result")
                //non TOU user
                if (!appState.isTouUser())
                    // Returns before the flag is set, so a non-TOU user with a failed call keeps
                    // tariffsSucceeded false, while a TOU user falls through to true with seasons
                    // unchanged.
                    return
            }
            tariffsSucceeded.value = true
        } catch (e: Exception) {
            LoggerUtils.error("PlanTimeViewModel", "GetTariffs Exception -> ${e.message}")
            tariffsSucceeded.value = false
        }
    }

    fun getListSeasonsFromBase64(base64: String, brand: eBrand): List<SeasonTou> {
        // A payload the service cannot decode gives an empty list, and the filtering below then
        // changes nothing.
        val result=touService.getTouObjectFromBase64(base64) ?: emptyList()
            // non TOU users keep only the intervals with a tariff below 2
            if(appState.isTouUser()==false){
                for(season in result){
                    // The filtered lists replace those on the same season objects, so the returned
                    // seasons are changed in place.
                    season.weekDays=season.weekDays.filter{ o->o.tariff<2.0}.toMutableList()
                    season.weekEnds=season.weekEnds.filter{ o->o.tariff<2.0}.toMutableList()
                }
            }
        return result
    }

    fun getBase64FromSeasons(): String {
        // Gives an empty string when the service yields null.
        return touService.getBase64FromTouObject(seasons.value) ?: ""
    }


    suspend fun postEnabledPlanAsync(request: HemTouEnabledRequestDto?) {
        try {
            // Returning here leaves the loading flag untouched, since it was not raised yet.
            if (request == null) return
            isLoading.value = true

            var result = proxy.postCheckPlan(appState.authToken, appState.currentGatewayId, request)
            // Local storage changes only on success; TOU users update the slp table and others the
            // med table, with the state set to Normal when enabling and DisabledConfigured when
            // disabling.
            if (result.success) {
                if (appState.isTouUser()) {
                    var item = database.wheSlpPlantDataRealm.get(appState.currentGatewayId)
                    item?.hemTouState=if(request.enabled) eHemTouState.Normal else eHemTouState.DisabledConfigured
                    item?.hemTouEnabled=request.enabled
                    database.wheSlpPlantDataRealm.addOrUpdate(item)
                } else {
                    var item = database.wheMedPlantDataRealm.get(appState.currentGatewayId)
                    item?.hemTouState=if(request.enabled) eHemTouState.Normal else eHemTouState.DisabledConfigured
                    item?.hemTouEnabled=request.enabled
                    database.wheMedPlantDataRealm.addOrUpdate(item)
                }
            }

        } catch (e: Exception) {
            LoggerUtils.error("PlanTimeViewModel", "Exception during switching plan state")
        }
        // Reached after success and after a caught exception, so the loading indicator clears in
        // both cases.
        isLoading.value = false

    }


     fun seasonsHaveEmptyIntervals(): Boolean {
        val now = DateHelper.getNow()
        val startYear = LocalDateTime(now.year, 1, 1,0,0,0,0)
       val end=DateHelper.addTicks(DateHelper.addYears(startYear,1),-1)
        // Spans January 1 to one tick before the next January 1, so the whole-day difference plus
        // one gives the length of the current year.
        val durationYear: Int =
            DateHelper.subtract(end, startYear).days + 1

        var totalDays = durationYear

        for (si in seasons.value) {
            // 1972 is a leap year, so every day of a season is a valid date
            val startDate = LocalDateTime(1972,si.startMonth?:1,si.startDay?:1,0,0,0,0)
            val endDate=LocalDateTime(1972,si.endMonth?:1,si.endDay?:1,0,0,0,0)
            // Inclusive count: a season that starts and ends on the same day gives a difference of
            // 0 days plus one, so 1.
            var siDurationYear=DateHelper.subtract(endDate, startDate).days+1
            // a season ending in the following year wraps over the 366 days of 1972
            if (endDate < startDate) siDurationYear += 366

            totalDays -=siDurationYear
        }
        // Only a positive remainder reports a gap; seasons that overlap or together exceed the
        // year push totalDays to zero or below and report none.
        if (totalDays > 0) return true
        return false
    }

    fun tariffsHaveEmptyIntervals(): Boolean {


        seasons.value.forEach {
            // A season missing either list counts as a gap at once, and the first failing season
            // ends the scan.
            if(it.weekDays.isEmpty() || it.weekEnds.isEmpty())
                return true

            // Each interval adds its end minus start plus one, so the end minute counts as
            // included: intervals 0–719 and 720–1439 give 719 + 719 + 2 = 1440.
            val durationweekdays: Double =(it.weekDays.size+it.weekDays.map{ o->o.endTotalMinutes-o.startTotalMinutes}.sum()).toDouble()
            val durationweekends: Double =(it.weekEnds.size+it.weekEnds.map{ o->o.endTotalMinutes-o.startTotalMinutes}.sum()).toDouble()

            // each day has to be covered by 1440 minutes
            if(durationweekdays!=1440.0 || durationweekends!=1440.0)
                return true

        }
        return false
    }

}
