/*
 * Shows one season's time-of-use intervals in two groups, weekdays and weekends. Each group has a
 * list and a horizontal bar whose coloured segments are placed in proportion to a 24-hour day. The
 * season comes from the host activity through ISeasonsHandler, and the enabled flag comes first
 * from the arguments and then from the handler's stateUi flow; that flag decides whether the bars
 * and arrows react to clicks. The add buttons and list items open AddOrEditTimeIntervalActivity
 * under a request code from ActivityResultHandlerRegistry. The result callback adds, edits or
 * removes an interval, hands the season back to the handler, re-reads the selected season and
 * rebuilds both groups.
 */
package com.mimerio.aristonnet.android.ui.time_of_use.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.mimerio.aristonnet.android.databinding.TimeOfUseItemRowBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandler
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandlerRegistry
import com.mimerio.aristonnet.android.infrastracture.ISeasonsHandler
import com.mimerio.aristonnet.android.infrastracture.TimeSlotItemAdapter
import com.mimerio.aristonnet.android.ui.fragment.FragmentBaseWithState
import com.mimerio.aristonnet.android.ui.time_of_use.AddOrEditTimeIntervalActivity
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.infrastructures.SeasonTou
import com.mimerio.aristonnet.infrastructures.WeekDayTou

import kotlin.math.floor

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The container field is lateinit and is assigned only in newInstance, so the expand and collapse
 * clicks need an instance created there.
 */
