/*
 * Draws one day of a weekly time programme as a bar of coloured segments and an expandable list of
 * slots, and passes add, edit, delete and copy actions on to a shared WeeklyProgViewModel.
 * newInstance stores the day and flags in the arguments and sets containerActivity and viewModel
 * directly. update(timebar, ...) then rebuilds the bar and list through binding, so it has to run
 * after onCreateView. Slot editors are opened with a request code from
 * ActivityResultHandlerRegistry, and their answer comes back through onActivityResult. There it
 * becomes either a shower-plan change or a DaySlice change, depending on showerTimeProg.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.format.DateFormat
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.LinearLayout.LayoutParams
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.TimeProgItemRowBinding
import com.mimerio.aristonnet.android.helper.DroidResourcesHelper
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandler
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandlerRegistry
import com.mimerio.aristonnet.android.ui.fragment.FragmentBaseWithState
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.core_portable.js_models.ColorByTempItemModel
import com.mimerio.aristonnet.data.local.models.DailyPlan
import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.data.local.models.DaySlice
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.infrastructures.TemperatureFormatter
import com.mimerio.aristonnet.presentation.infrastructure.DayOfWeekHelper
import com.mimerio.aristonnet.presentation.tutorials.Coords
import com.mimerio.aristonnet.presentation.tutorials.ITutorialSubject
import com.mimerio.aristonnet.presentation.tutorials.ePoi
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.Quota
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.Timebar
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.WeeklyProgViewModel

import org.koin.core.component.inject

/**
 * MyState is the state type handed to FragmentBaseWithState; update writes its barSize and
 * screenDensity, and getCenterLayout and textLength read them when deciding whether a segment
 * label fits.
 */
