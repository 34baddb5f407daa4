package com.mimerio.aristonnet.android.ui.old_time_programming

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.TimeProgItemFragmentBinding
import com.mimerio.aristonnet.android.helper.ColorHelper
import com.mimerio.aristonnet.android.helper.DroidResourcesHelper
import com.mimerio.aristonnet.android.ui.fragment.FragmentBaseWithState
import com.mimerio.aristonnet.android.ui.time_programming.TimeProgCopyDialogFragment
import com.mimerio.aristonnet.core_portable.js_models.ColorByTempItemModel
import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.infrastructures.TemperatureFormatter
import com.mimerio.aristonnet.presentation.tutorials.Coords
import com.mimerio.aristonnet.presentation.tutorials.ITutorialSubject
import com.mimerio.aristonnet.presentation.tutorials.ePoi
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.Quota
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.Timebar
import java.util.Locale

/**
 * Fragment class for managing the UI of each day of weekly programming.
 */
class TimeProgItemFragment : FragmentBaseWithState<TimeProgItemFragment.MyState>(MyState::class), ITutorialSubject
{
    interface IEventsHandler
    {
        fun onTimebarClick(day: DayOfWeek)
    }

    private object ArgumentKeys
    {
        // Written from day.toString() in newInstance and read back with valueOf after uppercase().
        // A missing or unmatched name makes the dayOfWeek getter throw.
        const val DAY_OF_WEEK = "DayOfWeek"
        const val IS_COPY_VISIBLE = "IsCopyVisible"
    }

    lateinit var binding: TimeProgItemFragmentBinding

    class MyState() {
        /**
         * Bar width in dp, set by update(); all label and segment fit checks compare against it.
         */
        var barsize: Int = 0 // Size of the timing bar
        /**
         * Set by update() and used to convert measured text widths from px to dp. It is zero until
         * update() runs.
         */
        var screenDensity: Double = 0.0 // Density of the screen
        /**
         * null means setCopyVisible was never called, so the argument decides visibility.
         */
        var isCopyVisible: Boolean? = null // The copy icon is visible or not
    }

    // Set in onViewCreated and used to convert the 31 dp bar height to px.
    private var mScreenDensity: Double = 0.0 // Density of the screen

    /**
     * Returns the day in question as DayOfWeek object.
     */
    private val dayOfWeek: DayOfWeek
        get() = DayOfWeek.valueOf((arguments?.getString(ArgumentKeys.DAY_OF_WEEK, "") ?: "").uppercase())

    private enum class eTimeLabelPosition
    {
        Top,
        Bottom
    }

    // Right end, in dp, of the last top label. -1 lets a label start at 0, because 0 > -1.
    private var mTopFirstPositionAvailable = -1.0 // The first position available to set the top label text
    // Right end, in dp, of the last bottom label, with the same -1 start as the top row.
    private var mBottomFirstPositionAvailable = -1.0 // The first position available to set the bottom label text
    // Row that the next label tries. Each drawing starts at Bottom.
    private var mTimeLabelPosition: eTimeLabelPosition = eTimeLabelPosition.Bottom // Temporary, to temporarily store the position of the last text drawn
    private var dayAbbreviation: String = "" // Day in question in its alphanumeric abbreviation format

    private var dayFull: String = ""

    var reducedText: String? = null

    var comfortText: String? = null

    var tempRangeColors: List<ColorByTempItemModel>? = null

    // With no temperature ranges, segments use comfortColor/reducedColor and the comfort/reduced
    // texts. With ranges, they use the color of the range that contains the temperature.
    private val isComfortOrReduced: Boolean
        get() = (tempRangeColors == null || tempRangeColors!!.isEmpty())

    var comfortColor: Int = 0

    var reducedColor: Int = 0

    var hideComfortTemp: Boolean = false

    var hideReducedTemp: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = TimeProgItemFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Getting information on the day of the week
        val dayOfWeek = dayOfWeek

        // Set to 3 characters the day abbreviation to display on screen
        dayAbbreviation = dayOfWeek.toString().substring(0, 3).lowercase()

        // Save the full name in advance
        dayFull = dayOfWeek.toString()