class TimeOfUseItemRowFragment :
    FragmentBaseWithState<TimeOfUseItemRowFragment.MyState>(MyState::class) {

    /**
     * Keys under which newInstance stores the two flags in the arguments Bundle; onCreateView
     * reads them back.
     */
    object IntentKeys {
        const val isEdit: String = "isEdit"
        const val isEnabled: String = "isEnabled"
    }

    companion object {
        /**
         * Besides the two argument flags, keeps a direct reference to the parent SeasonFragment,
         * which carries out the expand and collapse requests.
         */
        fun newInstance(fragment: SeasonFragment, isEdit: Boolean,
                        isEnabled: Boolean): TimeOfUseItemRowFragment {
            val frag = TimeOfUseItemRowFragment()
            frag.arguments = Bundle()
            frag.arguments?.putBoolean(IntentKeys.isEdit, isEdit)
            frag.arguments?.putBoolean(IntentKeys.isEnabled, isEnabled)
            frag.container = fragment
            return frag
        }
    }

    private lateinit var binding: TimeOfUseItemRowBinding
    /**
     * Read from the arguments in onCreateView, false when the key is absent; in edit mode the add
     * buttons open the editor, otherwise they are hidden.
     */
    private var isEdit: Boolean = false
    private lateinit var adapterWeekDays: TimeSlotItemAdapter
    private lateinit var adapterWeekEnds: TimeSlotItemAdapter
    /**
     * Local view of the handler's selected season; it is reassigned from getSelectedSeason after
     * every add, edit or removal.
     */
    private lateinit var season: SeasonTou
    private lateinit var seasonHandler: ISeasonsHandler
    /**
     * Set by the add buttons just before the editor opens. addNewTimeInterval reads it to choose
     * the target list, because the weekend flag in the result is used only for edits.
     */
    private var isWeekendInterval: Boolean = false
    private lateinit var container: SeasonFragment
    /**
     * Its value is set from the arguments and from seasonHandler.stateUi; its sharedFlow drives
     * the click wiring in onViewCreated.
     */
    var isEnabled = ObservableProperty(false)

    internal val lytTimeWeekDaysProgBar: LinearLayout
        get() = binding.lytTimeWeekDaysProgBar

    internal val lytTimeWeekEndsProgBar: LinearLayout
        get() = binding.lytTimeWeekEndsProgBar

    private val recyclerWeekDays: androidx.recyclerview.widget.RecyclerView
        get() = binding.recyclerWeekDays

    private val recyclerWeekEnds: androidx.recyclerview.widget.RecyclerView
        get() = binding.recyclerWeekEnds

    internal val imgOpenCloseWeekDays: AppCompatImageView
        get() = binding.imgOpenCloseWeekDays

    internal val imgOpenCloseWeekEnds: AppCompatImageView
        get() = binding.imgOpenCloseWeekEnds

    private val containerTimeWeekDaysSubProg: ConstraintLayout
        get() = binding.containerTimeProgWeekDaysSubItemRow

    private val containerTimeWeekEndsSubProg: ConstraintLayout
        get() = binding.containerTimeProgWeekEndsSubItemRow


    private val btnAddWeekDay: AppCompatButton
        get() = binding.btnAddWeekDay

    private val btnAddWeekEnd: AppCompatButton
        get() = binding.btnAddWeekEnd

    /**
     * Cap on intervals per group: the first value applies when appState.isTouUser() is true, the
     * second otherwise, as compared in handleTimeIntervalStatus.
     */
    val SLP_MAX_NUMBER_TIME_INTERVAL = 5
    val MED_MAX_NUMBER_TIME_INTERVAL = 2


    /**
     * The expanded state is stored only in the sub-container's visibility. Setting true shows the
     * container and turns the arrow 180 degrees; false hides it with View.GONE and resets the
     * arrow. Using it before binding is inflated fails, because binding is lateinit.
     */
    var isExpandedWeekDays: Boolean
        get() = containerTimeWeekDaysSubProg.visibility == View.VISIBLE
        set(value) {
            containerTimeWeekDaysSubProg.visibility = if (value) View.VISIBLE else View.GONE
            imgOpenCloseWeekDays.rotation = if (value) 180f else 0f
        }

    var isExpandedWeekEnds: Boolean
        get() = containerTimeWeekEndsSubProg.visibility == View.VISIBLE
        set(value) {
            containerTimeWeekEndsSubProg.visibility = if (value) View.VISIBLE else View.GONE
            imgOpenCloseWeekEnds.rotation = if (value) 180f else 0f
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = TimeOfUseItemRowBinding.inflate(inflater, container, false)
        isEdit = arguments?.getBoolean(IntentKeys.isEdit) ?: false
        // The host activity must implement ISeasonsHandler, or this cast throws
        // ClassCastException.
        seasonHandler = requireActivity() as ISeasonsHandler
        season = seasonHandler.getSelectedSeason()
        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed. The
        // argument value assigned next is only the starting state; values that stateUi delivers
        // afterwards replace it.
        viewLifecycleOwner.lifecycleScope.launch { seasonHandler.stateUi.sharedFlow.collectLatest { isEnabled.value = it } }
        isEnabled.value = arguments?.getBoolean(IntentKeys.isEnabled) ?: false
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the flag is true, the arrow icons and the progress bars both toggle their group.
        // When false, their listeners are cleared and the views are disabled, so nothing can
        // expand.
        viewLifecycleOwner.lifecycleScope.launch {
            isEnabled.sharedFlow.collectLatest {
                if (it) {
                    imgOpenCloseWeekDays.setOnClickListener(null)
                    imgOpenCloseWeekDays.setOnClickListener { btnOpenCloseWeekDaysClick() }
                    imgOpenCloseWeekEnds.setOnClickListener(null)
                    imgOpenCloseWeekEnds.setOnClickListener { btnOpenCloseWeekEndsClick() }
                    lytTimeWeekDaysProgBar.setOnClickListener(null)
                    lytTimeWeekDaysProgBar.setOnClickListener { btnOpenCloseWeekDaysClick() }
                    lytTimeWeekEndsProgBar.setOnClickListener(null)
                    lytTimeWeekEndsProgBar.setOnClickListener { btnOpenCloseWeekEndsClick() }

                    imgOpenCloseWeekDays.isEnabled = true
                    imgOpenCloseWeekEnds.isEnabled = true

                    lytTimeWeekDaysProgBar.isEnabled = true
                    lytTimeWeekEndsProgBar.isEnabled = true
                } else {
                    imgOpenCloseWeekDays.setOnClickListener(null)
                    imgOpenCloseWeekEnds.setOnClickListener(null)
                    lytTimeWeekDaysProgBar.setOnClickListener(null)
                    lytTimeWeekEndsProgBar.setOnClickListener(null)

                    imgOpenCloseWeekDays.isEnabled = false
                    imgOpenCloseWeekEnds.isEnabled = false

                    lytTimeWeekDaysProgBar.isEnabled = false
                    lytTimeWeekEndsProgBar.isEnabled = false

                }
            }
        }
        // drawDayProg must run before any call to handleTimeIntervalStatus, because it creates the
        // two lateinit adapters that the method reads.
        drawEditableOrNotPage()
        drawDayProg()
    }

    /**
     * In view-only mode the add buttons are set to gone. handleTimeIntervalStatus still changes
     * their enabled state and alpha, but they stay invisible.
     */
    private fun drawEditableOrNotPage() {
        if (isEdit) {
            btnAddWeekDay.setOnClickListener(null)
            btnAddWeekDay.setOnClickListener { btnAddWeekDayClick() }
            btnAddWeekEnd.setOnClickListener(null)
            btnAddWeekEnd.setOnClickListener { btnAddWeekEndClick() }
        } else {
            btnAddWeekDay.visibleOrGone(false)
            btnAddWeekEnd.visibleOrGone(false)
        }
    }

    /**
     * Toggling is left to the parent SeasonFragment and happens only when the group has at least
     * one interval, so an empty group is never expanded from here.
     */
    internal fun btnOpenCloseWeekDaysClick() {
        if (season.weekDays.any()) container.closeOrOpenWeekDays()
    }

    internal fun btnOpenCloseWeekEndsClick() {
        if (season.weekEnds.any()) container.closeOrOpenWeekEnds()
    }

    /**
     * Each click registers a new handler and gets a new request code, so the editor's result is
     * routed back to onActivityResult.
     */
    private fun btnAddWeekDayClick() {
        isWeekendInterval = false
        val requestCode = ActivityResultHandlerRegistry.register(
            ActivityResultHandler(this::onActivityResult, null)
        )
        AddOrEditTimeIntervalActivity.startMe(requireActivity(), this, requestCode)
    }

    private fun btnAddWeekEndClick() {
        isWeekendInterval = true
        val requestCode = ActivityResultHandlerRegistry.register(
            ActivityResultHandler(this::onActivityResult, null)
        )
        AddOrEditTimeIntervalActivity.startMe(requireActivity(), this, requestCode)
    }

    /**
     * Rebuilds both groups from the current season: it clears the bars, creates new adapters and
     * layout managers, draws the segments and refreshes the add buttons. Every change is shown by
     * running this full rebuild.
     */
    private fun drawDayProg() {
        // drawTimeIntervalProg only appends views, so without this clearing the new segments would
        // be added after those from the previous draw.
        if (lytTimeWeekDaysProgBar.childCount > 0) {
            lytTimeWeekDaysProgBar.removeAllViews()
        }
        if (lytTimeWeekEndsProgBar.childCount > 0) {
            lytTimeWeekEndsProgBar.removeAllViews()
        }

        // setup up recyclerview and ITS adapter
        val weekDays = season.weekDays
        adapterWeekDays = TimeSlotItemAdapter()
        adapterWeekDays.update(weekDays, isEdit)
        // Both adapters share itemClick; the clicked WeekDayTou carries its own weekend flag,
        // which the editor receives.
        adapterWeekDays.itemClick = null
        adapterWeekDays.itemClick = this::itemClick
        recyclerWeekDays.adapter = adapterWeekDays
        recyclerWeekDays.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
            activity,
            LinearLayout.VERTICAL,
            false
        )
        // draw week day progbars
        if (weekDays.any()) {
            drawTimeIntervalProg(weekDays, lytTimeWeekDaysProgBar)
        }

        // setup up recyclerview and ITS adapter
        val weekEnds = season.weekEnds
        adapterWeekEnds = TimeSlotItemAdapter()
        adapterWeekEnds.update(weekEnds, isEdit)
        adapterWeekEnds.itemClick = null
        adapterWeekEnds.itemClick = this::itemClick
        recyclerWeekEnds.adapter = adapterWeekEnds
        recyclerWeekEnds.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
            activity,
            LinearLayout.VERTICAL,
            false
        )
        // draw week end progbars
        if (weekEnds.any()) {
            drawTimeIntervalProg(weekEnds, lytTimeWeekEndsProgBar)
        }

        handleTimeIntervalStatus()
    }

    /**
     * Sorts the intervals by start minute and lays them out left to right as views. Widths are
     * fractions of 1440 minutes times the bar width, and the work is posted so the width is read
     * after layout. Example: on a 720 px bar, a first interval from minute 360 to 720 gets 180 px
     * of blank space, a 2 dp separator, an orange bar of 180 px minus 2 dp, and a trailing
     * separator.
     */
    private fun drawTimeIntervalProg(weekDays: List<WeekDayTou>, timeBar: LinearLayout) {
        val weekDayTimeIntervals = weekDays.sortedBy { it.startTotalMinutes }
        timeBar.post {
            val totalTimeInMinutes = 24 * 60
            val timeBarWidth = timeBar.getWidth()
            // Holds the end minute of the previous interval. Before the first bar it is 0.0, so
            // the first gap is measured from midnight.
            var startTimePerHour: Double = 0.0
            var isFirstBar = true

            weekDayTimeIntervals.forEach { weekDay ->
                val startTime = weekDay.startTotalMinutes

                val endTime = weekDay.endTotalMinutes

                // Blank space before the bar
                if (!isFirstBar) {
                    // Not the first bar, add blank space only
                    val blankSpaceBefore = (timeBarWidth * ((startTime - startTimePerHour) / totalTimeInMinutes)).toInt()

                    // Create a blank space View for the region between previous end and current start
                    val blankViewBefore = FrameLayout(requireContext()).apply {
                        setBackgroundColor(requireContext().getColor(android.R.color.transparent))
                    }
                    timeBar.addView(blankViewBefore, LinearLayout.LayoutParams(blankSpaceBefore, LinearLayout.LayoutParams.MATCH_PARENT))
                } else {
                    // First bar, check if it doesn't start at 00:00
                    if (weekDay.startTotalMinutes != 0.0) {
                        val blankSpaceBefore = (startTime / totalTimeInMinutes * timeBarWidth).toInt()

                        // Create a blank space View for the first bar if it starts after 00:00
                        val blankViewBefore = FrameLayout(requireContext()).apply {
                            setBackgroundColor(requireContext().getColor(android.R.color.transparent))
                        }
                        timeBar.addView(blankViewBefore, LinearLayout.LayoutParams(blankSpaceBefore, LinearLayout.LayoutParams.MATCH_PARENT))
                    }
                }

                // Add separator before each bar, unless it starts one minute after the previous end
                if (floor(startTimePerHour) != (startTime - 1).toDouble()) {
                    val separatorView = FrameLayout(requireContext()).apply {
                        setBackgroundColor(requireContext().getColor(android.R.color.white))
                    }
                    timeBar.addView(separatorView, LinearLayout.LayoutParams(dpToPx(2), LinearLayout.LayoutParams.MATCH_PARENT)) // Fixed separator width in dp
                }

                // Main time interval bar
                val barWidth = ((endTime - startTime) / totalTimeInMinutes * timeBarWidth).toInt() - dpToPx(2) // Adjust for separator

                val timeIntervalBar = FrameLayout(requireContext()).apply {
                    setBackgroundColor(Color.parseColor("#FC6A3C"))
                }
                timeBar.addView(timeIntervalBar, LinearLayout.LayoutParams(barWidth, LinearLayout.LayoutParams.MATCH_PARENT))

                // Add separator after bar
                val separatorView = FrameLayout(requireContext()).apply {
                    setBackgroundColor(requireContext().getColor(android.R.color.white))
                }
                timeBar.addView(separatorView, LinearLayout.LayoutParams(dpToPx(2), LinearLayout.LayoutParams.MATCH_PARENT)) // Fixed separator width in dp

                // Saved so the next iteration can size its gap and run the separator test.
                startTimePerHour = weekDay.endTotalMinutes
                isFirstBar = false // After the first bar, isFirstBar is false
            }
        }
    }

    // Utility function to convert dp to pixels
    private fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        return (dp * density).toInt()
    }


    /**
     * Opens the editor prefilled with the interval's times and tariff, and also passes the list
     * position and the weekend flag. The result reads these same position and weekend keys to find
     * the entry to change or delete.
     */
    internal fun itemClick(weekDay: WeekDayTou, position: Int) {
        val requestCode = ActivityResultHandlerRegistry.register(
            ActivityResultHandler(this::onActivityResult, null)
        )
        AddOrEditTimeIntervalActivity.startMe(
            requireActivity(),
            this,
            requestCode,
            position,
            weekDay.startTime,
            weekDay.endTime,
            weekDay.tariff,
            weekDay.isWeekEndTimeInterval,
        )
    }

    /**
     * On RESULT_OK, missing extras default to 0, -1 or false, and isEditTimeInterval chooses
     * between add and edit; this local isEdit hides the field of the same name. On
     * RESULT_CANCELED, only a result that carries a position is treated as a deletion. Any other
     * result code does nothing.
     */
    private fun onActivityResult(resultCode: Int?, data: Intent?, activity: Activity?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                val fromHour = data?.extras?.getLong("fromHour", 0L) ?: 0L
                val toHour = data?.extras?.getLong("toHour", 0L) ?: 0L
                val tariff = data?.extras?.getDouble("tariff", 0.0) ?: 0.0
                val timeIntervalPositionInList =
                    data?.extras?.getInt("timeIntervalPositionInList", -1) ?: -1
                val isEdit = data?.extras?.getBoolean("isEditTimeInterval", false) ?: false
                val isWeekendTimeInterval = data?.extras?.getBoolean("isWeekendTimeInterval", false)
                    ?: false

                when (isEdit) {
                    false -> addNewTimeInterval(fromHour, toHour, tariff)
                    true -> editExistingTimeInterval(
                        fromHour,
                        toHour,
                        tariff,
                        timeIntervalPositionInList,
                        isWeekendTimeInterval
                    )
                }
                handleTimeIntervalStatus()
            }

            Activity.RESULT_CANCELED -> {
                // A cancel without a position is an ordinary back-out and leaves the season
                // unchanged.
                if (data != null && data.hasExtra("timeIntervalPositionInList")) {
                    val timeIntervalPositionInList =
                        data.extras?.getInt("timeIntervalPositionInList", -1)
                            ?: -1
                    val isWeekendTimeInterval =
                        data.extras?.getBoolean("isWeekendTimeInterval", false) ?: false
                    removeExistingTimeInterval(
                        timeIntervalPositionInList,
                        isWeekendTimeInterval
                    )
                    handleTimeIntervalStatus()
                }
            }
        }
    }

    /**
     * Builds a new interval from the returned hours and the weekend flag saved by the add button.
     * It merges the interval into the matching list, hands the season back to the handler and
     * redraws.
     */
    private fun addNewTimeInterval(fromHour: Long, toHour: Long, tariff: Double) {
        var newTimeInterval = WeekDayTou()
        newTimeInterval.setStartTime(fromHour)
        newTimeInterval.setEndTime(toHour)
        newTimeInterval.tariff = tariff
        newTimeInterval.isWeekEndTimeInterval = isWeekendInterval

        val timeIntervals = when (newTimeInterval.isWeekEndTimeInterval) {
            true -> season.weekEnds
            else -> season.weekDays
        }

        checkIfExistsTimeInterval(
            timeIntervals,
            newTimeInterval,
            isEditTimeInterval = false,
            newTimeInterval.isWeekEndTimeInterval
        )
        // Passes the changed season and the handler's current list to setListSeasons, then
        // re-reads the selected season, so later changes work on whatever object the handler
        // returns.
        seasonHandler.setListSeasons(season, seasonHandler.getListSeasons())
        season = seasonHandler.getSelectedSeason()
        drawDayProg()
    }

    /**
     * Changes the entry at the given position in place; the position must be a valid index into
     * the chosen list. The later overlap check then removes other entries that collide with the
     * edited one.
     */
    private fun editExistingTimeInterval(
        fromHour: Long,
        toHour: Long,
        tariff: Double,
        timeIntervalPositionInList: Int,
        isWeekendTimeInterval: Boolean,
    ) {
        val timeIntervals = when (isWeekendTimeInterval) {
            true -> season.weekEnds
            else -> season.weekDays
        }
        val targetItem = timeIntervals[timeIntervalPositionInList]
        targetItem.setStartTime(fromHour)
        targetItem.setEndTime(toHour)
        targetItem.tariff = tariff

        // The overlap list is chosen by the edited item's own weekend flag.
        val existingTimeIntervals = when (targetItem.isWeekEndTimeInterval) {
            true -> season.weekEnds
            else -> season.weekDays
        }

        checkIfExistsTimeInterval(
            existingTimeIntervals,
            targetItem,
            true,
            targetItem.isWeekEndTimeInterval,
            timeIntervalPositionInList
        )
        seasonHandler.setListSeasons(season, seasonHandler.getListSeasons())
        season = seasonHandler.getSelectedSeason()
        drawDayProg()
    }

    /**
     * Works through a copy of the list, so the removals made along the way do not disturb the
     * iteration, and each index is the entry's place before any removal. Two intervals overlap
     * when each starts no later than the other ends, so intervals that touch also count. Example:
     * weekdays [08:00-10:00, 12:00-14:00] plus a new 09:00-13:00 removes both entries and adds the
     * new one once.
     */
    private fun checkIfExistsTimeInterval(
        existingTimeIntervals: List<WeekDayTou>,
        newTimeInterval: WeekDayTou,
        isEditTimeInterval: Boolean,
        isWeekendTimeInterval: Boolean,
        position: Int? = null,
    ) {
        var isTimeIntervalAlreadyExists = false
        var isTimeIntervalFound = false
        existingTimeIntervals.toMutableList().forEachIndexed { index, existingTimeInterval ->
            // Check if the new interval overlaps an existing one
            if ((existingTimeInterval.startTime <= newTimeInterval.endTime) && (existingTimeInterval.endTime >= newTimeInterval.startTime)) {
                // In edit mode the edited entry matches itself at index == position, which sets
                // the flag and prevents a second add. If position is null, nothing is removed.
                isTimeIntervalFound = true
                when (isWeekendTimeInterval) {
                    true -> when (isEditTimeInterval) {
                        true -> position?.let {
                            if (it != index) {
                                season.weekEnds.remove(existingTimeInterval)
                            }
                        }

                        else -> {
                            season.weekEnds.remove(existingTimeInterval)
                            // Adds the new interval on the first overlap only; later overlaps only
                            // remove entries.
                            if (!isTimeIntervalAlreadyExists) {
                                season.weekEnds.add(newTimeInterval)
                                isTimeIntervalAlreadyExists = true
                            }
                        }
                    }

                    else -> when (isEditTimeInterval) {
                        true -> position?.let {
                            if (it != index) {
                                season.weekDays.remove(existingTimeInterval)
                            }
                        }

                        else -> {
                            season.weekDays.remove(existingTimeInterval)
                            if (!isTimeIntervalAlreadyExists) {
                                season.weekDays.add(newTimeInterval)
                                isTimeIntervalAlreadyExists = true
                            }
                        }
                    }
                }
            }
        }

        // With no overlap the interval is appended to the end of its list; the drawing code sorts
        // by start, so list order does not matter there.
        if (!isTimeIntervalFound) {
            when (isWeekendTimeInterval) {
                true -> season.weekEnds.add(newTimeInterval)
                else -> season.weekDays.add(newTimeInterval)
            }
        }
    }

    /**
     * Deletes by list position and then runs the same hand-back, re-read and redraw sequence as
     * add and edit.
     */
    private fun removeExistingTimeInterval(
        timeIntervalPositionInList: Int,
        isWeekendTimeInterval: Boolean,
    ) {
        when (isWeekendTimeInterval) {
            true -> season.weekEnds.removeAt(timeIntervalPositionInList)
            else -> season.weekDays.removeAt(timeIntervalPositionInList)
        }
        seasonHandler.setListSeasons(season, seasonHandler.getListSeasons())
        season = seasonHandler.getSelectedSeason()
        drawDayProg()
    }

    /**
     * While any of the season's four date fields is null, both add buttons are disabled and faded
     * to 0.2 alpha. Otherwise each button is disabled when its adapter's count equals the cap; for
     * example, with a cap of 5, four weekday intervals keep the weekday button active and five
     * disable it. This method is public, but it needs the adapters that drawDayProg creates.
     */
    fun handleTimeIntervalStatus() {
        if (season.startDay != null && season.endDay != null && season.startMonth != null && season.endMonth != null) {
            val maxNumberTimeInterval = when (appState.isTouUser()) {
                true -> SLP_MAX_NUMBER_TIME_INTERVAL
                else -> MED_MAX_NUMBER_TIME_INTERVAL
            }
            if (adapterWeekDays.itemCount == maxNumberTimeInterval) {
                btnAddWeekDay.isEnabled = false
                btnAddWeekDay.alpha = 0.2f
            } else {
                btnAddWeekDay.isEnabled = true
                btnAddWeekDay.alpha = 1f
            }
            if (adapterWeekEnds.itemCount == maxNumberTimeInterval) {
                btnAddWeekEnd.isEnabled = false
                btnAddWeekEnd.alpha = 0.2f
            } else {
                btnAddWeekEnd.isEnabled = true
                btnAddWeekEnd.alpha = 1f
            }
        } else {
            btnAddWeekDay.isEnabled = false
            btnAddWeekDay.alpha = 0.2f
            btnAddWeekEnd.isEnabled = false
            btnAddWeekEnd.alpha = 0.2f
        }
    }

    /**
     * State type given to the base class; both fields start at zero.
     */
    class MyState {
        var barsize: Int = 0
        var screenDensity: Double = 0.0
    }
}
