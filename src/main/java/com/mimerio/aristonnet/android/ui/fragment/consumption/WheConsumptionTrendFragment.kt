/*
 * Shows an energy or currency consumption trend as a stacked bar chart, with an optional dashed
 * temperature line, and lets the user open a details screen or export consumptions. The view model
 * comes from the hosting activity when it holds one; otherwise one is built from the energy in the
 * fragment arguments. Values from its chartData and viewMode flows drive chartDataBind, which
 * relabels day hours, builds bars through createBarData and createBarDataSet, adds the line
 * through tryCreateLineData and showLineChart when allowed, and redraws. chartInit must run before
 * any binding, because it fills the color, label and gradient maps that the bars and legend read.
 * The hosting activity must implement ISwitchObserver, since onStart and onStop cast to it.
 */
package com.mimerio.aristonnet.android.ui.fragment.consumption

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.DashPathEffect
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.lifecycleScope
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.model.GradientColor
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.ConsumptionStackBarFragmentBinding
import com.mimerio.aristonnet.android.helper.DroidResourcesHelper
import com.mimerio.aristonnet.android.helper.ViewGroupHelper
import com.mimerio.aristonnet.android.helper.toArgb
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.excel.IExcelInterface
import com.mimerio.aristonnet.android.ui.activities.reports.ConsumptionDetailsActivity
import com.mimerio.aristonnet.android.ui.activities.reports.WheConsumptionDetailsActivity
import com.mimerio.aristonnet.android.ui.fragment.FragmentBase
import com.mimerio.aristonnet.android.ui.reports.ISwitchListener
import com.mimerio.aristonnet.android.ui.reports.ISwitchObserver
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.models.eChartPeriod
import com.mimerio.aristonnet.data.local.models.eChartSeries
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eViewMode
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.domain.models.StackedColumnsData
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.infrastructures.MeteringDataHelper
import com.mimerio.aristonnet.infrastructures.TemperatureFormatter
import com.mimerio.aristonnet.infrastructures.enumerate
import com.mimerio.aristonnet.presentation.consumptions.IStackedColumnsViewModelHolder
import com.mimerio.aristonnet.presentation.consumptions.StackedColumnsViewModel
import com.mimerio.aristonnet.presentation.tutorials.Coords
import com.mimerio.aristonnet.presentation.tutorials.ITutorialSubject
import com.mimerio.aristonnet.presentation.tutorials.ePoi
import com.mimerio.aristonnet.unit_of_measurement.TemperatureValueConverter
import kotlin.math.abs
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Receives view-mode switches through ISwitchListener and bar taps through
 * OnChartValueSelectedListener, and reports its chart center to the tutorial overlay through
 * ITutorialSubject.
 */
