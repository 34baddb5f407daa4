/*
 * Backs a time-of-use plan editor. It edits the season list held by a PlanTimeViewModel and
 * derives the enabled state of the upload and add-season buttons from that list. createListSeasons
 * seeds the editor, either with a deep copy of staticPlanTimeViewModel or with one fresh season,
 * and addSeason appends more seasons. addMissingWeekDaysOrWeekEnds takes one day type's intervals
 * for a season and appends tariff-2 filler intervals for uncovered minutes between 0 and 1439.
 * Every edit is written back through planTimeViewModel.seasons or
 * planTimeViewModel.selectedSeason, and those are what the button states are declared to depend
 * on.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.infrastructures.SeasonTou
import com.mimerio.aristonnet.infrastructures.WeekDayTou
import com.mimerio.aristonnet.presentation.interfaces.ITouTextProvider
import org.koin.core.component.inject

/**
 * staticPlanTimeViewModel may be null; in that case createListSeasons starts a new one-season plan
 * instead of copying an existing one.
 */
internal class NewPlanTimeOfUseViewModel(private val staticPlanTimeViewModel: PlanTimeViewModel?, private val planTimeViewModel: PlanTimeViewModel) : VwModelBase() {
    /**
     * Resolved lazily through Koin; only its season text is used, as the prefix of generated
     * season names such as "<season text> 2".
     */
    private val textProvider by inject<ITouTextProvider>()


    /**
     * handleBtnUploadState does not read this flag; it reaches the upload state only as a declared
     * dependency of btnUploadState.
     */
    val planIsDirty = ObservableProperty(false)

    /**
     * Starts disabled; its value comes from handleBtnUploadState, declared to depend on the season
     * list and planIsDirty.
     */
    val btnUploadState =
        ObservableProperty(eState.disabled) { handleBtnUploadState() }
        .dependsOn(planTimeViewModel.seasons, planIsDirty)
        .compute()
    val btnAddNewSeasonState = ObservableProperty<eState>(eState.disabled) { handleBtnAddNewSeasonState() }.dependsOn(planTimeViewModel.seasons).compute()

    enum class eState {
        disabled, enabled
    }

    /**
     * Enabled only if the list is non-empty and every season has a startDay, an endDay and at
     * least one weekday or weekend interval. For example, with two seasons where the second has no
     * endDay, the loop breaks on the second and returns disabled.
     */
    private fun handleBtnUploadState(): eState {
        if(planTimeViewModel.seasons.value.isEmpty()) return eState.disabled

        var result = eState.disabled
        for (s in planTimeViewModel.seasons.value) {
            if (s.startDay == null || s.endDay == null || (s.weekDays.isEmpty() && s.weekEnds.isEmpty())) {
                result =  eState.disabled
                break
            } else result =  eState.enabled
        }
        return result
    }

    private fun handleBtnAddNewSeasonState(): eState {
        // Disabled only when the list holds exactly three seasons.
        return if (planTimeViewModel.seasons.value.size == 3) eState.disabled else eState.enabled
    }
    /**
     * Both commands' canExecute lambdas always return true, so the commands themselves never
     * refuse to run; addSeason does not consult btnAddNewSeasonState.
     */
    val addSeason: IMvvmCommand = MvvmCommand({ true}, { addSeason() })
    val createListSeasons: IMvvmCommand = MvvmCommand({ true}, { createListSeasons() })

    /**
     * The new id is the current count plus one. For example, with two seasons the new one gets
     * seasonId 3 and the name "<season text> 3".
     */
    private fun addSeason() {
        val seasonNumber = planTimeViewModel.seasons.value.size + 1
        planTimeViewModel.selectedSeason.value = SeasonTou().apply { seasonId = seasonNumber; name = "${textProvider.season} $seasonNumber" }
        // selectedSeason is set first, so the object appended here is the same instance that is
        // now selected.
        planTimeViewModel.seasons.value = planTimeViewModel.seasons.value + planTimeViewModel.selectedSeason.value
    }

