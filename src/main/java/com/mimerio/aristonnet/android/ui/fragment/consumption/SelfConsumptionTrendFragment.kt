/*
 * Shows a stacked bar chart of consumption per series for one energy, optionally with a dashed
 * room-temperature line on the right axis, and pops a custom toast with the value of a tapped bar.
 * onCreateView takes the view model from the hosting activity. onViewCreated configures the chart
 * once through chartInit, which also fills the color, label and gradient maps, then collects the
 * model's chart data and view mode flows and rebuilds the chart contents through chartDataBind on
 * each emission. createBarData refreshes legendEntryList and barDataMax, which the legend and
 * onValueSelected read later. A nested pager adapter creates one instance per energy.
 */
package com.mimerio.aristonnet.android.ui.fragment.consumption

import android.content.Context
import android.graphics.DashPathEffect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.view.ContextThemeWrapper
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
import com.mimerio.aristonnet.android.databinding.SelfConsumptionStackBarFragmentBinding
import com.mimerio.aristonnet.android.helper.DroidResourcesHelper
import com.mimerio.aristonnet.android.helper.toArgb
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.helper.ViewGroupHelper
import com.mimerio.aristonnet.android.ui.activities.reports.ConsumptionDetailsActivity
import com.mimerio.aristonnet.android.ui.fragment.FragmentBase
import com.mimerio.aristonnet.android.ui.reports.ISwitchListener
import com.mimerio.aristonnet.android.ui.reports.ISwitchObserver
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.models.ConsumptionSettings
import com.mimerio.aristonnet.data.local.models.eChartPeriod
import com.mimerio.aristonnet.data.local.models.eChartSeries
import com.mimerio.aristonnet.data.local.models.eCurrency
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eViewMode
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.domain.models.StackedColumnsData
import com.mimerio.aristonnet.helpers.CurrencyHelper
import com.mimerio.aristonnet.helpers.EnumWithValue
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.infrastructures.enumerate
import com.mimerio.aristonnet.infrastructures.MeteringDataHelper
import com.mimerio.aristonnet.infrastructures.TemperatureFormatter
import com.mimerio.aristonnet.presentation.consumptions.IStackedColumnsViewModelHolder
import com.mimerio.aristonnet.presentation.consumptions.StackedColumnsViewModel
import com.mimerio.aristonnet.presentation.interfaces.IGasTypeTextProvider
import com.mimerio.aristonnet.presentation.tutorials.Coords
import com.mimerio.aristonnet.presentation.tutorials.ITutorialSubject
import com.mimerio.aristonnet.presentation.tutorials.ePoi
import com.mimerio.aristonnet.unit_of_measurement.TemperatureValueConverter

import kotlin.math.abs
import kotlin.math.max

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Acts as switch listener, chart tap listener and tutorial subject, so the hosting activity must
 * register it (done in onStart) and the chart must have this set as its listener (done in
 * chartInit).
 */