class WheConsumptionTrendFragment : FragmentBase(), ISwitchListener, OnChartValueSelectedListener,
    ITutorialSubject {
    /**
     * Argument keys written by newInstance and read back by the energy, hideReadMore and
     * hideDownloadConsumption getters and by onCreateView.
     */
    private object BundleKeys {
        const val energy = "energy"
        const val hideReadMore = "hideReadMore"
        const val hideDownloadConsumption = "hideDownloadConsumption"
    }

    /**
     * Builds one page per entry of energies, in list order, so the page count equals the list
     * size.
     */
    class PagerAdapter(
        supportFragmentManager: FragmentManager,
        private val energies: List<eEnergy>,
        private val context: Context
    ) : FragmentStatePagerAdapter(supportFragmentManager) {
        override fun getItem(position: Int): Fragment {
            // Self-consumption and peak-management pages hide the download button; read more is
            // shown on every page built here.
            val isPeakMgmtOrSelfC = energies[position] == eEnergy.PeakManagement ||
                    energies[position] == eEnergy.SelfConsumption ||
                    energies[position] == eEnergy.SelfConsumptionMultipleBar
            return newInstance(
                energies[position],
                hideReadMore = false,
                hideDownloadConsumption = isPeakMgmtOrSelfC
            )
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Any energy not listed throws IllegalArgumentException, so energies may only hold
            // these values; Whe and SelfConsumptionMultipleBar share the consumed-electricity
            // title.
            return when (energies[position]) {
                eEnergy.ConsumedGas -> context.getString(R.string.energy_consumedGasUpper)
                eEnergy.ConsumedElectricity -> context.getString(R.string.energy_consumedElectricityUpper)
                eEnergy.ProducedSolar -> context.getString(R.string.energy_producedSolarUpper)
                eEnergy.VmcElectricity -> context.getString(R.string.energy_vmcUpper)
                eEnergy.Whe, eEnergy.SelfConsumptionMultipleBar -> context.getString(R.string.energy_consumedElectricityUpper)
                eEnergy.SelfConsumption ->
                    context.getString(R.string.consumptionDetailsPageGraphConsumptionTitle)
                eEnergy.PeakManagement ->
                    context.getString(R.string.consumptionDetailsPageGraphPeakManagementTitle)
                else -> throw IllegalArgumentException()
            }
        }

        override fun getCount(): Int {
            return energies.size
        }
    }

    private val energy: eEnergy
        get() {
            // Read on every access: a missing key gives byte 1, and a byte matching no eEnergy
            // value makes first throw NoSuchElementException, unlike onCreateView, which falls
            // back to ConsumedGas.
            val value = requireArguments().getByte(BundleKeys.energy, 1)
            return eEnergy.values().first { it.value == value }
        }

    private val hideReadMore: Boolean
        get() = requireArguments().getBoolean(BundleKeys.hideReadMore)

    private val hideDownloadConsumption: Boolean
        get() = requireArguments().getBoolean(BundleKeys.hideDownloadConsumption)

    /**
     * May be the hosting activity's own model, in which case several pages share its period, view
     * mode and chart data.
     */
    private lateinit var model: StackedColumnsViewModel
    /**
     * Largest bar value, clamped to zero, used by onValueSelected to decide whether the toast
     * shifts down.
     */
    private var barDataMax = 0.0 // set in createBarData

    private lateinit var binding: ConsumptionStackBarFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // activity["model"] -> yes -> don't care for energy
        //                   -> no  -> create using energy or default
        val activity = activity
        // A model taken from the activity ignores this fragment's energy argument; a newly built
        // one always starts on the yearly period.
        model = if (activity is IStackedColumnsViewModelHolder) {
            activity.model
        } else {
            // Missing arguments or an unknown byte fall back to ConsumedGas here instead of
            // throwing.
            val energy = arguments?.getByte(BundleKeys.energy, 1)
                ?.let { value -> eEnergy.values().firstOrNull { it.value == value } }
                ?: eEnergy.ConsumedGas
            StackedColumnsViewModel(energy, eChartPeriod.Year)
        }

        // inject excel interface if hosting activity supports it
        if (activity is IExcelInterface) {
            // Download clicks need the activity to implement IExcelInterface, because
            // excelInterface is only assigned here and is read by both download paths.
            excelInterface = activity
        }

        // Inflating through a cloned inflater wrapped in AppThemeCaret applies that style on top
        // of the activity's theme to every view in the layout.
        binding =
            ConsumptionStackBarFragmentBinding.inflate(inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppThemeCaret)), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the flow collectors start, so the maps and listener are ready when
        // chartDataBind first reads them.
        chartInit()

        // margins: top and bottom only
        if (hideReadMore) {
            with(ViewGroupHelper) {
                chart.setMargins(null, 0, null, 0)
            }
        }
        // visibility
        btnReadMore.visibleOrGone(!hideReadMore)
        btnDownloadConsumptions.visibleOrGone(!hideReadMore)
        // The total only appears in the compact layout and never for peak management;
        // isTotalVisible is read once here, so later changes to it do not update visibility.
        txtTotal.visibleOrGone(
            hideReadMore
                    && model.energy != eEnergy.PeakManagement
                    && model.isTotalVisible.value
        )

        // bind model
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels an unfinished rebind when a newer value arrives, and the view
            // lifecycle scope stops both collectors when the view is destroyed.
            model.chartData.mutableFlow.collectLatest { chartDataBind() }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // A view-mode change also rebinds, because getValueWithUnit picks kWh or currency text
            // from viewMode.
            model.viewMode.mutableFlow.collectLatest { chartDataBind() }
        }

        // setup listeners
        btnReadMore.setOnClickListener { handleBtnReadMoreClick() }
        binding.btnDownloadConsumption.setOnClickListener { handleBtnDowloadConsumptionClick() }
        // With read more shown, a flagged download button becomes INVISIBLE rather than GONE, so
        // it keeps its space in the layout.
        if (!hideReadMore) {
            binding.btnDownloadConsumption.visibility =
                if (hideDownloadConsumption) View.INVISIBLE else View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()

        // Database listening and switch registration are paired with onStop, so the model only
        // reacts to database events while the fragment is started; the cast throws
        // ClassCastException for any other host.
        model.startListeningDbEvents()
        (activity as ISwitchObserver).register(this)
    }

    override fun onStop() {
        super.onStop()

        model.stopListeningDbEvents()
        (activity as ISwitchObserver).unregister(this)
    }

    /// switch

    override fun setViewMode(viewMode: eViewMode) {
        // Setting viewMode already triggers a rebind through the collector; refresh then asks the
        // model to reload its data for the new mode.
        model.viewMode.value = viewMode
        model.refresh()
    }

    /// chart

    override fun enterTutorialMode() {
    }

    override fun exitTutorialMode() {
    }

    override fun pois(): Map<ePoi, Coords> {
        // Holds a single point of interest: the chart center in screen coordinates, for example a
        // 1080 by 600 chart at screen position (0, 300) gives (540, 600).
        val pois = mutableMapOf<ePoi, Coords>()
        // trends center
        val trendsCenterCoords = intArrayOf(0, 0)
        chart.getLocationOnScreen(trendsCenterCoords)
        trendsCenterCoords[0] += chart.width / 2
        trendsCenterCoords[1] += chart.height / 2
        pois[ePoi.TrendsCenter] = Coords(trendsCenterCoords[0], trendsCenterCoords[1])

        return pois
    }

    // listener
    private var toastIsShown = false
    override fun onValueSelected(e: Entry, h: Highlight) {
        if (toastIsShown) {
            return
        }
        // The 0.00001 tolerance treats tiny float values as zero as well.
        if (abs(e.y) < 0.00001) { // don't bother showing toast for zero values
            return
        }

        // Set before any view work so a second tap arriving during this method is also ignored.
        toastIsShown = true

        // find the topmost highlight above the selected one
        val density = resources.displayMetrics.density
        // Moves up from the tapped point in 50 px steps while the highlighter still returns a
        // highlight at the tapped x; the last highlight found sets the toast height, and the loop
        // only ends when getHighlight returns null.
        var y = h.yPx
        var highlightUp: Highlight = h
        while (true) {
            y -= 50f
            highlightUp = chart.highlighter.getHighlight(h.xPx, y) ?: break
        }
        // Bars under a tenth of the tallest bar get no extra offset, taller ones move the toast
        // down by 20 dp; with barDataMax 50, a value of 3 gives ratio 0.06 and offset 0, while 20
        // gives 0.4 and, at density 2.75, an offset of 55 px.
        val dy =
            (if (e.y / barDataMax < 0.1) 0 else (20 * density).toInt())
        val adapted = getValueWithUnit(e.y.toDouble())

        val coord = intArrayOf(0, 0)
        chart.getLocationInWindow(coord)

        // create the pop-up
        val finalY: Float = highlightUp.yPx.toInt() + coord[1] - 25 * density - 60 * density + dy
        val layoutInflater = LayoutInflater.from(activity)
        val customToastLayout = layoutInflater.inflate(
            R.layout.custom_toast,
            view?.findViewById(R.id.custom_toast_container)
        )
        // The raw text passed here is not what is shown, because the custom layout replaces the
        // toast view and txtValue receives the formatted value below.
        val toast = Toast.makeText(activity, "${e.y}", Toast.LENGTH_SHORT)
        // The x offset places the toast's left edge 42 dp left of the tapped point, in window
        // coordinates.
        toast.setGravity(
            Gravity.TOP or Gravity.START,
            (h.xPx + coord[0] - 42 * resources.displayMetrics.density).toInt(),
            finalY.toInt()
        )
        toast.view = customToastLayout

        val valueTextView = toast.view?.findViewById<TextView>(R.id.txtValue)
        val headerTextView = toast.view?.findViewById<TextView>(R.id.txtHeader)
        // Only peak management overrides the header; other energies keep whatever header the
        // custom layout defines.
        if (model.energy == eEnergy.PeakManagement) {
            headerTextView?.text =
                getString(R.string.consumptionDetailsPageGraphPeakManagementTitle)
        }
        valueTextView?.text = adapted
        toast.show()

        // Runs in the fragment's lifecycle scope, so after one second the highlight is cleared and
        // new taps are accepted again.
        lifecycleScope.launch {
            delay(1000)
            onToastCompleted()
        }
    }

    override fun onNothingSelected() {
    }

    fun switchMode(editingEuro: Boolean) {
        // Calls arriving before onCreateView assigns the model are ignored here, whereas
        // switchPeriod has no such check and needs the model to be set.
        if (this::model.isInitialized) {
            model.switchMode.execute(if (editingEuro) eViewMode.Currency else eViewMode.Energy)
        }
    }

    fun switchPeriod(chartPeriod: eChartPeriod) {
        model.switchPeriod.execute(chartPeriod)
    }

    /**
     * Used by formatChartLabel to zero-pad hours; it returns true for every hour from 0 through 9.
     */
    fun hasOneDigit(number: Int): Boolean {
        val num = if (number < 0) abs(number) else number
        return num >= 0 && number <= 9
    }

    /**
     * Last label produced by formatChartLabel, kept across calls so a later label can depend on
     * the one before it.
     */
    private var prevHour = ""

    // Label of the two-hour slot ending at the given hour, with am/pm suffix in 12-hour format
    fun formatChartLabel(hour: Int, is12HourFormat: Boolean, isAm: Boolean = false): String {
        // Hour 0 counts as 24 so the last slot of the day ends at 24, and the label starts two
        // hours earlier: hour 14 in 24-hour format gives "12-14", hour 0 gives "22-24", hour 4
        // gives "02-04".
        var startHour = if (hour == 0) 24 else hour
        var endHour = startHour
        startHour -= 2
        val startHourStr = if (hasOneDigit(startHour)) {
            "0$startHour"
        } else {
            startHour.toString()
        }
        val endHourStr = if (hasOneDigit(endHour)) {
            "0$endHour"
        } else {
            endHour.toString()
        }
        var amPm: String
        if (is12HourFormat) {
            if (isAm) {
                amPm = "$startHourStr-${endHourStr}am"
                // In 12-hour format the slot starting at midnight or noon reads 12 rather than 00.
                if (amPm == "00-02am")
                    amPm = "12-02am"
            } else {
                amPm = "$startHourStr-${endHourStr}pm"
                if (amPm == "00-02pm")
                    amPm = "12-02pm"
                else if (amPm == "10-12pm") {
                    // Traced from chartDataBind, hour 22 gives "08-10pm" and hour 24 is then
                    // mapped to 12, giving "10-12pm", which this branch turns into "10-12am";
                    // after hour 10's "08-10am", hour 12 keeps "10-12pm".
                    if (prevHour == "08-10pm") {
                        amPm = "10-12am"
                    }
                }
            }
        } else {
            amPm = "$startHourStr-$endHourStr"
        }
        prevHour = amPm;    // for case of AM PM in between
        return amPm
    }

    internal fun chartDataBind() {
        // Nothing is drawn while the model has no chart data yet.
        val xy = model.chartData.value ?: return

        // Day labels are rewritten inside the model's own label list, so every fragment sharing
        // that model sees the new text.
        if (model.period ==eChartPeriod.Day) {
            var index =0
            // Day labels arrive as hour numbers and are rewritten in place on the model's data, so
            // entries that no longer parse as numbers were already rewritten and are left as they are.
            for (x in xy.xLabels) {
                val hour = x.toIntOrNull()
                if (hour == null) {
                    index++
                    continue
                }
                // Hour 0 in 12-hour format is written as "12am" without calling formatChartLabel,
                // so prevHour is not updated; in 24-hour format the "24" set here is replaced
                // below by formatChartLabel(0), which gives "22-24".
                if (hour == 0) {
                    if (!DateFormat.is24HourFormat(requireContext())) {
                        xy.xLabels[index] =
                            "12am"   //Treats 00-02 slot as 12am in case of midnight
                    } else {
                        xy.xLabels[index] =
                            "24"   //Treats 00-02 slot as 24 in case of 24 h Format
                    }
                } else {
                    if (!DateFormat.is24HourFormat(requireContext())) {
                        // Hours 12 and 24 both map to 12 and others take hour mod 12, with hours
                        // from 12 upward treated as pm: hour 14 gives h 2 and "12-02pm", hour 2
                        // gives "12-02am".
                        val h = if (hour == 12) hour else if (hour == 24) hour / 2 else hour % 12
                        xy.xLabels[index] = if (hour >= 12) {   //PM time
                            formatChartLabel(h, is12HourFormat = true)
                        } else formatChartLabel(h, is12HourFormat = true, isAm = true)
                    }
                }
                // In 24-hour format each numeric hour goes through formatChartLabel, so hour 6
                // becomes "04-06".
                if (DateFormat.is24HourFormat(requireContext()))
                    xy.xLabels[index] = formatChartLabel(hour, is12HourFormat = false)
                index++
            }
        }
        // One formatter serves the x axis, where labels are looked up by index, and the right
        // axis, where values are formatted as temperatures; labelCount matches the label count so
        // each slot can show its label.
        val myXLabelFormatter = MyXLabelFormatter().apply { labels = xy.xLabels }
        with(chart.xAxis) {
            valueFormatter = myXLabelFormatter
            labelCount = xy.xLabels.size
        }
        with(chart.axisRight) {
            valueFormatter = myXLabelFormatter
            // The right axis stays off unless showLineChart turns it back on for a temperature
            // line.
            isEnabled = false
        }

        // bind
        var showMultipleBar = false
        // Grouped bars depend on this fragment's energy argument, not on the model's energy.
        if (energy == eEnergy.SelfConsumptionMultipleBar) {
            showMultipleBar = true
        }
        val data = CombinedData()
        // createBarData runs first because it rebuilds legendEntryList and barDataMax, which the
        // legend and toast below rely on.
        data.setData(createBarData(xy, showMultipleBar = showMultipleBar))
        val lineData = tryCreateLineData(xy)

        // The temperature line is only drawn when the host is ConsumptionDetailsActivity and the
        // data holds a line series; otherwise the legend lists only the bar series.
        if (activity is ConsumptionDetailsActivity && lineData != null) {
            val legend = chart.legend
            showLineChart(xy, data, lineData, legend)
        } else {
            // adjust legend
            chart.legend.setCustom(legendEntryList)
        }
        chart.data = data
        // Grouped bars start at x 0 and each group spans one unit, so the axis runs from 0 to the
        // label count with centered labels under each group; stacked bars sit at whole x values,
        // so 12 bars give an axis from -0.45 to 11.45.
        if (showMultipleBar) {
            chart.xAxis.axisMinimum = 0f
            chart.xAxis.axisMaximum = xy.xLabels.size.toFloat()
            chart.xAxis.granularity = 1f  // Ensure that each label is displayed
            chart.xAxis.isGranularityEnabled = true
            chart.xAxis.setCenterAxisLabels(true)
        } else {
            chart.xAxis.axisMinimum = -0.45f  // leave room for the first bar
            chart.xAxis.axisMaximum = data.xMax + 0.45f // leave room for the last bar
        }
        if (hideReadMore) {
            // The total is only filled in the compact layout, the only one where txtTotal can be
            // visible.
            txtTotal.text = getString(R.string.consumptionTotal).formatMe(getValueWithUnit(xy.yTotal()))
        }
        chart.invalidate()
    }

    /**
     * Bar legend entries, rebuilt by every createBarData call; showLineChart appends the
     * temperature entry to a new list and leaves this one unchanged.
     */
    private var legendEntryList: MutableList<LegendEntry> = mutableListOf()
    private fun getValueWithUnit(value: Double): String {
        // View modes other than Energy and Currency throw IllegalArgumentException.
        return when (model.viewMode.value) {
            eViewMode.Energy -> MeteringDataHelper.toKwhRoundedString(value)
            eViewMode.Currency -> MeteringDataHelper.toCurrencyRoundedString(value)
            else -> throw IllegalArgumentException()
        }
    }

    private fun onToastCompleted() {
        // Clearing highlights and reopening the gate happen on the UI thread, because the chart is
        // touched here.
        this.activity?.runOnUiThread {
            chart.highlightValues(null)
            toastIsShown = false
        }
    }

    /**
     * Filled once by chartInit; before that, lookups in createBarData fall back to color 0,
     * GradientColor(0, 0) and an empty label.
     */
    private var legendColorsMap: Map<eChartSeries, Int> = emptyMap()
    private var labelsMap: Map<eChartSeries, String> = emptyMap()
    private var gradientsColorsMap: Map<eChartSeries, GradientColor> = emptyMap()

    private fun chartInit() {
        // fonts
        val regularFont = ResourcesCompat.getFont(requireContext(), R.font.proxima_nova_regular)
        val boldFont = ResourcesCompat.getFont(requireContext(), R.font.proxima_nova_bold)

        // chart
        chart.drawOrder = arrayOf(
            CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        )
        chart.setScaleEnabled(false)
        chart.setDrawBarShadow(false)
        chart.setDrawValueAboveBar(true)
        chart.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setMaxVisibleValueCount(60)
        chart.setPinchZoom(false)
        chart.axisRight.isEnabled = false
        // Bottom offset below the chart is 20 in the compact layout and 40 otherwise.
        chart.setExtraOffsets(0f, 0f, 0f, if (hideReadMore) 20f else 40f)

        // horizontal scale
        with(chart.xAxis) {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            granularity = 1f
            textSize = 10f
            typeface = regularFont
            textColor = ContextCompat.getColor(requireContext(), R.color.report_axis).toArgb()
        }

        // vertical scale
        with(chart.axisLeft) {
            // Five evenly spaced labels starting at 0, with no space above the top value, so the
            // tallest bar reaches the top of the scale.
            setLabelCount(5, true)
            position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            spaceTop = 0f
            axisMinimum = 0f
            setDrawAxisLine(false)
            typeface = regularFont
            textSize = 9.1f
            textColor = ContextCompat.getColor(requireContext(), R.color.report_axis).toArgb()
        }

        with(chart.axisRight) {
            setLabelCount(3, true)
            position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            spaceTop = 0f
            axisMinimum = 0f
            // Default temperature range 0 to 30, converted for plants using US customary units;
            // showLineChart replaces both bounds with the data's own range.
            axisMaximum = convertTemperatureIfNeeded(30.0).toFloat()
            setDrawAxisLine(false)
            typeface = regularFont
            textSize = 9.1f
            textColor = ContextCompat.getColor(requireContext(), R.color.report_axis).toArgb()
        }

        // legend
        with(chart.legend) {
            verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
            horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
            orientation = Legend.LegendOrientation.HORIZONTAL
            setDrawInside(false)
            form = Legend.LegendForm.CIRCLE
            formSize = 12f
            textSize = 11.1f
            xEntrySpace = 10f
            yOffset = 10f
            typeface = boldFont
            textColor = ContextCompat.getColor(requireContext(), R.color.report_legend).toArgb()
            // Word wrap lets the legend flow onto more rows when there are many series.
            isWordWrapEnabled = true
        }

        /**
         * Series, Color
         */
        legendColorsMap = mapOf(
            eChartSeries.Ch to ContextCompat.getColor(requireContext(), R.color.orange_electric_resistance_and_heating).toArgb(),
            eChartSeries.Dhw to ContextCompat.getColor(requireContext(), R.color.orange_electric_resistance_and_heating).toArgb(),
            eChartSeries.WheDhwResistorElec to ContextCompat.getColor(requireContext(), R.color.orange_electric_resistance_and_heating).toArgb(),
            eChartSeries.WheDhwHeatingPumpElec to ContextCompat.getColor(requireContext(), R.color.light_blue_heating_pump_and_water).toArgb(),
            eChartSeries.Cool to ContextCompat.getColor(requireContext(), R.color.green_self_consumption_and_cooling).toArgb(),
            eChartSeries.Solar to ContextCompat.getColor(requireContext(), R.color.report_solar_yellow).toArgb(),
            eChartSeries.RoomTemp to ContextCompat.getColor(requireContext(), R.color.report_temperature).toArgb(),
            eChartSeries.HemSelfConsumption to ContextCompat.getColor(requireContext(), R.color.green_self_consumption_and_cooling).toArgb(),
            eChartSeries.HemSelfConsumptionFromNet to ContextCompat.getColor(requireContext(), R.color.red_from_net).toArgb(),
            eChartSeries.HemPeakManagementLowPowerMode to ContextCompat.getColor(requireContext(), R.color.grey_low_power).toArgb(),
            eChartSeries.HemPeakManagementShutdowns to ContextCompat.getColor(requireContext(), R.color.orange_turn_off).toArgb()
        )

        /**
         * Series, String
         */
        labelsMap = mapOf(
            eChartSeries.Ch to getString(R.string.consumptionTrendsLegendHeatingUpper),
            eChartSeries.Dhw to getString(if (database.whePlantRealm[appState.currentGatewayId]?.wheModelType == eWheModel.Gswh) R.string.consumptionsGasDhw else R.string.resistanceElec),
            eChartSeries.Cool to getString(R.string.consumptionTrendsLegendCoolingUpper),
            eChartSeries.Solar to getString(R.string.consumptionTrendsLegendSolarUpper),
            eChartSeries.RoomTemp to getString(R.string.consumptionTrendsLegendTempUpper),
            eChartSeries.WheDhwResistorElec to getString(R.string.resistanceElec),
            eChartSeries.WheDhwHeatingPumpElec to getString(R.string.heatPump),
            eChartSeries.HemSelfConsumption to getString(R.string.selfcPageTitle),
            eChartSeries.HemSelfConsumptionFromNet to getString(R.string.selfcPagePreviewReportFromGrid),
            eChartSeries.HemPeakManagementShutdowns to getString(R.string.consumptionDetailsPageGraphPeakManagementTurnoffMode),
            eChartSeries.HemPeakManagementLowPowerMode to getString(R.string.consumptionDetailsPageGraphPeakManagementLowPowerMode)
        )

        /**
         * Series, GradientColor
         */
        gradientsColorsMap = mapOf(
            eChartSeries.Ch to GradientColor(
                ContextCompat.getColor(requireContext(), R.color.orange_electric_resistance_and_heating).toArgb(),
                ContextCompat.getColor(requireContext(), R.color.orange_electric_resistance_and_heating).toArgb()
            ),
            eChartSeries.WheDhwHeatingPumpElec to GradientColor(
                ContextCompat.getColor(requireContext(), R.color.light_blue_heating_pump_and_water).toArgb(),
                ContextCompat.getColor(requireContext(), R.color.light_blue_heating_pump_and_water).toArgb()
            ),
            eChartSeries.Dhw to GradientColor(
                ContextCompat.getColor(requireContext(), R.color.orange_electric_resistance_and_heating).toArgb(),
                ContextCompat.getColor(requireContext(), R.color.orange_electric_resistance_and_heating).toArgb()
            ),
            eChartSeries.WheDhwResistorElec to GradientColor(
                ContextCompat.getColor(requireContext(), R.color.orange_electric_resistance_and_heating).toArgb(),
                ContextCompat.getColor(requireContext(), R.color.orange_electric_resistance_and_heating).toArgb()
            ),
            eChartSeries.Cool to GradientColor(
                ContextCompat.getColor(requireContext(), R.color.green_self_consumption_and_cooling).toArgb(),
                ContextCompat.getColor(requireContext(), R.color.green_self_consumption_and_cooling).toArgb()
            ),
            eChartSeries.Solar to GradientColor(
                ContextCompat.getColor(requireContext(), R.color.report_solar_yellow).toArgb(),
                ContextCompat.getColor(requireContext(), R.color.report_solar_yellow).toArgb()
            ),
            eChartSeries.HemSelfConsumption to GradientColor(
                ContextCompat.getColor(requireContext(), R.color.green_self_consumption_and_cooling).toArgb(),
                ContextCompat.getColor(requireContext(), R.color.green_self_consumption_and_cooling).toArgb()
            ),
            eChartSeries.HemSelfConsumptionFromNet to GradientColor(
                ContextCompat.getColor(requireContext(), R.color.red_from_net).toArgb(),
                ContextCompat.getColor(requireContext(), R.color.red_from_net).toArgb()
            ),
            eChartSeries.HemPeakManagementShutdowns to GradientColor(
                ContextCompat.getColor(requireContext(), R.color.orange_turn_off).toArgb(),
                ContextCompat.getColor(requireContext(), R.color.orange_turn_off).toArgb()
            ),
            eChartSeries.HemPeakManagementLowPowerMode to GradientColor(
                ContextCompat.getColor(requireContext(), R.color.grey_low_power).toArgb(),
                ContextCompat.getColor(requireContext(), R.color.grey_low_power).toArgb()
            ),
        )

        // hook events
        chart.setOnChartValueSelectedListener(this)
    }

    /**
     * Set only in onCreateView when the host implements IExcelInterface; the download handlers
     * read it.
     */
    private lateinit var excelInterface: IExcelInterface
    private fun tryCreateLineData(x: StackedColumnsData): LineData? {
        // Takes the first series that useLineChart accepts, in the map's iteration order, and
        // returns null when none does.
        val lineValues = x.yValues.filter{(k, _) -> x.useLineChart(k) }.toList()
        if (lineValues.isEmpty())
            return null
        // Values of zero or below are dropped while the rest keep their original index as x, so
        // [21.0, 0.0, 22.5] gives entries at x 0 and x 2 and a gap in the line.
        val vals = lineValues.first().second.mapIndexed { i, value ->
            if (value > 0.0) {
                Entry(i.toFloat(), convertTemperatureIfNeeded(value).toFloat())
            } else {
                null
            }
        }.filterNotNull()

        val data = LineDataSet(vals, labelsMap[eChartSeries.RoomTemp]).apply {
            setColor(
                DroidResourcesHelper.getColor(
                    R.color.report_temperature, requireContext().theme, requireContext()
                ).toArgb(),
                255
            )
        }

        val lineData = LineData(data)
        data.setDrawValues(false)
        data.enableDashedLine(5f, 5f, 0f)
        data.setDrawCircles(false)
        // Plotted against the right axis, whose range showLineChart sets from yRange2.
        data.axisDependency = YAxis.AxisDependency.RIGHT
        data.lineWidth = 3f
        data.mode = LineDataSet.Mode.CUBIC_BEZIER
        // Highlighting is off so taps only select bars and the toast never reports a temperature.
        data.isHighlightEnabled = false
        return lineData
    }

    private fun showLineChart(x: StackedColumnsData, data: CombinedData, lineData: LineData, legend: Legend) {
        // Adds the line to the same CombinedData that already holds the bars, before chartDataBind
        // assigns it to the chart.
        data.setData(lineData)
        chart.axisRight.isEnabled = true
        // Both bounds go through the same conversion as the line values, so the axis and the line
        // use the same unit.
        chart.axisRight.axisMinimum = convertTemperatureIfNeeded(x.yRange2.lowerBound.toDouble()).toFloat()
        chart.axisRight.axisMaximum = convertTemperatureIfNeeded(x.yRange2.upperBound.toDouble()).toFloat()
        // The legend form repeats the line's 5-on, 5-off dash so the entry matches the drawn line.
        val newEntry = LegendEntry(
            labelsMap[eChartSeries.RoomTemp],
            Legend.LegendForm.LINE,
            10f,
            2F,
            DashPathEffect(floatArrayOf(5f, 5f), 0f),
            legendColorsMap[eChartSeries.RoomTemp] ?: 0
        )
        legend.setCustom(legendEntryList + newEntry.enumerate())
    }

    /**
     * Converts only when a current gateway exists and its plant uses US customary units; with no
     * gateway, no plant record or another system the value is returned unchanged.
     */
    private fun convertTemperatureIfNeeded(value: Double): Double {
        var trueValue = value
        if (appState.hasCurrentGateway) {
            val plant = database.whePlantRealm[appState.currentGatewayId]
            if (plant?.umsys == eMeasurementSystem.UsCustomary) {
                trueValue = TemperatureValueConverter.toUsCustomary(value)
            }
        }
        return trueValue
    }

    private fun createBarData(stackedColumnsData: StackedColumnsData, showMultipleBar: Boolean = false): BarData {
        val barEntries = ArrayList<BarEntry>()
        val barEntries2 = ArrayList<BarEntry>()
        // Length of the longest series, including any line series; 0 when yValues is empty, which
        // produces no bar entries.
        val maxValuesSize = stackedColumnsData.yValues.maxOfOrNull { it.value.size } ?: 0
        val tempMap = mutableMapOf<Int, eChartSeries>()

        // Numbers the present stacked series from 1 in a fixed order, which is also their stacking
        // order from the bottom: data holding only Dhw and Ch gives {1: Dhw, 2: Ch}, so each bar
        // is [dhw, ch].
        var index = 0
        // yValues filling
        if (stackedColumnsData.yValues.containsKey(eChartSeries.Cool)) {
            tempMap[index + 1] = eChartSeries.Cool
            index++
        }
        if (stackedColumnsData.yValues.containsKey(eChartSeries.Dhw)) {
            tempMap[index + 1] = eChartSeries.Dhw
            index++
        }
        if (stackedColumnsData.yValues.containsKey(eChartSeries.Ch)) {
            tempMap[index + 1] = eChartSeries.Ch
            index++
        }
        if (stackedColumnsData.yValues.containsKey(eChartSeries.Solar)) {
            tempMap[index + 1] = eChartSeries.Solar
            index++
        }
        if (stackedColumnsData.yValues.containsKey(eChartSeries.WheDhwResistorElec)) {
            tempMap[index + 1] = eChartSeries.WheDhwResistorElec
            index++
        }
        if (stackedColumnsData.yValues.containsKey(eChartSeries.WheDhwHeatingPumpElec)) {
            tempMap[index + 1] = eChartSeries.WheDhwHeatingPumpElec
            index++
        }
        // In grouped mode self consumption is left out of the stack and drawn as its own bar
        // further down.
        if (!showMultipleBar && stackedColumnsData.yValues.containsKey(eChartSeries.HemSelfConsumption)) {
            tempMap[index + 1] = eChartSeries.HemSelfConsumption
            index++
        }
        if (stackedColumnsData.yValues.containsKey(eChartSeries.HemSelfConsumptionFromNet)) {
            tempMap[index + 1] = eChartSeries.HemSelfConsumptionFromNet
            index++
        }
        if(stackedColumnsData.yValues.containsKey(eChartSeries.HemPeakManagementShutdowns)) {
            tempMap[index + 1] = eChartSeries.HemPeakManagementShutdowns
            index++
        }
        if(stackedColumnsData.yValues.containsKey(eChartSeries.HemPeakManagementLowPowerMode)) {
            tempMap[index + 1] = eChartSeries.HemPeakManagementLowPowerMode
            index++
        }

        // Only the stacked series collected in tempMap are counted.
        val nonEmptyLists = tempMap.size

        // Every stacked series is read at each index up to maxValuesSize, so each one must be at
        // least that long.
        for (i in 0 until maxValuesSize) {
            if (nonEmptyLists == 1) {
                val yValues1 = stackedColumnsData.yValues[tempMap[1]].orEmpty()
                barEntries.add(BarEntry(i.toFloat(), floatArrayOf(yValues1[i].toFloat())))
            }
            if (nonEmptyLists == 2) {
                val yValues1 = stackedColumnsData.yValues[tempMap[1]].orEmpty()
                val yValues2 = stackedColumnsData.yValues[tempMap[2]].orEmpty()
                barEntries.add(BarEntry(i.toFloat(), floatArrayOf(yValues1[i].toFloat(), yValues2[i].toFloat())))
            }
            if (nonEmptyLists == 3) {
                val yValues1 = stackedColumnsData.yValues[tempMap[1]].orEmpty()
                val yValues2 = stackedColumnsData.yValues[tempMap[2]].orEmpty()
                val yValues3 = stackedColumnsData.yValues[tempMap[3]].orEmpty()
                barEntries.add(BarEntry(i.toFloat(), floatArrayOf(yValues1[i].toFloat(), yValues2[i].toFloat(), yValues3[i].toFloat())))
            }
            // In grouped mode each slot also gets a single-value self-consumption bar at the same
            // x, placed beside the stack once groupBars runs.
            if (showMultipleBar) {
                if(stackedColumnsData.yValues.containsKey(eChartSeries.HemSelfConsumption)) {
                    val yValues1 = stackedColumnsData.yValues[eChartSeries.HemSelfConsumption].orEmpty()
                    barEntries2.add(BarEntry(i.toFloat(), floatArrayOf(yValues1[i].toFloat())))
                }
            }
        }
        val orderedLegendLabels = mutableListOf<String>()
        val orderedLegendColors = mutableListOf<Int>()
        val orderedLegendGradients = mutableListOf<GradientColor>()

        // Walks tempMap in insertion order, which matches the stack order built above.
        tempMap.values.forEach {
            orderedLegendColors.add(legendColorsMap[it] ?: 0)
            orderedLegendGradients.add(gradientsColorsMap[it] ?: GradientColor(0, 0))
            orderedLegendLabels.add(labelsMap[it] ?: "")
        }
        // Labels and colors are reversed, so the legend starts with the last series of tempMap;
        // gradients keep tempMap order.
        orderedLegendLabels.reverse()
        orderedLegendColors.reverse()

        var barDataSet1: BarDataSet? = null
        var barDataSet2: BarDataSet? = null
        // The data set carries the series name only for a single stacked series outside grouped
        // mode; otherwise the name is empty and the legend comes from the custom entries.
        barDataSet1 = createBarDataSet(
            barEntries,
            if (nonEmptyLists == 1 && !showMultipleBar) orderedLegendLabels[0] else "",
            orderedLegendLabels,
            orderedLegendColors,
            orderedLegendGradients
        )
        if (showMultipleBar) {
            // The second set gets only the self-consumption color and gradient, so every bar in it
            // looks the same.
            barDataSet2 = createBarDataSet(
                barEntries2,
                "",
                orderedLegendLabels,
                legendColorsMap[eChartSeries.HemSelfConsumption]?.enumerate()?.toList() ?: listOf(),
                gradientsColorsMap[eChartSeries.HemSelfConsumption]?.enumerate()?.toList() ?: listOf()
            )
        }

        val dataSets = mutableListOf<IBarDataSet>()

        dataSets.add(barDataSet1)
        if (barDataSet2 != null) {
            dataSets.add(barDataSet2)
        }
        var isPortrait = false
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
        }
        // Grouping needs (barWidth + barSpace) × 2 + groupSpace to equal about 1 so each group
        // fills one x unit: portrait gives 0.47 × 2 + 0.06 = 1.0, landscape gives 0.22 × 2 + 0.561
        // = 1.001.
        val groupSpace = if (isPortrait) 0.06f else 0.561f
        val barSpace = 0.02f
        val barWidth = if (isPortrait) 0.45f else 0.2f
        val barData = BarData(dataSets)
        barData.setValueTextSize(10f)
        barData.barWidth = barWidth
        // Replaced on every call, with one circle entry per collected series, so entries from a
        // previous bind never carry over.
        this.legendEntryList = mutableListOf()
        for (i in 0 until orderedLegendLabels.count()) {
            this.legendEntryList.add(LegendEntry(orderedLegendLabels[i], Legend.LegendForm.CIRCLE, 10f, 2f, null, orderedLegendColors[i]))
        }
        if (showMultipleBar) {
            this.legendEntryList.add(LegendEntry(labelsMap[eChartSeries.HemSelfConsumption], Legend.LegendForm.CIRCLE, 10f, 2f, null, legendColorsMap[eChartSeries.HemSelfConsumption] ?: 0))
        }
        // Clamped at zero so the toast ratio in onValueSelected uses a non-negative base.
        barDataMax = if (barData.yMax < 0) 0.0 else barData.yMax.toDouble()

        if (showMultipleBar) {
            // Grouping runs after barWidth is set, because it uses the current width to space bars
            // from x 0.
            barData.groupBars(0f, groupSpace, barSpace)
        }

        return barData
    }

    private fun createBarDataSet(barEntries: ArrayList<BarEntry>, label: String, stackLabels: List<String>, orderedLegendColors: List<Int>, orderedLegendGradients: List<GradientColor>): BarDataSet {
        // Highlight alpha 0 keeps a selected bar looking unchanged while taps still reach
        // onValueSelected.
        return BarDataSet(barEntries, label).apply {
            this.stackLabels = stackLabels.toTypedArray()
            this.setDrawValues(false)
            this.setHighLightAlpha(0)
            this.colors = orderedLegendColors
            this.gradientColors = orderedLegendGradients
            this.isHighlightEnabled = true
        }
    }

    private fun handleBtnReadMoreClick() {
        // On a plant with a positive hemPeakMgmtAndSelfConsSupported, the Whe page opens the
        // grouped self-consumption details instead and returns; any other case opens details for
        // this page's energy.
        val plant = database.whePlantRealm[appState.currentGatewayId]
        if (plant != null) {
            val hemPeakMgmtAndSelfConsSupported = plant.hemPeakMgmtAndSelfConsSupported
            if (hemPeakMgmtAndSelfConsSupported != null && hemPeakMgmtAndSelfConsSupported > 0 &&
                energy == eEnergy.Whe
            ) {
                WheConsumptionDetailsActivity.startMe(
                    requireActivity(),
                    eEnergy.SelfConsumptionMultipleBar
                )
                return
            }
        }
        if (energy == eEnergy.PeakManagement) {
            // The event is logged in a coroutine while the details activity is started right away.
            lifecycleScope.launch { readMorePeakManagement() }
        }
        if (energy == eEnergy.SelfConsumption) {
            lifecycleScope.launch { readMoreSelfConsumption() }
        }
        WheConsumptionDetailsActivity.startMe(requireActivity(), energy)
    }

    // Opening the details of these two energies is logged as a graph details event.
    private fun readMorePeakManagement() = logPeakConsGraphDetailsEvent()

    private fun readMoreSelfConsumption() = logSelfConsumptionsGraphDetailsEvent()

    private fun handleBtnDowloadConsumptionClick() {
        // From Android 13 the export starts directly; older versions go through the storage
        // permission check first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            excelInterface.onDownloadConsumptionsClicked(energy)
        } else {
            requestPermissions()
        }
    }

    private fun requestPermissions() {
        // -1 is PackageManager.PERMISSION_DENIED, so both permissions are requested together when
        // either is missing, and the export starts at once when both are held.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1 || ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == -1) {
            requestPermissions(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                ), requestPermissionCode
            )
        } else {
            excelInterface.onDownloadConsumptionsClicked(energy)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes are ignored.
        if (requestCode != requestPermissionCode) return
        // Proceed only if the first requested permission was granted
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            excelInterface.onDownloadConsumptionsClicked(energy)
        }
    }

    /**
     * Each accessor reads the binding at call time, so none may be used before onCreateView
     * assigns it.
     */
    private val chart: CombinedChart get() = binding.combinedChart
    private val btnReadMore: Button get() = binding.btnReadMore
    private val txtTotal: TextView get() = binding.txtTotal
    private val btnDownloadConsumptions: Button get() = binding.btnDownloadConsumption

    /**
     * Matched against the request code in onRequestPermissionsResult.
     */
    private val requestPermissionCode = 123

    companion object {
        /**
         * Stores the energy as its byte value, which the energy getter and onCreateView map back
         * to an eEnergy.
         */
        fun newInstance(energy: eEnergy, hideReadMore: Boolean = false, hideDownloadConsumption: Boolean = false) =
            WheConsumptionTrendFragment().apply {
                arguments = Bundle().apply {
                    putByte(BundleKeys.energy, energy.value)
                    putBoolean(BundleKeys.hideReadMore, hideReadMore)
                    putBoolean(BundleKeys.hideDownloadConsumption, hideDownloadConsumption)
                }
            }
    }

    /**
     * Formats x-axis labels by slot index and right-axis values as temperatures for the chart.
     */
    private class MyXLabelFormatter : ValueFormatter(), KoinComponent {
        private val database: IRealmDatabase by inject()
        private val appState: IReadOnlyAppState by inject()

        /**
         * Replaced on every bind with the model's label list.
         */
        var labels = listOf<String>()
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            // Negative values get no label, which hides any label on the padding left of the first
            // bar.
            if (value < 0)
                return ""
            return when (axis) {
                is XAxis -> {
                    // The value is truncated to an index, so 2.7 shows labels[2], and positions
                    // past the list get no label.
                    if (value >= labels.size) "" else labels[value.toInt()]
                }
                is YAxis -> {
                    // Y-axis values arrive already converted to the plant's measurement system.
                    val temperature = value.toDouble()
                    with(TemperatureFormatter) { temperature.formatTemperature() }
                }
                else -> {
                    // Any other axis, or a null axis, shows the raw number.
                    value.toString()
                }
            }
        }
    }
}