    /**
     * Treats intervals as inclusive minute ranges, adjacent when one ends at m and the next starts
     * at m+1. index must be a valid position in seasons. Fillers are appended after the given
     * intervals in intervalsList, not kept in sorted order.
     */
    fun addMissingWeekDaysOrWeekEnds(timeIntervals: List<WeekDayTou>, isWeekend: Boolean, index: Int) {
        // A shallow list copy: the SeasonTou at index is the same object as in seasons, so
        // assigning its weekDays or weekEnds changes it directly.
        val seasonsList = planTimeViewModel.seasons.value.toMutableList()
        val intervalsList = timeIntervals.toMutableList()
        val sortedTimeIntervals = timeIntervals.sortedBy { it.startTotalMinutes }
        var firstElement = true
        // Set only when the first interval starts after minute 0. It then holds the minute right
        // after that first interval, and the gap up to the second interval is filled only when the
        // walk reaches the last interval.
        var startOfLastInterval: Int? = null
        val lastDayMinutes = 23*60 + 59 // 23:59 in minutes
        // fills the gaps between the sorted intervals with intervals at tariff 2
        sortedTimeIntervals.forEach { timeInterval ->
            if(timeInterval.startTotalMinutes.toInt() == 0 && timeInterval.endTotalMinutes.toInt() == lastDayMinutes)
                // return inside the inline forEach leaves the whole method, not just this
                // iteration.
                return // the interval already covers the whole day
            val weekDays = sortedTimeIntervals
            val currentIndex = weekDays.indexOf(timeInterval)

            if(currentIndex < weekDays.size-1) {
                val nextTimeInterval = weekDays[currentIndex + 1]
                // For example, 0–719 followed by 720–1439 already covers the day.
                if (timeInterval.startTotalMinutes.toInt() == 0 && nextTimeInterval.endTotalMinutes.toInt() == lastDayMinutes && timeInterval.endTotalMinutes.toInt()+1 == nextTimeInterval.startTotalMinutes.toInt())
                    return // early exit from the entire algorithm they are already filled, so you don't need to check them again
            }
            // For example, a single interval 360–719 gets 0–359 here and then 720–1439 below. With
            // more than one interval, only the leading gap is added in this branch.
            if (firstElement && timeInterval.startTotalMinutes.toInt() != 0) {
                val missingFirstInterval =
                    WeekDayTou().apply {
                        startTotalMinutes = 0.0
                        endTotalMinutes = timeInterval.startTotalMinutes - 1
                        tariff = 2.0
                    }
                startOfLastInterval = (timeInterval.endTotalMinutes + 1).toInt()
                intervalsList.add(missingFirstInterval)
                if(!isWeekend) seasonsList[index].weekDays = intervalsList else seasonsList[index].weekEnds = intervalsList
                planTimeViewModel.seasons.value = seasonsList
                if(weekDays.size == 1 && startOfLastInterval!! < lastDayMinutes){
                    val missingLastInterval =
                        WeekDayTou().apply {
                            startTotalMinutes = startOfLastInterval!!.toDouble()
                            endTotalMinutes = lastDayMinutes.toDouble()
                            tariff = 2.0
                        }
                    intervalsList.add(missingLastInterval)
                    if(!isWeekend) seasonsList[index].weekDays = intervalsList else seasonsList[index].weekEnds = intervalsList
                    planTimeViewModel.seasons.value = seasonsList
                }
            } else {
                // Covers a middle interval, or a first interval that starts at 0. If the next
                // interval is adjacent, nothing is added here and the walk goes on to the next
                // interval. For example, 300–599 and 600–899 add nothing here. Otherwise the
                // gap between the two is filled: 300–599 and 700–899 add 600–699.
                if (currentIndex < weekDays.size - 1) {
                    val missingInterval = WeekDayTou()
                    val nextTimeInterval = weekDays[currentIndex + 1]
                    // The minute values are Doubles, so adjacency is compared after truncating to
                    // whole minutes.
                    val isConnectedWithNext = nextTimeInterval.startTotalMinutes.toInt() == (timeInterval.endTotalMinutes + 1).toInt()
                    val missingStartMinutes = ((if(isConnectedWithNext) nextTimeInterval.endTotalMinutes else timeInterval.endTotalMinutes) + 1).toInt()
                    val missingEndMinutes = if(isConnectedWithNext) lastDayMinutes else (nextTimeInterval.startTotalMinutes - 1).toInt()
                    missingInterval.apply {
                        startTotalMinutes = missingStartMinutes.toDouble()
                        endTotalMinutes =  missingEndMinutes.toDouble()
                        tariff = 2.0
                    }
                    // In the adjacent case the computed interval is discarded, but the season is
                    // still written back and republished.
                    if(!isConnectedWithNext) intervalsList.add(missingInterval)
                    if(!isWeekend) seasonsList[index].weekDays = intervalsList else seasonsList[index].weekEnds = intervalsList
                    planTimeViewModel.seasons.value = seasonsList
                } else {
                    // startOfLastInterval is non-null here only if the first interval took the
                    // branch above. In that case this is a later iteration, so the list has at
                    // least two entries and weekDays[1] exists.
                    startOfLastInterval?.let { theStartOfLastInterval ->
                        val startOfMissingStartTime = weekDays[1].startTotalMinutes.toInt()
                        // True when the first and second intervals are adjacent. In that case the
                        // gap after the first interval does not exist, and only the tail after the
                        // current interval is missing.
                        val isMissingStartTimeBetweenThisAndLastInterval = theStartOfLastInterval == startOfMissingStartTime
                        val endOfMissingStartTime = if (isMissingStartTimeBetweenThisAndLastInterval) (timeInterval.endTotalMinutes + 1).toInt() else theStartOfLastInterval
                        val startOfLastBufferedInterval = if(isMissingStartTimeBetweenThisAndLastInterval) lastDayMinutes else (weekDays[1].startTotalMinutes - 1).toInt()
                        // For example, 60–299 and 400–599: 300 differs from 400, so this adds
                        // 300–399 and then falls through to add 600–1439. With 60–299 and 300–599
                        // it adds 600–1439 and returns.
                        if(endOfMissingStartTime < lastDayMinutes){
                            val missingEndingInterval =
                                WeekDayTou().apply {
                                    startTotalMinutes = endOfMissingStartTime.toDouble()
                                    endTotalMinutes = startOfLastBufferedInterval.toDouble()
                                    tariff = 2.0
                                }
                            intervalsList.add(missingEndingInterval)
                            if(!isWeekend) seasonsList[index].weekDays = intervalsList else seasonsList[index].weekEnds = intervalsList
                            planTimeViewModel.seasons.value = seasonsList
                            // Returning here prevents the tail from being added a second time by
                            // the block below.
                            if (isMissingStartTimeBetweenThisAndLastInterval) return
                        }
                    }
                    // For example, a last interval ending at 899 gets 900–1439. Nothing is added
                    // if it already ends at 1439.
                    if(timeInterval.endTotalMinutes.toInt() < lastDayMinutes) {
                        val lastFinalInterval =
                            WeekDayTou().apply {
                                startTotalMinutes = (timeInterval.endTotalMinutes + 1)
                                endTotalMinutes = lastDayMinutes.toDouble()
                                tariff = 2.0
                            }
                        intervalsList.add(lastFinalInterval)
                        if(!isWeekend) seasonsList[index].weekDays = intervalsList else seasonsList[index].weekEnds = intervalsList
                        planTimeViewModel.seasons.value = seasonsList
                    }
                }
            }
            firstElement = false
        }
    }