class SelfConsumptionTrendFragment : FragmentBase(), ISwitchListener,
    OnChartValueSelectedListener, ITutorialSubject {

    /**
     * Assigned in onCreateView; chart and btnReadMore read through it, so they throw if used
     * before the view is inflated.
     */
    private lateinit var binding: SelfConsumptionStackBarFragmentBinding

    private val chart: CombinedChart
        get() = binding.combinedChart

    private lateinit var model: StackedColumnsViewModel

    private val btnReadMore: Button
        get() = binding.btnReadMore

    /**
     * Looked up in the activity's view hierarchy, not in this fragment's binding, so the hosting
     * layout must contain R.id.txtTotal.
     */
    private val txtTotal: TextView
        get() = requireActivity().findViewById(R.id.txtTotal)

    /**
     * Defaults to false when the fragment has no arguments or the key is absent.
     */
    private val hideReadMore: Boolean
        get() = arguments?.getBoolean(BundleKeys.hideReadMore) ?: false

    val energy: eEnergy
        get() {
            // Falls back to 1 when the key or arguments are missing; the match is against
            // eEnergy.value converted to Int, the same form newInstance stores, and an unmatched
            // number yields ConsumedGas.
            val index = arguments?.getInt(BundleKeys.energy, 1) ?: 1
            return eEnergy.values().firstOrNull { it.value.toInt() == index }
                ?: eEnergy.ConsumedGas
        }

    /**
     * Set by onValueSelected and cleared by onToastCompleted about one second later, so only one
     * value toast is shown at a time.
     */
    private var toastIsShown = false
    /**
     * Tutorial hooks do nothing here; only pois supplies data to the tutorial.
     */
    override fun enterTutorialMode() {
    }

    override fun exitTutorialMode() {
    }

    /**
     * Formats both the X axis, from the labels list, and the right Y axis, as temperatures, since
     * chartDataBind installs the same instance on both axes.
     */
    internal class MyXLabelFormatter : ValueFormatter(), KoinComponent {
        var labels: List<String> = emptyList()

        private val appState: IReadOnlyAppState by inject()
        private val database: IRealmDatabase by inject()

        /**
         * A new formatter is made on every bind, so labels always belong to the current data.
         */
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            // Negative positions, such as the -0.45 axis minimum, get no label.
            if (value < 0) return ""
            if (axis is XAxis) {
                // The float position is truncated to an index: 2.7 gives labels[2]; positions at
                // or past labels.size give an empty label.
                return if (value >= labels.size) "" else labels[value.toInt()]
            }
            if (axis is YAxis) {
                val v = value.toDouble()
                return TemperatureFormatter.run { v.formatTemperature() }
            }
            return value.toString()
        }
    }

    /**
     * Keys shared by newInstance, which writes the arguments, and the energy and hideReadMore
     * getters, which read them.
     */
    private object BundleKeys {
        const val energy = "energy"
        const val hideReadMore = "hideReadMore"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base result is not used; the view returned is the binding root built below.
        super.onCreateView(inflater, container, savedInstanceState)

        // The hosting activity must implement IStackedColumnsViewModelHolder; the as cast throws
        // otherwise, and the fragment then shares the activity's model.
        val modelHolder = activity as IStackedColumnsViewModelHolder
        if (modelHolder is IStackedColumnsViewModelHolder) {
            model = modelHolder.model
        } else {
            val energy = arguments?.let { args ->
                val energyValue = args.getInt(BundleKeys.energy, 1)
                eEnergy.values().firstOrNull { (it as EnumWithValue).value == energyValue }
            } ?: eEnergy.ConsumedGas
            model = StackedColumnsViewModel(energy, eChartPeriod.Year)
        }

        // The inflater is cloned with the AppThemeCaret theme so the inflated views take that
        // theme's attributes; attachToParent is false because the fragment manager adds the root
        // itself.
        binding =
            SelfConsumptionStackBarFragmentBinding.inflate(
                inflater.cloneInContext(
                    ContextThemeWrapper(
                        requireActivity(),
                        R.style.AppThemeCaret
                    )
                ), container, false
            )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run before the flow collectors start, because chartDataBind relies on the maps
        // chartInit fills.
        chartInit()
        // In the compact mode the chart loses its top and bottom margins, the read-more button is
        // hidden and the activity's total text is shown instead.
        if (hideReadMore) {
            val viewGroup = chart as ViewGroup
            ViewGroupHelper.run { viewGroup.setMargins(top = 0, bottom = 0) }
        }
        btnReadMore.visibleOrGone(!hideReadMore)
        txtTotal.visibleOrGone(hideReadMore)

        // Both collectors are bound to the view lifecycle, so they stop when the view is
        // destroyed; an emission of either the data or the view mode rebuilds the chart.
        viewLifecycleOwner.lifecycleScope.launch {
            model.chartData.mutableFlow.collectLatest { chartDataBind() }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            model.viewMode.mutableFlow.collectLatest { chartDataBind() }
        }
        btnReadMore.setOnClickListener { handelBtnReadMoreClick() }
    }

    override fun onStart() {
        super.onStart()
        // Database listening and switch-observer registration are undone in onStop, so the model
        // only refreshes while the fragment is visible.
        model.startListeningDbEvents()
        // The activity must also implement ISwitchObserver, or this cast throws.
        val switchObserver = requireActivity() as ISwitchObserver
        switchObserver.register(this)
    }

    override fun onStop() {
        super.onStop()
        model.stopListeningDbEvents()
        val switchObserver = requireActivity() as ISwitchObserver
        switchObserver.unregister(this)
    }

    /**
     * Setting the view mode also emits on viewMode, which triggers chartDataBind through the
     * collector in onViewCreated.
     */
    override fun setViewMode(viewMode: eViewMode) {
        model.viewMode.value = viewMode
        model.refresh()
    }

    fun switchMode(editingEuro: Boolean) {
        // true selects the currency view, false the energy view; the change goes through the
        // model's switchMode command.
        val viewMode = if (editingEuro) {
            eViewMode.Currency
        } else {
            eViewMode.Energy
        }
        model.switchMode.execute(viewMode)
    }

    fun switchPeriod(chartPeriod: eChartPeriod) {
        model.switchPeriod.execute(chartPeriod)
    }

    /**
     * Returns without changes until the model holds chart data.
     */
    internal fun chartDataBind() {
        val data = model.chartData.value ?: return

        run {
            val xLabelFormatter = MyXLabelFormatter()
            xLabelFormatter.labels = data.xLabels

            chart.xAxis.valueFormatter = xLabelFormatter
            chart.xAxis.labelCount = data.xLabels.size
            // The same formatter serves the right axis, where its YAxis branch formats
            // temperatures; the axis stays disabled unless showLineChart enables it.
            chart.axisRight.valueFormatter = xLabelFormatter
            chart.axisRight.isEnabled = false
        }

        val combinedData = CombinedData()
        // createBarData must run before the legend is set below, because it rebuilds
        // legendEntryList.
        combinedData.setData(createBarData(data))

        val lineData = tryCreateLineData(data)
        // The temperature overlay appears only inside ConsumptionDetailsActivity and only when a
        // line series exists; otherwise the legend holds the bar entries alone.
        if (activity is ConsumptionDetailsActivity && lineData != null) {
            showLineChart(data, combinedData, lineData, chart.legend)
        } else {
            chart.legend.setCustom(legendEntryList)
        }

        chart.data = combinedData
        // Pads 0.45 on each side so the outer bars, 0.37 wide, are not clipped: with 12 bars xMax
        // is 11 and the axis spans -0.45 to 11.45.
        chart.xAxis.axisMinimum = -0.45f
        chart.xAxis.axisMaximum = (combinedData.xMax + 0.45).toFloat()

        // In compact mode the activity's total text shows the sum of all values, formatted into
        // the consumptionTotal pattern with its unit.
        if (hideReadMore) {
            val consumptionTotal = getString(R.string.consumptionTotal)
            val pattern = consumptionTotal.formatMe(getValueWithUnit(data.yTotal()))
            txtTotal.text = pattern
        }
        chart.invalidate()
    }

    /**
     * Adds the line series, enables the right axis and appends a dashed legend entry after the bar
     * entries.
     */
    private fun showLineChart(
        x: StackedColumnsData,
        data: CombinedData,
        lineBarData: LineData,
        legend: Legend
    ) {
        data.setData(lineBarData)
        chart.axisRight.isEnabled = true
        val axisMin = x.yRange2.lowerBound
        val axisMax = x.yRange2.upperBound

        // The axis range from yRange2 goes through the same conversion as the line points, so axis
        // and line agree in Celsius or US customary units.
        chart.axisRight.axisMinimum = convertTemperatureIfNeeded(axisMin.toDouble()).toFloat()
        chart.axisRight.axisMaximum = convertTemperatureIfNeeded(axisMax.toDouble()).toFloat()

        val legendEntry = LegendEntry().apply {
            label = labelsMap[eChartSeries.RoomTemp]
            formSize = 10f
            formLineWidth = 2.0f
            formLineDashEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)
            form = Legend.LegendForm.LINE
            // Requires chartInit to have filled legendColorsMap, or the !! throws.
            formColor =
                legendColorsMap[eChartSeries.RoomTemp]!!
        }

        legend.setCustom(legendEntryList + legendEntry.enumerate())
    }

    private fun handelBtnReadMoreClick() {
        // Opens the details screen for the energy this fragment was created with.
        ConsumptionDetailsActivity.startMe(requireActivity(), energy)
    }

    /**
     * Returns the value unchanged when no gateway is selected, when the plant record is missing,
     * or when its measurement system is not UsCustomary.
     */
    private fun convertTemperatureIfNeeded(value: Double): Double {
        if (!appState.hasCurrentGateway) return value
        val productType = appState.productType
        // Hea products read the measurement system from plantRealm; every other product type reads
        // umsys from whePlantRealm.
        if (productType == eProductType.Hea) {
            val plant = database.plantRealm.get(appState.currentGatewayId)
            if (plant?.measurementSystem != eMeasurementSystem.UsCustomary) return value
            return TemperatureValueConverter.toUsCustomary(value)
        } else {
            val plant = database.whePlantRealm.get(appState.currentGatewayId)
            if (plant?.umsys != eMeasurementSystem.UsCustomary) return value
            return TemperatureValueConverter.toUsCustomary(value)
        }
    }

    override fun onValueSelected(e: Entry, h: Highlight) {
        // Taps are ignored while a toast is up, and values within 0.00001 of zero get no toast.
        if (toastIsShown) return
        if (abs(e.y) < 0.00001) return
        toastIsShown = true

        // Move upwards while there is still a highlight, to end up at the top of the stacked bar
        var hl: Highlight = h
        // Steps 50 px upward while the highlighter still finds a bar; hl keeps the last hit. A tap
        // at 400 px that hits at 350 and 300 but misses at 250 leaves hl at 300, the top of the
        // stack.
        var yPix = h.yPx
        while (true) {
            yPix -= 50
            hl = chart.highlighter.getHighlight(h.xPx, yPix) ?: break
        }
        val density = resources.displayMetrics.density
        // Compares the tapped value with the tallest bar from createBarData; values below 10
        // percent of it get no extra offset, others are moved down by 20 dp.
        val ratio = e.y / barDataMax
        val multiLine = if (ratio < 0.1) 0 else (20 * density).toInt()
        val value = getValueWithUnit(e.y.toDouble())

        val chartBehindToast = IntArray(2) { 0 }
        // The window position of the chart turns chart pixel coordinates into window coordinates
        // for the toast gravity offsets.
        chart.getLocationInWindow(chartBehindToast)

        // Places the toast 85 dp above the bar top. Density 2, hl.yPx 300, chart top 200 and a
        // ratio of at least 0.1 give 300 + 200 - 50 - 120 + 40 = 370.
        val yPos =
            hl.yPx.toInt() + chartBehindToast[1] - 25 * density - 60 * density + multiLine
        // The custom layout becomes the toast's view, and its txtValue shows the value with unit
        // rather than the raw number passed to makeText.
        val layout: View? =
            LayoutInflater.from(requireActivity())?.inflate(
                R.layout.custom_toast,
                view?.findViewById<ViewGroup>(R.id.custom_toast_container)
            )
        val toast = Toast.makeText(requireActivity(), e.y.toString(), Toast.LENGTH_SHORT)
        toast?.apply {
            // The toast's left edge sits 42 dp left of the tap's x position.
            val xPos =
                (h.xPx + chartBehindToast[0] - 42f * resources.displayMetrics.density).toInt()
            setGravity(
                Gravity.START or Gravity.TOP,
                xPos,
                yPos.toInt()
            )
            setView(layout)
            val view = toast.view
            val txtValue = view?.findViewById<TextView>(R.id.txtValue)
            txtValue?.text = value
            show()
        }
        // After one second the highlight and the toastIsShown flag are cleared so the next tap can
        // show a toast.
        lifecycleScope.launch {
            delay(1000)
            onToastCompleted()
        }
    }

    override fun onNothingSelected() {
    }

    /**
     * Fonts, axes and legend are configured once per view; chartDataBind later replaces only the
     * data, formatters, legend entries and axis ranges.
     */
    private fun chartInit() {
        val fontRegular =
            ResourcesCompat.getFont(requireContext(), R.font.proxima_nova_regular)
        val fontSemiBold =
            ResourcesCompat.getFont(requireContext(), R.font.proxima_nova_bold)

        // Bars are drawn first so the temperature line is drawn over them.
        chart.drawOrder =
            arrayOf(
                CombinedChart.DrawOrder.BAR,
                CombinedChart.DrawOrder.LINE
            )

        chart.setScaleEnabled(false)
        chart.setDrawBarShadow(false)
        chart.setDrawValueAboveBar(true)
        chart.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setMaxVisibleValueCount(60)

        chart.setPinchZoom(false)
        chart.axisRight.isEnabled = false

        // The compact layout leaves less room below the chart for the legend.
        val offsetBottom = if (hideReadMore) 20f else 40f
        chart.setExtraOffsets(0f, 0f, 0f, offsetBottom)

        val xAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        // Granularity 1 keeps X labels on whole bar indexes, matching the formatter's truncation.
        xAxis.granularity = 1f
        xAxis.textSize = 10f
        xAxis.typeface = fontRegular
        xAxis.textColor = ContextCompat.getColor(requireContext(), R.color.report_axis).toArgb()

        val leftAxis = chart.axisLeft
        // Five left-axis labels are forced, starting from zero, since the bars are stacked from
        // zero.
        leftAxis.setLabelCount(5, true)
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.spaceTop = 0f
        leftAxis.axisMinimum = 0f
        leftAxis.setDrawAxisLine(false)
        leftAxis.typeface = fontRegular
        leftAxis.textSize = 9.1f
        leftAxis.textColor = ContextCompat.getColor(requireContext(), R.color.report_axis).toArgb()

        val rightAxis = chart.axisRight
        rightAxis.setLabelCount(3, true)
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        rightAxis.spaceTop = 0f
        rightAxis.axisMinimum = 0f
        // Default right range is 0 to 30, converted so a US customary plant gets the matching
        // upper bound; showLineChart replaces both bounds from the data.
        rightAxis.axisMaximum =
            convertTemperatureIfNeeded(30.0).toFloat()
        rightAxis.setDrawAxisLine(false)
        rightAxis.typeface = fontRegular
        rightAxis.textSize = 9.1f
        rightAxis.textColor = ContextCompat.getColor(requireContext(), R.color.report_axis).toArgb()

        val l: Legend = chart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.setDrawInside(false)
        l.form = Legend.LegendForm.CIRCLE
        l.formSize = 12f

        l.textSize = 11.1f
        l.xEntrySpace = 10f
        l.yOffset = 10f

        l.typeface = fontSemiBold
        l.textColor = ContextCompat.getColor(requireContext(), R.color.report_legend).toArgb()

        l.setWordWrapEnabled(true)

        // Every series createBarData can place needs an entry in each of these three maps, because
        // they are read with !!; RoomTemp is only used for the line and legend, so it has no
        // gradient.
        legendColorsMap = mapOf(
            eChartSeries.Ch to ContextCompat.getColor(requireContext(), R.color.report_heating_strong).toArgb(),
            eChartSeries.Dhw to ContextCompat.getColor(requireContext(), R.color.report_water_strong).toArgb(),
            eChartSeries.Cool to ContextCompat.getColor(requireContext(), R.color.green_self_consumption_and_cooling).toArgb(),
            eChartSeries.Solar to ContextCompat.getColor(requireContext(), R.color.report_solar_yellow).toArgb(),
            eChartSeries.RoomTemp to ContextCompat.getColor(requireContext(), R.color.report_temperature).toArgb(),
            eChartSeries.WheDhwResistorElec to ContextCompat.getColor(requireContext(), R.color.orange_electric_resistance_and_heating).toArgb(),
            eChartSeries.WheDhwHeatingPumpElec to ContextCompat.getColor(requireContext(), R.color.light_blue_heating_pump_and_water).toArgb())

        labelsMap = mapOf(
            eChartSeries.Ch to getString(R.string.consumptionTrendsLegendHeatingUpper),
            eChartSeries.Dhw to if(appState.productType == eProductType.Whe)
                    getString(R.string.heatPump) else
                    getString(R.string.consumptionTrendsLegendHotWaterUpper),
            eChartSeries.Cool to getString(R.string.consumptionTrendsLegendCoolingUpper),
            eChartSeries.Solar to getString(R.string.consumptionTrendsLegendSolarUpper),
            eChartSeries.RoomTemp to getString(R.string.consumptionTrendsLegendTempUpper),
            eChartSeries.WheDhwResistorElec to getString(R.string.resistanceElec),
            eChartSeries.WheDhwHeatingPumpElec to getString(R.string.heatPump)
        )

        gradientsColorsMap = mapOf(
            eChartSeries.Ch to GradientColor(
                ContextCompat.getColor(requireContext(), R.color.report_solar_yellow).toArgb(),
                ContextCompat.getColor(requireContext(), R.color.report_heating_strong).toArgb()),

            eChartSeries.Dhw to GradientColor(
                ContextCompat.getColor(requireContext(), R.color.report_water_lite).toArgb(),
                ContextCompat.getColor(requireContext(), R.color.report_water_strong).toArgb()),

            eChartSeries.Cool to GradientColor(
                ContextCompat.getColor(requireContext(), R.color.green_self_consumption_and_cooling).toArgb(),
                ContextCompat.getColor(requireContext(), R.color.green_self_consumption_and_cooling).toArgb()),

            eChartSeries.Solar to GradientColor(
                ContextCompat.getColor(requireContext(), R.color.report_solar_yellow).toArgb(),
                ContextCompat.getColor(requireContext(), R.color.report_solar_yellow).toArgb()),

            eChartSeries.WheDhwResistorElec to GradientColor(
                ContextCompat.getColor(requireContext(), R.color.orange_electric_resistance_and_heating).toArgb(),
                ContextCompat.getColor(requireContext(), R.color.orange_electric_resistance_and_heating).toArgb()),

            eChartSeries.WheDhwHeatingPumpElec to GradientColor(
                ContextCompat.getColor(requireContext(), R.color.light_blue_heating_pump_and_water).toArgb(),
                ContextCompat.getColor(requireContext(), R.color.light_blue_heating_pump_and_water).toArgb())
        )

        chart.setOnChartValueSelectedListener(this)
    }

    /**
     * Stack positions are assigned in a fixed order: Cool, Dhw, Ch, Solar, WheDhwResistorElec,
     * WheDhwHeatingPumpElec, skipping absent series, so present series take positions 1, 2 and so
     * on without gaps.
     */
    private fun createBarData(stackedColumnsData: StackedColumnsData): BarData {
        val yValues = ArrayList<BarEntry>()

        // One bar is made for each index up to the longest series.
        val maxYSize = stackedColumnsData.yValues.entries.fold(0) { acc, entry -> max(entry.value.size, acc) }
        val sourceMap = mutableMapOf<Int, eChartSeries>()

        // Puts the series at the given stack position if present; returns the last used position
        fun addSource(source: eChartSeries, index: Int): Int {
            // With only Dhw and Solar present: Cool gives 0, Dhw takes 1, Ch keeps 1, Solar takes
            // 2, so sourceMap is {1: Dhw, 2: Solar}.
            if (stackedColumnsData.yValues.containsKey(source)) {
                sourceMap[index] = source
                return index
            } else return index - 1
        }
        // RoomTemp is excluded because it is drawn as a line, not a stack segment.
        val numOfInputData = stackedColumnsData.yValues.keys.filter { it != eChartSeries.RoomTemp}.count()
        var index = addSource(eChartSeries.Cool, 1)
        index = addSource(eChartSeries.Dhw, index + 1)
        index = addSource(eChartSeries.Ch, index + 1)
        index = addSource(eChartSeries.Solar, index + 1)
        index = addSource(eChartSeries.WheDhwResistorElec, index + 1)
        addSource(eChartSeries.WheDhwHeatingPumpElec, index + 1)

        for (i in 0 until maxYSize) {
            // Only one, two or three bar series produce entries; each entry stacks values from
            // position 1 at the bottom upward. For any other count no entries are added.
            if (numOfInputData == 1) {
                val values = stackedColumnsData.yValues.getValue(sourceMap.getValue(1))
                val floats = floatArrayOf(values[i].toFloat())
                yValues.add(BarEntry(i.toFloat(), floats))
            }
            if (numOfInputData == 2) {
                val values1 = stackedColumnsData.yValues.getValue(sourceMap.getValue(1))
                val values2 = stackedColumnsData.yValues.getValue(sourceMap.getValue(2))
                val floats = floatArrayOf(values1[i].toFloat(), values2[i].toFloat())
                yValues.add(BarEntry(i.toFloat(), floats))
            }
            if (numOfInputData == 3) {
                val values1 = stackedColumnsData.yValues.getValue(sourceMap.getValue(1))
                val values2 = stackedColumnsData.yValues.getValue(sourceMap.getValue(2))
                val values3 = stackedColumnsData.yValues.getValue(sourceMap.getValue(3))
                val floats =
                    floatArrayOf(values1[i].toFloat(), values2[i].toFloat(), values3[i].toFloat())
                yValues.add(BarEntry(i.toFloat(), floats))
            }
        }

        val stackLabels = mutableListOf<String>()
        val legendColors = mutableListOf<Int>()
        val gradientColors = mutableListOf<GradientColor>()

        // mutableMapOf keeps insertion order, which here is ascending stack position, so colors,
        // gradients and labels line up with the stack segments.
        sourceMap.entries.forEach{
            val s = it.value
            legendColors.add(legendColorsMap[s]!!)
            gradientColors.add(gradientsColorsMap[s]!!)
            stackLabels.add(labelsMap[s]!!)
        }
        // Reversing puts the top segment's label and color first, so legend entries read from the
        // top of the stack down.
        stackLabels.reverse()
        legendColors.reverse()
        // A single series names the data set; a stack relies on stackLabels instead.
        val dataLabel = if (numOfInputData == 1) stackLabels[0] else ""

        val set1 = BarDataSet(yValues, dataLabel)
        set1.stackLabels = stackLabels.toTypedArray()
        set1.setDrawValues(false)
        // A zero highlight alpha leaves tapped bars untinted while highlights still reach
        // onValueSelected.
        set1.highLightAlpha = 0

        set1.colors = legendColors
        set1.gradientColors = gradientColors
        set1.isHighlightEnabled = true
        val dataSets: MutableList<IBarDataSet> = mutableListOf()
        dataSets.add(set1)
        val data = BarData(dataSets)
        data.setValueTextSize(10f)
        data.barWidth = 0.37f

        // Replaced on each bind; chartDataBind and showLineChart use it as the legend's custom
        // entries.
        legendEntryList = ArrayList<LegendEntry>()
        for (i in stackLabels.indices) {
            val entry = LegendEntry().apply {
                form = Legend.LegendForm.CIRCLE
                formSize = 10f
                formColor = legendColors[i]
                label = stackLabels[i]
                formLineWidth = 2.0f
            }
            legendEntryList.add(entry)
        }

        // Negative maxima are clamped to zero; onValueSelected divides by this value.
        barDataMax = data.yMax.toDouble()
        if (barDataMax < 0) barDataMax = 0.0
        return data
    }

    private fun tryCreateLineData(stackedColumnsData: StackedColumnsData): LineData? {
        // Only the first series the data marks for line display is drawn; null means no overlay.
        val filteredSeries = stackedColumnsData.yValues.filter { stackedColumnsData.useLineChart(it.key) }.toList()
        if (filteredSeries.isEmpty()) return null
        val points = filteredSeries.first().second

        val lineEntries = mutableListOf<Entry>()
        for (index in points.indices) {
            // Zero and negative points are skipped, leaving gaps; the x of each point is its
            // index, so it lines up with the bar of the same index.
            if (points[index] > 0) {
                val convertedTemperature = convertTemperatureIfNeeded(points[index])
                lineEntries.add(Entry(index.toFloat(), convertedTemperature.toFloat()))
            }
        }

        val lineDataSet = LineDataSet(lineEntries, labelsMap[eChartSeries.RoomTemp]).apply {
            setColor(
                DroidResourcesHelper.getColor(
                    R.color.report_temperature,
                    requireContext().theme,
                    requireContext()
                ).toArgb(),
                255
            )
            setDrawValues(false)
            enableDashedLine(5f, 5f, 0f)
        }
        val lineData = LineData(lineDataSet)
        lineDataSet.setDrawCircles(false)
        // The line is scaled against the right axis, whose range showLineChart sets from yRange2.
        lineDataSet.axisDependency = YAxis.AxisDependency.RIGHT
        lineDataSet.lineWidth = 3.0f
        lineDataSet.mode = LineDataSet.Mode.CUBIC_BEZIER
        lineDataSet.isHighlightEnabled = false
        return lineData
    }

    /**
     * Largest stacked bar total of the current data, set by createBarData and read by
     * onValueSelected.
     */
    private var barDataMax = 0.0

    private fun getValueWithUnit(value: Double): String {
        // Without stored settings for the gateway, Euro and Smc are assumed.
        val consSettings = database.consumptionSettingsRealm.get(appState.currentGatewayId)
            ?: ConsumptionSettings().apply {
                this.currency = eCurrency.Euro
                this.gasEnergyUnit = eGasEnergyUnit.Smc
            }

        val unit = when (model.viewMode.value) {
            eViewMode.Energy -> {
                val format =
                    MeteringDataHelper.toKwhRoundedString(
                        value,
                    )
                // Only ConsumedGas uses the configured gas unit; every other energy is shown in
                // kWh.
                val kwhSymbol = if (energy != eEnergy.ConsumedGas)
                    gasTypeTextProvider.gasEnergyUnit(eGasEnergyUnit.kWh) else
                        gasTypeTextProvider.gasEnergyUnit(consSettings.gasEnergyUnit)
                format + " " + kwhSymbol
            }
            eViewMode.Currency -> {
                val format =
                    MeteringDataHelper.toCurrencyRoundedString(
                        value,
                    )
                val currencySymbol = CurrencyHelper.getCurrencySymbol(consSettings.currency)
                format + " " + currencySymbol
            }
            else -> {
                // View modes other than Energy and Currency have no unit and throw.
                throw IllegalArgumentException()
            }
        }
        return unit
    }

    private fun onToastCompleted() {
        // Runs on the UI thread because the chart and the flag are touched from the delayed
        // coroutine.
        activity?.runOnUiThread {
            chart.highlightValues(null)
            toastIsShown = false
        }
    }

    /**
     * Gives the tutorial the chart's center on screen: a chart at (0, 300) sized 1080 by 800
     * yields (540, 700).
     */
    override fun pois(): Map<ePoi, Coords> {
        return mutableMapOf<ePoi, Coords>().apply {
            val cords = IntArray(2)
            chart.getLocationOnScreen(cords)
            cords[0] += chart.width / 2
            cords[1] += chart.height / 2
            put(ePoi.TrendsCenter, Coords(cords[0], cords[1]))
        }
    }

    /**
     * These maps stay empty until chartInit runs; createBarData and showLineChart read them with
     * !!.
     */
    private var legendColorsMap = mapOf<eChartSeries, Int>()
    private var labelsMap = mapOf<eChartSeries, String>()
    private var gradientsColorsMap = mapOf<eChartSeries, GradientColor>()
    private var legendEntryList = mutableListOf<LegendEntry>()
    private val gasTypeTextProvider by inject<IGasTypeTextProvider>()

    companion object {
        // Stores the energy as its integer value and the compact-mode flag in the arguments, where
        // the energy and hideReadMore getters read them back.
        fun newInstance(energy: eEnergy, hideReadMore : Boolean = false): SelfConsumptionTrendFragment {
            return SelfConsumptionTrendFragment().also {
                it.arguments = Bundle().also { bundle ->
                    bundle.putInt(BundleKeys.energy, energy.value.toInt())
                    bundle.putBoolean(BundleKeys.hideReadMore, hideReadMore)
                }
            }
        }
    }

    /**
     * Creates one fragment per energy with hideReadMore left false; the list order sets the page
     * order.
     */
    class PagerAdapter(
        supportFragmentManager: FragmentManager,
        private val energies: List<eEnergy>,
        private val context: Context
    ) : FragmentStatePagerAdapter(supportFragmentManager) {
        override fun getItem(position: Int): Fragment {
            return newInstance(energies[position])
        }

        override fun getPageTitle(position: Int): CharSequence {
            val energy = energies[position]
            // Only these four energies have page titles; any other throws.
            return when (energy) {
                eEnergy.ConsumedGas -> context.getString(R.string.energy_consumedGasUpper)
                eEnergy.ConsumedElectricity -> context.getString(R.string.energy_consumedElectricityUpper)
                eEnergy.ProducedSolar -> context.getString(R.string.energy_producedSolarUpper)
                eEnergy.VmcElectricity -> context.getString(R.string.energy_vmcUpper)
                else -> throw IllegalArgumentException()
            }
        }

        override fun getCount(): Int {
            return energies.size
        }
    }
}