class TimeProgItemRowFragment :
    FragmentBaseWithState<TimeProgItemRowFragment.MyState>(MyState::class), ITutorialSubject {

    /**
     * In the shown code this is read only to pick the single day row that shows the hour axis.
     */
    val appEnvironment by inject<IAppEnvironment>()

    class MyState {
        // Usable bar width in density-independent pixels, set by update as screen width minus 48;
        // it is 0 until update runs.
        var barSize = 0
        // Pixels-per-dp factor that textLength divides by, so that label widths can be compared
        // with barSize.
        var screenDensity: Double = 0.0
    }

    var hasReducedTemp: Boolean = false
    var hideReducedTemp: Boolean = false
    var hideComfortTemp: Boolean = false
    /**
     * When true, segments take comfortColor or reducedColor and never show a temperature label.
     */
    var isComfortOrReduced: Boolean = false
    var isVirtualZoneOnOff: Boolean = false
    /**
     * Read from the arguments in onViewCreated; it disables the row's controls and is passed to
     * every new adapter.
     */
    private var deactivePage: Boolean = false
    /**
     * Switches the colours, the slot limit, the editor screen and the result handling to shower
     * mode.
     */
    var showerTimeProg: Boolean = false
    /**
     * Read from the arguments; it disables adding and copying and is passed to the adapter.
     */
    private var hasBigMonoValue: Boolean = false

    lateinit var binding: TimeProgItemRowBinding

    /**
     * Last timebar given to update; the add-slot limit is counted from its quotas.
     */
    lateinit var timebar: Timebar

    /**
     * Rebuilt on every drawDayProg, so item-click handlers always see the current quotas.
     */
    lateinit var adapter: TimeProgItemAdapter

    /**
     * Ranges searched in order by getColor; the first range containing the temperature decides the
     * colour.
     */
    var tempRangeColors: List<ColorByTempItemModel>? = listOf()

    /**
     * Replaced only when update gets a non-null plan; onActivityResult reads slices by position
     * from it for edits and deletes.
     */
    private lateinit var dailyPlan: DailyPlan
    lateinit var viewModel: WeeklyProgViewModel
    /**
     * Captured in onViewCreated and used to turn the 16 dp row height into pixels, for example 16
     * × 2.0 = 32 px.
     */
    private var mScreenDensity: Double = 0.0
    lateinit var containerActivity: TimeProgrammingActivity

    var umSys: eMeasurementSystem? = null
    var comfortText: String? = null
    /**
     * Segment colour used for comfort quotas when isComfortOrReduced is set.
     */
    var comfortColor: Int = 0
    var reducedText: String? = null
    var reducedColor: Int = 0

    /**
     * First three characters of the translated day name, lower-cased; the label shows it
     * upper-cased.
     */
    private var dayAbbreviation: String = ""

    /**
     * Parsed from the arguments on every access; enum valueOf throws IllegalArgumentException when
     * the stored string, including the empty default, matches no constant.
     */
    private val dayOfWeek: DayOfWeek
        get() = DayOfWeek.valueOf(
            arguments?.getString(ArgumentKeys.DayOfWeek, "") ?: ""
        )

    /**
     * If the row is already expanded, asks the activity to close every day; otherwise calls the
     * overload that receives this day.
     */
    private fun btnOpenCloseClick(v: View) {
        if (isExpanded)
            containerActivity.closeAllDays()
        else
            containerActivity.closeAllDays(dayOfWeek)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding must be assigned here, because onViewCreated, update and isExpanded all reach
        // the views through it.
        binding = TimeProgItemRowBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        deactivePage = arguments?.getBoolean(ArgumentKeys.DeactivePage, false) ?: false
        hasBigMonoValue = arguments?.getBoolean(ArgumentKeys.HasBigMonoValue, false) ?: false

        // On a 12-hour device clock the hour axis labels are replaced with am/pm text.
        if (!DateFormat.is24HourFormat(activity)) {
            binding.txt00.text = "0am"
            binding.txt06.text = "6am"
            binding.txt12.text = "12pm"
            binding.txt18.text = "6pm"
            binding.txt24.text = "12am"
        }

        // Only the row whose day equals the culture's first day of the week shows the hour axis,
        // so it appears once per week.
        binding.lytTimeSlots.visibleOrGone(dayOfWeek.name == appEnvironment.systemCulture.firstDayOfWeek.name)
        binding.lytTimeProgBar.isEnabled = !deactivePage
        binding.imgOpenClose.isEnabled = !deactivePage
        binding.btnAddTimeSlot.isEnabled = !deactivePage
        binding.btnApplyToOtherDay.isEnabled = !deactivePage

        // Applied after the deactivePage settings, so it can only disable; the expand controls
        // stay as they were.
        if (hasBigMonoValue) {
            binding.btnAddTimeSlot.isEnabled = false
            binding.btnApplyToOtherDay.isEnabled = false
        }

        // Assumes the translated name has at least three characters; a shorter one makes substring
        // throw.
        dayAbbreviation = DayOfWeekHelper.run { dayOfWeek.translate() }.substring(0, 3).lowercase()
        binding.tvDay.text = dayAbbreviation.uppercase()
        binding.imgOpenClose.setOnClickListener { btnOpenCloseClick(it) }
        binding.lytTimeProgBar.setOnClickListener { btnOpenCloseClick(it) }
        binding.btnAddTimeSlot.setOnClickListener { btnAddTimeSlotClick() }

        this.context?.resources?.displayMetrics?.let { mScreenDensity = it.density.toDouble() }
        binding.btnApplyToOtherDay.setOnClickListener { btnApplyToOtherDayClick(it) }
    }

    /**
     * Registers a new handler on every click; the returned value is the request code for the
     * editor, and the handler's first value is passed to onActivityResult, which checks it against
     * RESULT_OK.
     */
    private fun btnAddTimeSlotClick() {
        val register = ActivityResultHandlerRegistry.register(
            ActivityResultHandler(
                { requestCode, data, activity ->
                    requestCode?.let {
                        onActivityResult(requestCode, data, activity)
                    }
                },
                null
            )
        )

        // On Velis heaters a quota counts as used when it has showers; on other types, when its
        // temperature is positive. For example, showers 0, 2, -1, 3 on Velis count as 2, so the
        // limit message appears instead of the editor.
        if (showerTimeProg) {
            var isVelis =
                database.whePlantRealm.get(appState.currentGatewayId)?.wheType == eWheType.Velis

            var quantityShowerGreatherThanZero = timebar.quotas?.count {
                if (isVelis) it.showers > 0
                else it.temperature > 0
            } ?: 0


            if (quantityShowerGreatherThanZero >= 2) {
                val activity = this.activity
                if (activity != null)
                    messageBox.showInfo(
                        activity,
                        getString(R.string.msgMaxSchedulingTimeBody),
                        getString(R.string.msgMaxSchedulingTimeTitle),
                        getString(R.string.msgMaxSchedulingTimeConfirm)
                    )
            } else {
                val activity = this.activity
                if (activity != null) {
                    // The shower editor opens only when both temperatures are available; otherwise
                    // the click does nothing.
                    val comfortTemp = containerActivity.mWheTimeProgChangeTempViewModel?.comfort?.value
                    val reducedTemp = containerActivity.mWheTimeProgChangeTempViewModel?.reduced?.value
                    if (comfortTemp != null && reducedTemp != null)
                        AddOrEditTimeSlotProgramming.startMeShower(
                            activity,
                            this,
                            null,
                            -1,
                            isEdit = false,
                            isSingleSlot = false,
                            comfortTemp = comfortTemp,
                            reducedTemp = reducedTemp,
                            requestCode = register,
                        )
                }
            }
        } else {
            // The standard editor always opens when an activity is attached, using the
            // temperatures from mViewModel.
            val activity = this.activity
            if (activity != null)
            AddOrEditTimeSlotProgramming.startMe(
                activity,
                this,
                null,
                -1,
                isEdit = false,
                isSingleSlot = false,
                comfortTemp = containerActivity.mViewModel.comfortTemp.value,
                reducedTemp = containerActivity.mViewModel.reducedTemp.value,
                requestCode = register,
            )
        }
    }

    /**
     * Opens the day picker; on confirmation it copies this day's plan onto the chosen days and
     * then collapses every row.
     */
    private fun btnApplyToOtherDayClick(v: View?) {
        val applyToDaysDialog = ApplyToDaysMsgDialog()
        val activity = this.activity
        if (activity != null)
        applyToDaysDialog.showPopup(
            activity,
            dayOfWeek
        ) { selectedDays: List<DayOfWeek> ->
            viewModel.copyFromDay(
                dayOfWeek,
                selectedDays
            )
            containerActivity.closeAllDays()
        }
    }

    /**
     * Each extra falls back to a default (position -1, hours 0, temperature 0.0) when absent or
     * when data is null.
     */
    private fun onActivityResult(resultCode: Int, data: Intent?, activity: Activity) {
        if (resultCode == Activity.RESULT_OK) {
            val position = data?.extras?.getInt("Position", -1) ?: -1
            val fromHour = data?.extras?.getLong("FromHour", 0) ?: 0
            val toHour = data?.extras?.getLong("ToHour", 0) ?: 0

            val deleteCommand = data?.extras?.getBoolean("DeleteCommand", false) ?: false
            val editCommand = data?.extras?.getBoolean("EditCommand", false) ?: false
            val temp = data?.extras?.getDouble("Temperature", 0.0) ?: 0.0

            if (showerTimeProg) {
                val showers = data?.extras?.getLong("Showers", 0) ?: 0
                // An oldHour of -1 marks a new shower slot; a value of zero or more is the start
                // of the slot being replaced or deleted.
                val oldHour = data?.extras?.getLong("OldHour", -1) ?: -1

                if (deleteCommand) {
                    viewModel.manipulateShowerPlant(
                        dayOfWeek,
                        TimeSpan.fromTicks(oldHour)
                    )
                } else {
                    viewModel.manipulateShowerPlant(
                        dayOfWeek,
                        if (oldHour >= 0) TimeSpan.fromTicks(oldHour) else null,
                        TimeSpan.fromTicks(fromHour),
                        temp,
                        showers.toInt()
                    )
                }
            } else {
                // Picks the temperature id stored in the slice. In comfort/reduced mode with
                // editable temperatures, an exact match with the comfort value gives 1 and
                // anything else 0 (comfort 21.0: temp 21.0 gives 1, 18.0 gives 0). In that mode
                // without editable temperatures, any positive temp gives 1; in every other mode
                // the view model maps the value.
                val tempId = if (viewModel.isComfortOrReducedMode.value
                    && viewModel.canChangeTemperatures.value
                ) {
                    if (temp == viewModel.comfortTemp.value) 1 else 0
                } else {
                    if (viewModel.isComfortOrReducedMode.value
                        && !viewModel.canChangeTemperatures.value
                    ) {
                        if (temp > 0) 1 else 0
                    } else {
                        viewModel.getTemperatureId(temp)
                    }
                }

                // A delete sends no new slice, only the old one to remove.
                val slot = if (!deleteCommand) DaySlice(
                    TimeSpan.fromTicks(fromHour),
                    TimeSpan.fromTicks(toHour),
                    tempId
                ) else null

                // Edits and deletes need dailyPlan to have been set by update and position to
                // index its slices.
                val oldSlot = if (deleteCommand || editCommand)
                    dailyPlan.slices[position] else null

                viewModel.manipulateDailyPlan(dayOfWeek, slot, oldSlot)
            }
        }
    }

    /**
     * Rebuilds the bar from scratch: each quota becomes a full-width layer in a FrameLayout,
     * offset by the summed percentages of the quotas before it. It returns at once when there are
     * no quotas.
     */
    private fun drawDayProg(timebar: Timebar?) {
        // Add Timebar
        timebar?.quotas ?: return

        if (binding.lytTimeProgBar.childCount > 0)
            binding.lytTimeProgBar.removeAllViews()

        val progressLayout = FrameLayout(requireContext())
        binding.lytTimeProgBar.addView(progressLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // True when more than one quota carries a shower count, that is, showers above -1.
        val moreItemsWith = (timebar.quotas?.count { it.showers > -1 } ?: 0) > 1

        // Running start of the current segment as a fraction of the bar; for percentages 0.25 and
        // 0.5 the second segment starts at 0.25.
        var temperaturePosition = 0.toFloat()

        // for iterate the showers quotas
        var count: Int = 0
        timebar.quotas?.forEach {

            if (it.showers != -1)
                count++

            progressLayout.addView(
                getCenterLayout(
                    it,
                    temperaturePosition,
                    moreItemsWith,
                    count
                ),
                LayoutParams(LayoutParams.MATCH_PARENT, (16 * mScreenDensity).toInt())
            )
            // Percentages are taken as fractions of 1, matching the 1 - gap weight given to each
            // segment.
            temperaturePosition += it.percentage.toFloat()
        }

        adapter = TimeProgItemAdapter(deactivePage, hasBigMonoValue)

        val timeBarItems = timebar.quotas?.toList() ?: listOf()
        adapter.update(this, timeBarItems)
        // Tapping a list item opens its editor in edit mode; isSingleSlot is true when the list
        // holds fewer than two quotas.
        adapter.itemClick = { item: Quota, position: Int ->

            val register = ActivityResultHandlerRegistry.register(
                ActivityResultHandler(
                    { requestCode, data, activity ->
                        requestCode?.let {
                            onActivityResult(requestCode, data, activity)
                        }
                    },
                    null
                )
            )

            if (showerTimeProg) {
                // The shower edit path reads its temperatures from mSlpDhwSettingsViewModel,
                // defaulting each to 0.0, while the add path uses mWheTimeProgChangeTempViewModel.
                AddOrEditTimeSlotProgramming.startMeShower(
                    requireActivity(),
                    this,
                    item,
                    position,
                    isEdit = true,
                    isSingleSlot = adapter.itemCount < 2,
                    comfortTemp = containerActivity.mSlpDhwSettingsViewModel?.comfortTemp?.value
                        ?: 0.0,
                    reducedTemp = containerActivity.mSlpDhwSettingsViewModel?.reducedTemp?.value
                        ?: 0.0,
                    requestCode = register,
                )
            } else {
                AddOrEditTimeSlotProgramming.startMe(
                    requireActivity(),
                    this,
                    item,
                    position,
                    isEdit = true,
                    isSingleSlot = adapter.itemCount < 2,
                    comfortTemp = containerActivity.mViewModel.comfortTemp.value,
                    reducedTemp = containerActivity.mViewModel.reducedTemp.value,
                    requestCode = register,
                )
            }
        }

        binding.recyclerShower.adapter = adapter
        binding.recyclerShower.layoutManager = LinearLayoutManager(
            activity, RecyclerView.VERTICAL, false
        )
    }

    /**
     * Builds one horizontal layer from weighted children: a transparent spacer up to the segment
     * start, an optional separator, then the coloured segment running to the right end. Because
     * FrameLayout draws later children on top, each segment appears to end where the next quota's
     * layer begins.
     */
    private fun getCenterLayout(
        item: Quota,
        temperaturePosition: Float,
        moreItemsWith2Showers:Boolean,
        itemShowerCount: Int
    ): View {
        val txtTemp = TextView(requireContext())
        // Width of this segment in dp: with barSize 344 and percentage 0.25 it is 86.
        val heightTemperaturePadding = item.percentage * state.barSize
        // The label is kept only if its width plus 10 dp fits the segment, comfort/reduced mode is
        // off, and it is not a shower slot with zero or lower temperature.
        txtTemp.text = with(TemperatureFormatter) { item.temperature.formatTemperatureCompact() }.takeIf {
            textLength(txtTemp, it) + 10 <= heightTemperaturePadding &&
                !isComfortOrReduced && !(showerTimeProg && item.temperature <= 0.0)
        } ?: ""
        txtTemp.gravity = Gravity.CENTER_VERTICAL
        txtTemp.setPadding(20, 0, 0, 0)
        txtTemp.setTextColor(ContextCompat.getColor(requireContext(), R.color.full_solidWhite))

        // Thin separator in the card background colour, given weight 0.01.
        val bigTemperaturePadding = LinearLayout(requireContext())
        bigTemperaturePadding.setBackgroundColor(
            DroidResourcesHelper.getColor(
                R.color.card_background,
                requireActivity().theme,
                requireContext()
            )
        )

        val smallTemperaturePadding = LinearLayout(requireContext())
        val barText = LinearLayout(requireContext()).apply {
            addView(txtTemp, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
            contentDescription = getString(R.string.timeBar)
            setBackgroundColor(getColor(item))
        }
        val cont = LinearLayout(context)
        cont.orientation = LinearLayout.HORIZONTAL
        // Spacer weight: the start minus 0.01 normally, or minus 0.05166 for the second and later
        // shower quotas when several exist. Start 0.4 gives spacer 0.39, separator 0.01 and
        // segment 0.61.
        val gap = if (moreItemsWith2Showers && itemShowerCount > 1) {
            temperaturePosition - 0.05166f
        }else {
            temperaturePosition - 0.01f //position margin
        }

        cont.addView(smallTemperaturePadding, LayoutParams(0, LayoutParams.MATCH_PARENT, gap))

        // The first segment, starting at 0, gets no separator.
        if (temperaturePosition > 0f) {
            // add the gap
            cont.addView(
                bigTemperaturePadding,
                LayoutParams(0, LayoutParams.MATCH_PARENT, 0.01f)
            )
        }
        cont.addView(
            barText,
            LayoutParams(0, LayoutParams.MATCH_PARENT, 1.toFloat() - gap)
        )

        return cont
    }

    /**
     * In shower mode the colour comes from a fixed palette indexed by shower count, and four or
     * more showers share the last entry. Otherwise it comes from comfort/reduced colours or the
     * temperature ranges.
     */
    private fun getColor(item: Quota) = if (showerTimeProg) {
        when (item.showers) {
            -1 -> Color.parseColor("#DEE2E6")
            0 -> Color.parseColor("#F5CB5F")
            1 -> Color.parseColor("#FCCB46")
            2 -> Color.parseColor("#FCB944")
            3 -> Color.parseColor("#EB724A")
            else -> Color.parseColor("#BB482C")
        }
    } else {
        if (isComfortOrReduced) {
            if (item.isComfort) {
                comfortColor
            } else {
                reducedColor
            }
        } else {
        // With no range containing the temperature, or a null list, the segment falls back to the
        // violet resource colour.
        val temp = tempRangeColors?.firstOrNull() { it.isContained(item.temperature) }
            if (temp != null) {
                Color.parseColor(temp.hexColor)
            } else {
                ContextCompat.getColor(requireContext(), R.color.violet)
            }
        }
    }

    /**
     * Measures the rendered pixel width of text with the TextView's size and typeface, then
     * converts it to dp; for example 60 px at density 2.0 gives 30 dp, comparable with barSize.
     */
    private fun textLength(txt: TextView, text: String): Double {
        val p = Paint()
        p.textSize = txt.textSize
        p.typeface = txt.typeface
        val b = Rect()
        p.getTextBounds(text, 0, text.length, b)
        return b.width() / state.screenDensity
    }

    /**
     * Recomputes density and bar width on every call. For example, 1080 px at density 2.75 is
     * 392.7 dp, which gives barSize 344.
     */
    fun update(timebar: Timebar, dailyPlan: DailyPlan?) {
        // An empty DisplayMetrics is used when no context is attached.
        val displayMetrics = this.context?.resources?.displayMetrics ?: DisplayMetrics()
        state.screenDensity = displayMetrics.density.toDouble()
        val width = displayMetrics.widthPixels / displayMetrics.density
        state.barSize = (width - 48).toInt()
        if (dailyPlan != null) this.dailyPlan = dailyPlan
        this.timebar = timebar
        drawDayProg(timebar)
    }

    /**
     * Like the two-argument update, but it keeps the current dailyPlan and also sets the add
     * button's tint.
     */
    fun update(timebar: Timebar) {
        update(
            timebar,
            null
        )
        val activity = this.activity
        // Falls back to colour 0 when the fragment has no activity.
        val colorId = if (activity != null)
            DroidResourcesHelper.getColor(R.color.primary, activity.theme, requireContext())
        else
            0

        val isVelis =
            database.whePlantRealm.get(appState.currentGatewayId)?.wheType == eWheType.Velis

        // Uses the same used-quota count as btnAddTimeSlotClick; at two or more the button colour
        // gets alpha 50 of 255, signalling that the limit is reached.
        if (showerTimeProg && (timebar.quotas?.count {
                if (isVelis) it.showers > 0 else it.temperature > 0
            } ?: 0) >= 2) {
            binding.btnAddTimeSlot.setBackgroundColor(
                ColorUtils.setAlphaComponent(
                    colorId,
                    50
                )
            )
        } else {
            binding.btnAddTimeSlot.setBackgroundColor(colorId)
        }
    }

    /**
     * Read from the sub-row's visibility; setting it also turns the arrow 180 degrees when open.
     */
    var isExpanded: Boolean
        get() =
            binding.containerTimeProgSubItemRow.visibility == View.VISIBLE
        set(value) {
            binding.containerTimeProgSubItemRow.visibleOrGone(value)
            binding.imgOpenClose.rotation = if (value) 180F else 0F
        }

    /**
     * Reports the on-screen position of imgCopy as the CopyTimeProg point; if the view or image is
     * missing, the coordinates stay 0, 0.
     */
    override fun pois(): MutableMap<ePoi, Coords> {
        val map = mutableMapOf<ePoi, Coords>()

        val imgCopy = view?.findViewById<ImageView>(R.id.imgCopy)
        val array = IntArray(2)
        imgCopy?.getLocationOnScreen(array)
        map[ePoi.CopyTimeProg] = Coords(array[0], array[1])
        return map
    }

    override fun enterTutorialMode() {
    }

    override fun exitTutorialMode() {
    }

    companion object {
        /**
         * The day and the flags travel in the argument bundle, while the activity and view model
         * are set as plain fields on the new instance.
         */
        fun newInstance(
            day: DayOfWeek,
            activity: TimeProgrammingActivity,
            viewModel: WeeklyProgViewModel,
            isCopyVisible: Boolean,
            deactivePage: Boolean,
            hasBigMonoValue: Boolean
        ): TimeProgItemRowFragment {
            val fragment = TimeProgItemRowFragment()

            val args = Bundle()
            args.putBoolean(ArgumentKeys.IsCopyVisible, isCopyVisible)
            args.putString(ArgumentKeys.DayOfWeek, day.toString())
            args.putBoolean(ArgumentKeys.HasBigMonoValue, hasBigMonoValue)
            args.putBoolean(ArgumentKeys.DeactivePage, deactivePage)
            fragment.arguments = args
            fragment.containerActivity = activity
            fragment.viewModel = viewModel
            return fragment
        }

        /**
         * Bundle keys shared by newInstance and the argument reads in this fragment.
         */
        object ArgumentKeys {
            const val IsCopyVisible = "IsCopyVisible"
            const val DayOfWeek = "DayOfWeek"
            const val HasBigMonoValue = "HasBigMonoValue"
            const val DeactivePage = "DeactivePage"
        }
    }
}