        // Displaying the day of the week
        binding.txtDayOfWeek.text = dayOfWeek.toString()

        // If there is no copy to make from this day, you hide the related features
        binding.lytCopy.visibility =
            if (arguments != null && arguments?.getBoolean(ArgumentKeys.IS_COPY_VISIBLE)!!)
                View.VISIBLE
            else
                View.INVISIBLE

        // Click on the copy icon
        binding.lytCopy.setOnClickListener {
            lytCopyClick(dayOfWeek)
        }

        // dayAbbreviation (first three letters, lowercased) is assigned above. It must be set
        // before this line or the description would be empty.
        view.contentDescription = "prog-time-slots-$dayAbbreviation"

        // Store the screen density
        mScreenDensity = requireContext().resources.displayMetrics.density.toDouble()

        // Se valorizzato, utilizza il dato salvato nello stato per visualizzare o meno il copia
        state.isCopyVisible?.let {
            // When set, the state value wins over the IS_COPY_VISIBLE argument.
            binding.lytCopy.visibility = if (it) View.VISIBLE else View.INVISIBLE
        }
    }

    fun setCopyVisible(visible: Boolean) {
        // Stored in state so that onViewCreated reapplies it over the argument when the view is
        // built again.
        state.isCopyVisible = visible
        binding.lytCopy.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Click on the symbol for copying this day's time programs into others.
     * @param dayOfWeek the day in question
     */
    private fun lytCopyClick(dayOfWeek: DayOfWeek) {
        val days: String =
            dayOfWeek.toString()
        val timeProgCopyDialogFragment =
            TimeProgCopyDialogFragment.newInstance(
                TimeProgCopyDialogFragment.Init(
                    resources.getString(R.string.copyScenarioBtnLabel)
                        .formatMe(days),
                    dayOfWeek)
            )
        val fragmentManager: FragmentManager = supportFragmentManager
        timeProgCopyDialogFragment.show(fragmentManager.beginTransaction(), "dialog_fragment")
    }

    private fun handleCenterLayoutTouch(view: View, e: MotionEvent) {
        val color =
            if (e.action == MotionEvent.ACTION_DOWN)
                activity?.theme?.let { theme ->
                    DroidResourcesHelper.getColor(R.color.feedbackColor, theme, requireContext())
                }
            else
                activity?.theme?.let { theme ->
                    DroidResourcesHelper.getColor(R.color.feedbackColor, theme, requireContext())
                }

        color?.let {
            binding.lytTimeProgBar.setBackgroundColor(it)
        }

        // This is the only route to handleCenterLayoutClick while the touch listener is installed.
        if (e.action == MotionEvent.ACTION_UP) view.performClick()
    }

    private fun handleCenterLayoutClick() {
        val handler = activity as? IEventsHandler
        handler?.onTimebarClick(dayOfWeek)
    }

    /**
     * Draw programming in progress
     * @param timebar DayProg
     */
    private fun drawDayProg(timebar: Timebar?) {
        // A null timebar returns before removeAllViews, so the previous drawing stays on screen.
        if (timebar == null) return

        // Removes all child (temporary)
        binding.lytTimeProgBar.removeAllViews()

        // The top layout for the writing
        val topFrameLayout = FrameLayout(requireContext())
        binding.lytTimeProgBar.addView(topFrameLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // The center layout with the Click Handler
        val centerFrameLayout = FrameLayout(requireContext())
        binding.lytTimeProgBar.addView(centerFrameLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        centerFrameLayout.setOnClickListener { handleCenterLayoutClick() }
        if (arguments != null && arguments?.getBoolean(ArgumentKeys.IS_COPY_VISIBLE)!!) {
            // Returning true consumes every touch, so the click listener above fires only through
            // performClick on ACTION_UP in handleCenterLayoutTouch. Without copy enabled, the
            // normal click path applies.
            centerFrameLayout.setOnTouchListener { view, e ->
                handleCenterLayoutTouch(view, e)
                true
            }
        }

        // The bottom layout for the writing
        val bottomFrameLayout = FrameLayout(requireContext())
        binding.lytTimeProgBar.addView(bottomFrameLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // Initialize the highest position (to avoid subsequent overlaps) where to place labels
        mTopFirstPositionAvailable = -1.0;

        // Initialize the lowest position (to avoid successive overlaps) where to place labels
        mBottomFirstPositionAvailable = -1.0;

        // Initialize the first position where to place the label (top or bottom alternatively)
        mTimeLabelPosition = eTimeLabelPosition.Bottom

        // Place a float into which to place the number of pixels at which you need to write the label, add each quote to the center
        var leftPosition = 0f

        // Scan the list of quotes (panoramas)
        timebar.quotas?.forEach { quota ->

            // Place above
            if (mTimeLabelPosition == eTimeLabelPosition.Top) {
                // A label goes in the top row only if it starts right of where the previous top
                // label ended and it ends before the bar's right edge. Otherwise null comes back
                // and no label is added for this quota.
                drawTopText(quota, leftPosition)?.let {
                    topFrameLayout.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    // The row flips only after a label is placed, so a skipped quota leaves the
                    // next one trying the same row.
                    mTimeLabelPosition = eTimeLabelPosition.Bottom // I have created a label, subsequently the designer must create the label downward
                }
            }
            else {
                // Same rule as the top row, but against the bottom row's last label end.
                drawBottomText(quota, leftPosition)?.let {
                    bottomFrameLayout.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    mTimeLabelPosition = eTimeLabelPosition.Top // I created a label, subsequently the designer must create the label upward
                }
            }

            // Take note of the destination position in pixels
            val centerLayout = getCenterLayout(quota, leftPosition) // Draw the central panorama in time strip form found in the array
            // Each quota's layer is stacked in the same FrameLayout. Its colored part runs from
            // its start to the right end of the bar, and later quotas paint over that tail, so
            // each visible segment is only as wide as its own percentage. Quotas must therefore
            // arrive in start order. The 31 is dp, converted to px here.
            centerFrameLayout.addView(centerLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (31 * mScreenDensity).toInt()))

            // Add the numerical value of the percentage weight of this quote to the left value
            leftPosition += quota.percentage.toFloat() // The destination margin for the next rectangle will be the one just concluded
        }
        
    }

    /**
     * Draw the rectangle in the center
     * @param quota the quotation to draw
     * @param left the size at which to start drawing
     */
    private fun getCenterLayout(quota: Quota, left: Float): View {
        // Inserisco tutti i testi nel primo dei due LinearLayout
        val firstTextView = TextView(requireContext())
        // Segment width in dp, e.g. 0.1 * 363 = 36.3.
        val rectangleLength = quota.percentage * state.barsize

        var text = TemperatureFormatter.formatTemperature(quota.temperature)

        // Se devo usare il testo nel caso di Comfort / Riduzione ...
        if (isComfortOrReduced)
        {
            // Se è un comfort
            text = if (quota.isComfort)
            {
                // hideComfortTemp wins over both comfortText and the formatted temperature.
                if (hideComfortTemp)
                    ""
                else
                {
                    // A blank comfortText falls back to the formatted temperature.
                    if (!comfortText.isNullOrBlank())
                        comfortText.toString()
                    else
                         text
                }
            }
            else
            {
                if (hideReducedTemp)
                    ""
                else
                {
                    // A blank reducedText falls back to the formatted temperature.
                    if (!reducedText.isNullOrBlank())
                        reducedText.toString()
                    else
                        text
                }
            }
        }

        // If everything fits in the center rectangle, leave it, otherwise hide it in the temperature element
        val hide = !((textLength(firstTextView, text) + 10) <= rectangleLength)
        // The text is dropped unless its width plus 10 dp fits in the segment. With a 30 dp text:
        // 30 + 10 = 40 > 36.3, so the text is hidden.
        if (hide)
            text = ""

        firstTextView.text = text
        firstTextView.gravity = Gravity.CENTER_VERTICAL
        firstTextView.setPadding(20,0,0,0)
        firstTextView.setTextColor(ContextCompat.getColor(requireActivity(), R.color.feedbackColor))

        // Create the rectangle for the reference building margin
        val marginLinearLayout = LinearLayout(requireContext())
        activity?.theme?.let {
            marginLinearLayout.setBackgroundColor(DroidResourcesHelper.getColor(R.color.card_background, it, requireContext()))
        }

        // Create the rectangle to be left blank (must only put the right margin)
        val emptyLinearLayout = LinearLayout(requireContext())

        // Use a secondary linear-layout to set the text and the background as required
        val backgroundLinearLayout = LinearLayout(requireContext())
        backgroundLinearLayout.addView(firstTextView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        backgroundLinearLayout.setBackgroundColor(getColor(quota))
        backgroundLinearLayout.contentDescription = getString(R.string.tapSchedulingDay).formatMe(dayFull)

        // Set to blank based on the initial time
        val horizontalLinearLayout = LinearLayout(requireContext())
        horizontalLinearLayout.orientation = LinearLayout.HORIZONTAL
        horizontalLinearLayout.addView(emptyLinearLayout, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, left - 0.01f)) // Take note of the gap between durations

        // Add the following white margin if it is not the first element
        if(left > 0) {
            // A 0.01-weight strip in the card background separates this segment from the previous
            // one. The first segment (left == 0) gets none.
            horizontalLinearLayout.addView(marginLinearLayout, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.01f)) // Add white margin
        }

        // Add the horizontal-linear-layout to zeroed and with colored background
        horizontalLinearLayout.addView(backgroundLinearLayout, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f - (left - 0.01f))) // Take note of this descendant duration

        // Returns what has been done so far
        return horizontalLinearLayout
    }

    /**
     * Returns, given the passed quotation, the color of the related temperature
     */
    private fun getColor(quota: Quota): Int
    {
        if (isComfortOrReduced)
            return if (quota.isComfort) comfortColor else reducedColor
        else
        {
            // The first range that contains the temperature wins. If no range matches, the color
            // falls back to violet.
            val rangeModel = tempRangeColors?.find { rangeItem ->
                rangeItem.isContained(quota.temperature)
            }
            return if (rangeModel != null)
                ColorHelper.fromHexString(rangeModel.hexColor).toArgb()
            else
                ContextCompat.getColor(requireContext(), R.color.violet)
        }
    }

    /**
     * Draw time information above
     */
    private fun drawTopText(quota: Quota, left: Float): View? {
        // Start by drawing a text
        val (textLinearLayout, textNumberView) = drawText(left)
        Locale("it")

        // Does it fit into the destination space and is there room on top?
        val itFits =
            left * state.barsize > mTopFirstPositionAvailable && // Does it fit to the right?
                    left * state.barsize + textLength(textNumberView, quota.start.toString()) < state.barsize && // Does it fit on the left?
                    mTimeLabelPosition == eTimeLabelPosition.Top

        // Set the identified layout
        textNumberView.visibility = if (itFits) View.VISIBLE else View.INVISIBLE

        // Set the text to its layout
        textNumberView.text = quota.start.toString()

        // If the label is hidden, nothing is returned
        if (textNumberView.visibility != View.VISIBLE) return null

        // Setting the lowest position where to write without ending up on this one not used
        mTopFirstPositionAvailable = left * state.barsize + textLength(textNumberView, quota.start.toString())

        // Return the top layout
        return textLinearLayout
    }

    /**
     * Draw time information below
     */
    private fun drawBottomText(quota: Quota, left: Float): View? {
        // Start by drawing a text
        val (textLinearLayout, textNumberView) = drawText(left)
        Locale("it")

        // Does it fit into the destination space and is there room at the bottom?
        val itFits =
            left * state.barsize > mBottomFirstPositionAvailable && // Does it fit to the right?
                    left * state.barsize + textLength(textNumberView, quota.start.toString()) < state.barsize && // Does it fit on the left?
                    mTimeLabelPosition == eTimeLabelPosition.Bottom

        // Set the identified layout
        textNumberView.visibility = if (itFits) View.VISIBLE else View.INVISIBLE

        // Set the text to its layout
        textNumberView.text = quota.start.toString()

        // If the label is hidden, nothing is returned
        if (textNumberView.visibility != View.VISIBLE) return null

        // Setting the lowest position where to write without ending up on this one not used
        mBottomFirstPositionAvailable = left * state.barsize + textLength(textNumberView, quota.start.toString())

        // Return the bottom layout
        return textLinearLayout
    }

    /**
     * Returns the width at which a text is written given a certain font size
     */
    private fun textLength(textView: TextView, text: String): Double {
        // The Paint copies the TextView's size and typeface, so the measurement matches how the
        // label will render.
        val mPaint = Paint()
        val typeface: Typeface? = textView.typeface

        mPaint.textSize = textView.textSize
        mPaint.typeface = typeface
        val bounds = Rect()

        mPaint.getTextBounds(text, 0, text.length, bounds)

        // getTextBounds measures in px. Dividing by density gives dp, the unit of state.barsize.
        // update sets screenDensity before drawing, and that order is needed here.
        return bounds.width() / state.screenDensity
    }

    /**
     * Draw an empty text box with a given margin position
     */
    private fun drawText(leftPosition: Float): Pair<View, TextView> {
        // Create the first text-view to display the temperature
        val numberTextView = TextView(requireContext())
        numberTextView.gravity = Gravity.CENTER_VERTICAL
        // Every label view shares this tag.
        numberTextView.tag = "text_view_"
        numberTextView.setTextColor(ContextCompat.getColor(requireActivity(), R.color.feedbackColor))
        // The time label stays on one line and is cut with an ellipsis rather than wrapping.
        numberTextView.maxLines = 1
        numberTextView.isSingleLine = true
        numberTextView.ellipsize = TextUtils.TruncateAt.END

        // Create the rectangle for the destination space from the left
        val backgroundLinearLayout = LinearLayout(requireContext())

        // Create the rectangle holding the text
        val emptyLinearLayout = LinearLayout(requireContext())
        emptyLinearLayout.addView(numberTextView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // Use a secondary linear-layout to place the text at the given position
        val horizontalLinearLayout = LinearLayout(requireContext())
        horizontalLinearLayout.orientation = LinearLayout.HORIZONTAL
        // Weights leftPosition and 1 - leftPosition place the label at fraction leftPosition of
        // the row width. For example, 0.25 starts it a quarter of the way across.
        horizontalLinearLayout.addView(backgroundLinearLayout, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, leftPosition)) // Take note of the gap between durations
        horizontalLinearLayout.addView(emptyLinearLayout, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f - leftPosition)) // Take note of this descendant duration

        return Pair(horizontalLinearLayout, numberTextView)
    }

    /**
     * Drives the update of the view by arranging the solutions received
     */
    fun update(timebar: Timebar)
    {
        // Store details of the screen density
        state.screenDensity = requireContext().resources.displayMetrics.density.toDouble()
        // Bar width in dp: screen width in px divided by density, minus 48 dp, truncated. For
        // example, 1080 px at density 2.625 gives 411.4 - 48 = 363. textLength also returns dp, so
        // the fit checks compare like with like.
        state.barsize = (requireContext().resources.displayMetrics.widthPixels / requireContext().resources.displayMetrics.density - 48).toInt()

        drawDayProg(timebar)
    }

    override fun pois(): MutableMap<ePoi, Coords> {
        val pois = mutableMapOf<ePoi, Coords>()
        with(IntArray(2)) {
            binding.imgCopy.getLocationOnScreen(this)
            // Screen position of the copy icon for the tutorial overlay. It is only meaningful
            // once the view has been laid out.
            pois[ePoi.CopyTimeProg] = Coords(this[0], this[1])
        }
        return pois
    }

    override fun enterTutorialMode() {

    }

    override fun exitTutorialMode() {

    }

    companion object {
        /**
         * Returns a new instance of the TimeProgItemFragment class, setting the arguments that are useful to it.
         * @param day day of the week characterizing the programming day
         * @param isCopyVisible whether the copy action is visible
         */
        fun newInstance(day: DayOfWeek, isCopyVisible: Boolean) =
            TimeProgItemFragment().apply {
                // Both keys are read in onViewCreated and drawDayProg. A fragment built without
                // these arguments shows the copy area as invisible and has no touch feedback.
                arguments = Bundle().apply {
                    putBoolean(ArgumentKeys.IS_COPY_VISIBLE, isCopyVisible)
                    putString(ArgumentKeys.DAY_OF_WEEK, day.toString())
                }
            }
    }
}