    /**
     * With a static model, it deep-copies the static seasons and the static selected season into
     * new SeasonTou and WeekDayTou objects. Edits made here therefore never reach
     * staticPlanTimeViewModel.
     */
    private fun createListSeasons() {
        if(staticPlanTimeViewModel != null) {
            val planTimeVwModelCopy = ArrayList<SeasonTou>()
            staticPlanTimeViewModel.seasons.value.forEach { seasonTou->
                val seasonTouCopy = SeasonTou()
                val weekDaysCopy = ArrayList<WeekDayTou>()
                val weekEndsCopy = ArrayList<WeekDayTou>()
                seasonTouCopy.apply {
                    seasonId = seasonTou.seasonId
                    name = seasonTou.name
                    startDay = seasonTou.startDay
                    startMonth = seasonTou.startMonth
                    endDay = seasonTou.endDay
                    endMonth = seasonTou.endMonth
                }
                seasonTou.weekDays.forEach { weekDay ->
                    val week = WeekDayTou()
                    week.apply {
                        startTime =  weekDay.startTime
                        endTime =  weekDay.endTime
                        tariff =   weekDay.tariff
                        startTotalMinutes = weekDay.startTotalMinutes
                        endTotalMinutes =   weekDay.endTotalMinutes
                        // weekEndTimeInterval is set from the list the entry is copied from, not
                        // taken from the source object.
                        weekEndTimeInterval =   false
                    }
                    weekDaysCopy.add(week)
                }

                seasonTou.weekEnds.forEach { weekEnd ->
                    val week = WeekDayTou()
                    week.apply {
                        startTime =  weekEnd.startTime
                        endTime =  weekEnd.endTime
                        tariff =   weekEnd.tariff
                        startTotalMinutes =  weekEnd.startTotalMinutes
                        endTotalMinutes =   weekEnd.endTotalMinutes
                        weekEndTimeInterval = true
                    }
                    weekEndsCopy.add(week)
                }
                seasonTouCopy.weekDays = weekDaysCopy
                seasonTouCopy.weekEnds = weekEndsCopy
                planTimeVwModelCopy.add(seasonTouCopy)
            }
            // Replaces the edited season list with the freshly built copies.
            planTimeViewModel.seasons.value = planTimeVwModelCopy

            // The selected season is copied on its own, so it is a different instance from its
            // counterpart just placed in seasons.
            val seasonTouItemCopy = SeasonTou()
            val weekDaysCopy = ArrayList<WeekDayTou>()
            val weekEndsCopy = ArrayList<WeekDayTou>()
            seasonTouItemCopy.apply {
                seasonId = staticPlanTimeViewModel.selectedSeason.value.seasonId
                name = staticPlanTimeViewModel.selectedSeason.value.name
                startDay = staticPlanTimeViewModel.selectedSeason.value.startDay
                startMonth = staticPlanTimeViewModel.selectedSeason.value.startMonth
                endDay = staticPlanTimeViewModel.selectedSeason.value.endDay
                endMonth = staticPlanTimeViewModel.selectedSeason.value.endMonth
            }

            staticPlanTimeViewModel.selectedSeason.value.weekDays.forEach { tou ->
                val weekCopy = WeekDayTou()
                weekCopy.apply {
                    startTime = tou.startTime
                    endTime = tou.endTime
                    tariff = tou.tariff
                    startTotalMinutes = tou.startTotalMinutes
                    endTotalMinutes = tou.endTotalMinutes
                    weekEndTimeInterval = false
                }
                weekDaysCopy.add(weekCopy)
            }

            staticPlanTimeViewModel.selectedSeason.value.weekEnds.forEach { weekend ->
                val weekEndCopy = WeekDayTou()
                weekEndCopy.apply {
                    startTime = weekend.startTime
                    endTime = weekend.endTime
                    tariff = weekend.tariff
                    startTotalMinutes = weekend.startTotalMinutes
                    endTotalMinutes = weekend.endTotalMinutes
                    weekEndTimeInterval = true
                }
                weekEndsCopy.add(weekEndCopy)
            }

            seasonTouItemCopy.apply {
                weekDays = weekDaysCopy
                weekEnds = weekEndsCopy
            }
            planTimeViewModel.selectedSeason.value = seasonTouItemCopy
        } else{
            // The id is the current count plus one, but the list is then replaced by this single
            // season. From an empty list this gives seasonId 1.
            val seasonNumber = planTimeViewModel.seasons.value.size + 1
            planTimeViewModel.selectedSeason.value = SeasonTou().apply { seasonId = seasonNumber; name = "${textProvider.season} $seasonNumber" }
            planTimeViewModel.seasons.value = listOf(planTimeViewModel.selectedSeason.value)
        }
    }
}
