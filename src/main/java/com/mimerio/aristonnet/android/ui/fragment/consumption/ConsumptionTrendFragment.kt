/*
 * Shows one energy's consumption as a stacked bar chart, with a dashed room-temperature line that
 * appears only inside ConsumptionDetailsActivity. The chart is an MPAndroidChart CombinedChart.
 * The view model comes from the host activity when it holds one; otherwise a fresh one is built
 * for the energy stored in the arguments. onViewCreated runs chartInit first, which fills the
 * color, label and gradient maps. It then collects the chart-data and view-mode flows, and every
 * emission calls chartDataBind. chartDataBind rewrites day labels, rebuilds bars, legend and line,
 * and redraws the chart. Tapping a bar segment shows a positioned custom toast and blocks further
 * taps for one second; a download button and a pager adapter complete the file.
 */
package com.mimerio.aristonnet.android.ui.fragment.consumption

import android.Manifest
import com.mimerio.aristonnet.data.local.models.eCurrency
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.DashPathEffect
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.mimerio.aristonnet.infrastructures.MeteringDataHelper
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
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.model.GradientColor
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.ConsumptionStackBarFragmentBinding
import com.mimerio.aristonnet.android.helper.DroidResourcesHelper
import com.mimerio.aristonnet.android.helper.toArgb
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.helper.ViewGroupHelper.setMargins
import com.mimerio.aristonnet.android.infrastracture.excel.IExcelInterface
import com.mimerio.aristonnet.android.ui.activities.reports.ConsumptionDetailsActivity
import com.mimerio.aristonnet.android.ui.fragment.FragmentBase
import com.mimerio.aristonnet.android.ui.reports.ISwitchListener
import com.mimerio.aristonnet.android.ui.reports.ISwitchObserver
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.models.eChartPeriod
import com.mimerio.aristonnet.data.local.models.eChartSeries
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eViewMode
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.domain.models.StackedColumnsData
import com.mimerio.aristonnet.helpers.CurrencyHelper
import com.mimerio.aristonnet.helpers.PlantFeaturesHelper.currency
import com.mimerio.aristonnet.helpers.PlantFeaturesHelper.gasEnergyUnit
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.infrastructures.TemperatureFormatter.formatTemperature
import com.mimerio.aristonnet.infrastructures.enumerate
import com.mimerio.aristonnet.presentation.consumptions.IStackedColumnsViewModelHolder
import com.mimerio.aristonnet.presentation.consumptions.StackedColumnsViewModel
import com.mimerio.aristonnet.presentation.interfaces.IGasTypeTextProvider
import com.mimerio.aristonnet.presentation.tutorials.Coords
import com.mimerio.aristonnet.presentation.tutorials.ITutorialSubject
import com.mimerio.aristonnet.presentation.tutorials.ePoi
import com.mimerio.aristonnet.unit_of_measurement.TemperatureValueConverter
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.math.abs

/**
 * The host activity must implement ISwitchObserver, because onStart and onStop cast to it
 * unchecked. Between those two calls the fragment receives setViewMode as an ISwitchListener. It
 * reports bar taps to itself as the chart's value-selected listener and exposes the chart centre
 * as a tutorial point.
 */
class ConsumptionTrendFragment : FragmentBase(), ISwitchListener, OnChartValueSelectedListener, ITutorialSubject {

    //region Fields
    private lateinit var model: StackedColumnsViewModel
    /**
     * Assigned in onCreateView. The chart, btnReadMore and txtTotal getters read through it, so
     * none of them may be used before that call.
     */
    private lateinit var binding: ConsumptionStackBarFragmentBinding

    /**
     * Decoded again on every read. A missing key reads as 0, and a byte that matches no eEnergy
     * value makes first throw NoSuchElementException. requireArguments throws when the fragment
     * was not created through newInstance.
     */
    private val energy: eEnergy
        get() = requireArguments().getByte(BundleKeys.energy, 0).let { value ->
            eEnergy.values().first { it.value == value }
        }

    /**
     * True selects the compact layout: chart margins cleared, read-more and download buttons
     * hidden, the total text shown and a smaller bottom chart offset.
     */
    private val hideReadMore
        get() = requireArguments().getBoolean(BundleKeys.hideReadMore)

    private val chart
        get() = binding.combinedChart

    private val btnReadMore
        get() = binding.btnReadMore

    private val txtTotal
        get() = binding.txtTotal

    /**
     * Set in onValueSelected and cleared by onToastCompleted one second later; taps that arrive in
     * between are dropped.
     */
    private var toastIsShown = false

    /**
     * Assigned only when the host activity implements IExcelInterface. All three download paths
     * call it, so they require such a host.
     */
    private lateinit var excelInterface: IExcelInterface

    /**
     * Filled once in chartInit. createBarData reads these maps with !!, so every bar series that
     * can appear needs an entry in all three.
     */
    private var legendColorsMap = emptyMap<eChartSeries, Int>()
    private var labelsMap = emptyMap<eChartSeries, String>()
    private var gradientsColorsMap = emptyMap<eChartSeries, GradientColor>()
    /**
     * Rebuilt by each createBarData call with one circle entry per bar series. chartDataBind or
     * showLineChart then installs it as the custom legend.
     */
    private var legendEntryList = mutableListOf<LegendEntry>()
    /**
     * Highest stacked bar total, clamped at 0. onValueSelected compares the tapped value against
     * it to choose the toast offset.
     */
    private var barDataMax = 0.0
    /**
     * Used both when requesting permissions and in onRequestPermissionsResult, so the two must
     * share this constant.
     */
    private val requestPermissionCode = 123
    /**
     * Last label returned by formatChartLabel. It lets the second "10-12pm" of a day be told apart
     * from the first.
     */
    private var mPrevHour: String = ""

    /**
     * Supplies the energy-unit text appended by getValueWithUnit.
     */
    private val gasTypeTextProvider: IGasTypeTextProvider by inject()
    //endregion

    //region Fragment
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Prefers the host's shared model. Only in the fallback branch is a private model created,
        // so mode and period switches then affect this fragment alone.
        model = when (activity) {
            is IStackedColumnsViewModelHolder -> {
                (activity as IStackedColumnsViewModelHolder).model
            }
            else -> {
                // Unlike the energy getter, this uses firstOrNull and falls back to ConsumedGas,
                // so a missing or unknown byte cannot throw here.
                val energy = arguments?.getByte(BundleKeys.energy, 0)?.let { value ->
                    eEnergy.values().firstOrNull { it.value == value }
                } ?: eEnergy.ConsumedGas
                StackedColumnsViewModel(energy, eChartPeriod.Year)
            }
        }
        // Without this, excelInterface stays uninitialized; see the download handlers.
        if (activity is IExcelInterface) {
            excelInterface = activity as IExcelInterface
        }

        // The inflater is cloned with the AppThemeCaret style, so the inflated views resolve their
        // attributes against that theme rather than the activity's.
        binding = ConsumptionStackBarFragmentBinding.inflate(inflater.cloneInContext(
            ContextThemeWrapper(activity, R.style.AppThemeCaret)),
            container,
            false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the collectors start, because the first bind already needs the maps that
        // chartInit fills.
        chartInit()

        // Compact mode only: the margins passed as 0 are cleared, and those passed as null are
        // left to the helper.
        if (hideReadMore) {
            chart.setMargins(null, 0, null, 0)
        }

        btnReadMore.visibleOrGone(!hideReadMore)
        binding.btnDownloadConsumption.visibleOrGone(!hideReadMore)
        txtTotal.visibleOrGone(hideReadMore)

        // Both collectors are tied to the view lifecycle and end when the view is destroyed. Each
        // simply rebinds from the model's current values, so data changes and view-mode changes
        // redraw the same way.
        viewLifecycleOwner.lifecycleScope.launch {
            model.chartData.mutableFlow.collectLatest { chartDataBind() }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            model.viewMode.mutableFlow.collectLatest { chartDataBind() }
        }

        btnReadMore.setOnClickListener { handleBtnReadMoreClick() }
        binding.btnDownloadConsumption.setOnClickListener { handleBtnDownloadConsumptionClick() }
    }

    /**
     * Database listening and switch registration start here and are undone in onStop, so they are
     * active only while the fragment is started.
     */
    override fun onStart() {
        super.onStart()
        model.startListeningDbEvents()
        (activity as ISwitchObserver).register(this)
    }

    override fun onStop() {
        super.onStop()
        model.stopListeningDbEvents()
        (activity as ISwitchObserver).unregister(this)
    }

    /**
     * Called by the host's switch. The new mode is written before refresh so the refreshed data
     * uses it, and the viewMode collector also triggers a rebind.
     */
    override fun setViewMode(viewMode: eViewMode) {
        model.viewMode.value = viewMode
        model.refresh()
    }

    override fun onNothingSelected() { }

    /**
     * Shows the value of the tapped bar segment in a custom toast placed above the top of the
     * stack.
     */
    override fun onValueSelected(e: Entry, h: Highlight) {
        if (toastIsShown) return
        // Zero-height segments, with |y| below 1e-5, produce no toast and do not set the lock.
        if (abs(e.y) < 0.00001) return
        toastIsShown = true

        // Move upwards until no stacked segment is hit, keeping the topmost one
        var highlight: Highlight?
        var lastHighlight = h
        // Probes upward from the tap in 50 px steps until the highlighter returns null, keeping
        // the last hit. For example, a tap at yPx 400 with hits at 350 and 300 and none at 250
        // anchors the toast at the 300 highlight.
        var yVal = h.yPx
        while (true) {
            yVal -= 50
            highlight = chart.highlighter.getHighlight(h.xPx, yVal)
            if (highlight == null) break
            lastHighlight = highlight
        }
        highlight = lastHighlight

        // Values below 10% of barDataMax get no offset; larger ones push the toast 20 dp further
        // down.
        val density = resources.displayMetrics.density
        val offset = if (e.y.toDouble()/barDataMax < 0.1) 0 else (20*density).toInt()
        val unit = getValueWithUnit(e.y.toDouble())

        val location = IntArray(2)
        chart.getLocationInWindow(location)
        // Converts the highlight to window coordinates and lifts the toast by 85 dp. Example with
        // density 2, highlight yPx 300, chart top 200 and a value at half of barDataMax: 300 + 200
        // − 50 − 120 + 40 = 370.
        val y = (highlight.yPx.toInt() + location[1] - 25 * density - 60 * density + offset)

        val inflater = LayoutInflater.from(activity)
        val toastView = inflater?.inflate(
            R.layout.custom_toast,
            view?.findViewById<ViewGroup>(R.id.custom_toast_container)
        )

        // The numeric text passed here is replaced by the custom view. The toast is shifted 42 dp
        // left of the tap's window x, and its txtValue shows the value with its unit.
        Toast.makeText(activity, "${e.y}", Toast.LENGTH_SHORT)?.let {
            it.setGravity(Gravity.TOP or Gravity.START, (h.xPx + location[0] - 42 * resources.displayMetrics.density).toInt(), y.toInt())
            it.view = toastView
            it.view?.findViewById<TextView>(R.id.txtValue)?.text = unit
            it.show()
        }

        // Runs in the fragment's own lifecycle scope, so the lock is released one second after the
        // toast, not when the toast disappears.
        lifecycleScope.launch {
            delay(1000)
            onToastCompleted()
        }
    }

    override fun enterTutorialMode() {
    }

    override fun exitTutorialMode() {
    }
    //endregion

    //region Mode and period
    fun switchMode(editingEuro: Boolean) {
        // Calls arriving before onCreateView are ignored. switchPeriod has no such check, so it
        // requires the model to be set.
        if (!::model.isInitialized) return
        // true selects currency values, false energy values.
        model.switchMode.execute(if(editingEuro) eViewMode.Currency else eViewMode.Energy)
    }

    fun switchPeriod(chartPeriod: eChartPeriod) {
        model.switchPeriod.execute(chartPeriod)
    }
    //endregion

    //region Private
    // Funzione per verificare se il numero ha una cifra o due cifre (se è in valore assoluto)
    fun hasOneDigit(number: Int): Boolean {
        // True for every value from −9 to 9.
        val absNumber = if (number < 0) {
            // Utilizza il valore assoluto se il numero è negativo per semplificare il controllo
            abs(number)
        } else {
            number
        }
        // Verifica se il numero è compreso nell'intervallo da 0 a 9
        return absNumber in 0..9
    }
    /**
     * Builds a two-hour range label ending at hour, with 0 treated as 24. For example, 14 in
     * 24-hour mode gives "12-14". In 12-hour mode the caller passes hour modulo 12, so 14 arrives
     * as 2 and pm yields "00-02pm", which is rewritten to "12-02pm".
     */
    fun formatChartLabel(hour: Int, is12HourFormat: Boolean, isAm: Boolean = false): String {
        val nextHour = if (hour == 0) 24 else hour
        val previousHour = nextHour - 2
        val start = if (hasOneDigit(previousHour)) "0$previousHour" else "$previousHour"
        val end = if (hasOneDigit(nextHour)) "0$nextHour" else "$nextHour"
        val label = when {
            is12HourFormat -> {
                if (isAm) {
                    ("$start-$end" + "am")
                    .let { if (it == "00-02am") "12-02am" else it }
                } else {
                    ("$start-$end" + "pm")
                        .let {
                            when {
                                it == "00-02pm" -> "12-02pm"
                                // In a 12-hour day both hour 12 and hour 24 arrive as 12 with pm.
                                // Only the one following "08-10pm", the hour-22 bucket, is turned
                                // into "10-12am" for midnight. This works only when labels are
                                // produced in ascending order.
                                it == "10-12pm" && mPrevHour == "08-10pm" -> "10-12am"
                                else -> it
                            }
                        }
                }
            }
            else -> "$start-$end"
        }
        // Updated on every call, in 24-hour mode as well, so the state carries into the next
        // label.
        mPrevHour = label
        return label
    }
     private fun chartDataBind() {
        // Nothing is drawn until the model has data.
        val x = model.chartData.value ?: return

        // Day labels arrive as hour numbers and are rewritten in place into range labels.
        if (model.period == eChartPeriod.Day){
            var index: Int = 0
            // Day labels that do not parse as integers were already rewritten by an earlier bind,
            // so the loop stops. The labels
            // are rewritten in place inside the model's StackedColumnsData, so the list must be
            // mutable.
            for (hours in x.xLabels){
                val hour: Int = hours.toIntOrNull() ?: break
                // Hour 0 is set directly to the midnight bucket. In 24-hour mode the check below
                // overwrites it with formatChartLabel(0, false), which also yields "22-24".
                if (hour == 0) {
                    if (!DateFormat.is24HourFormat(requireContext())) {
                        x.xLabels[index] = "10-12am"
                    }else{
                        x.xLabels[index] = "22-24"
                    }
                }else if(!DateFormat.is24HourFormat(requireContext())){
                    // Maps the hour into 1..12: 24 and 12 both become 12, and for example 18
                    // becomes 6, which later produces "04-06pm".
                    var mHour = when(hour){
                        24 -> hour/2
                        12 -> 12
                        else -> hour % 12
                    }
                    x.xLabels[index] = if(hour >= 12) formatChartLabel(mHour,true) else formatChartLabel(mHour,true,true)
                }
                // In 24-hour mode every numeric hour ends up formatted as a 24-hour range,
                // whatever the branches above wrote.
                if (DateFormat.is24HourFormat(requireContext())){
                    x.xLabels[index] = formatChartLabel(hour,false)
                }
                index++
            }
        }

        // The formatter holds the same list, and labelCount matches its size, so each bar index
        // gets exactly one label.
        val formatter = MyXLabelFormatter().also { it.labels = x.xLabels }

        chart.xAxis.apply {
            valueFormatter = formatter
            labelCount = x.xLabels.size
        }

        // The right axis shares the formatter, which formats its values as temperatures. It stays
        // disabled unless showLineChart re-enables it.
        chart.axisRight.apply {
            valueFormatter = formatter
            isEnabled = false
        }

        // Prepare data
        val data = CombinedData()

        // createBarData also rebuilds legendEntryList and barDataMax, so it must run before the
        // legend is set below.
        val barData = createBarData(x)
        data.setData(barData)
        val lineBarData = tryCreateLineData(x)

        // The temperature line is drawn only in the details activity, and only when some series is
        // marked for a line.
        if (activity is ConsumptionDetailsActivity && lineBarData != null) {
            showLineChart(x, data, lineBarData, chart.legend)
        } else {
            chart.legend.setCustom(legendEntryList)
        }

        // The data must be attached before the x range is read from data.xMax.
        chart.data = data

        chart.xAxis.apply {
            axisMinimum = -0.45f // eliminate space left
            axisMaximum = (data.xMax + 0.45).toFloat() // eliminate space right
        }

        // In compact mode the text shows the sum of all values, formatted with the current unit.
        if (hideReadMore) {
            val total = getString(R.string.consumptionTotal)
            val text = total.formatMe(getValueWithUnit(x.yTotal()))
            txtTotal.text = text
        }

        // Forces a redraw with the new data, axes and legend.
        chart.invalidate()
    }

    /**
     * Adds the line data, scales the right axis to the converted yRange2 bounds, and appends a
     * dashed legend entry after the bar entries.
     */
    private fun showLineChart(x: StackedColumnsData, data: CombinedData, lineBarData: LineData, legend: Legend) {
        data.setData(lineBarData)
        chart.axisRight.apply {
            isEnabled = true
            axisMinimum = convertTemperatureIfNeeded(x.yRange2.lowerBound).toFloat()
            axisMaximum = convertTemperatureIfNeeded(x.yRange2.upperBound).toFloat()
        }

        // change legend
        val lineLegend = LegendEntry(
            labelsMap[eChartSeries.RoomTemp],
            Legend.LegendForm.LINE,
            10f,
            2f,
            DashPathEffect(floatArrayOf(5f, 5f), 0f), legendColorsMap[eChartSeries.RoomTemp]!!
        )

        legend.setCustom(legendEntryList + lineLegend.enumerate())
    }

    private fun handleBtnReadMoreClick() {
        // Opens the details screen for the same energy; that screen is where the temperature line
        // can appear.
        ConsumptionDetailsActivity.startMe(requireActivity(), energy)
    }

    private fun handleBtnDownloadConsumptionClick() {
        // From API 33 the export starts directly, without the storage permission check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            excelInterface.onDownloadConsumptionsClicked(energy)
        }
        else {
            requestPermissions()
        }
    }

    private fun requestPermissions() {
        // checkSelfPermission returns either GRANTED or DENIED, so both permissions must already
        // be granted to start the export without asking.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED &&
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
            excelInterface.onDownloadConsumptionsClicked(energy)
        }
        else {
            // The answer arrives in onRequestPermissionsResult under requestPermissionCode.
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                requestPermissionCode
            )
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != requestPermissionCode) {
            return
        }

        // Only the first result, the write permission in the requested order, decides whether the
        // export starts.
        if (grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            excelInterface.onDownloadConsumptionsClicked(energy)
        }
    }

    /**
     * Converts to US customary units only when a gateway is selected and its plant record says
     * UsCustomary. Hea plants are read from plantRealm, and every other product type from
     * whePlantRealm. A missing plant or no gateway returns the value unchanged.
     */
    private fun convertTemperatureIfNeeded(value: Double): Double {
        return if (appState.hasCurrentGateway) {
            when(appState.productType) {
                eProductType.Hea -> {
                    val plant = database.plantRealm.get(appState.currentGatewayId)
                    if (plant?.measurementSystem == eMeasurementSystem.UsCustomary) {
                        TemperatureValueConverter.toUsCustomary(value)
                    }
                    else {
                        value
                    }
                }
                else -> {
                    val plant = database.whePlantRealm.get(appState.currentGatewayId)
                    if (plant?.umsys == eMeasurementSystem.UsCustomary) {
                        TemperatureValueConverter.toUsCustomary(value)
                    }
                    else {
                        value
                    }
                }
            }
        }
        else{
            value
        }
    }

    private fun chartInit() {
        val typefaceReg = ResourcesCompat.getFont(requireContext(), R.font.proxima_nova_regular)
        val typefaceBold = ResourcesCompat.getFont(requireContext(), R.font.proxima_nova_bold)

        chart.apply {
            // Bars are drawn first, so the temperature line appears on top of them.
            drawOrder = arrayOf(
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
            )
            setScaleEnabled(false)
            setDrawBarShadow(false)
            setDrawValueAboveBar(true)
            setDrawGridBackground(false)
            description.isEnabled = false
            // if more than 60 entries are displayed in the chart, no values will be
            // drawn
            setMaxVisibleValueCount(60)

            // scaling can now only be done on x- and y-axis separately
            setPinchZoom(false)

            axisRight.isEnabled = false

            // Leaves extra room under the chart for the legend, more in the full layout than in
            // compact mode.
            setExtraOffsets(0f, 0f, 0f, if (hideReadMore) 20f else 40f)
        }

        chart.xAxis.apply {

            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            // Granularity 1 keeps one label per integer x, matching the bar indices that the
            // formatter looks up.
            granularity = 1f
            textSize = 10f
            typeface = typefaceReg
            textColor = ContextCompat.getColor(requireContext(), R.color.report_axis).toArgb()
        }

        chart.axisLeft.apply {
            // Five evenly forced labels starting at 0 for consumption values.
            setLabelCount(5, true)
            position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            spaceTop = 0f
            axisMinimum = 0f
            setDrawAxisLine(false)
            typeface = typefaceReg
            textSize = 9.1f
            textColor = ContextCompat.getColor(requireContext(), R.color.report_axis).toArgb()
        }

        chart.axisRight.apply {
            // Temperature axis. The default range 0–30 is converted to the plant's unit, and
            // showLineChart replaces it with the data's range.
            setLabelCount(3, true)
            position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            spaceTop = 0f
            axisMinimum = 0f
            axisMaximum = convertTemperatureIfNeeded(30.0).toFloat()
            setDrawAxisLine(false)
            typeface = typefaceReg
            textSize = 9.1f
            textColor = ContextCompat.getColor(requireContext(), R.color.report_axis).toArgb()
        }

        chart.legend.apply {
            verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
            horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
            orientation = Legend.LegendOrientation.HORIZONTAL
            setDrawInside(false)
            form = Legend.LegendForm.CIRCLE
            formSize = 12f
            textSize = 11.1f
            xEntrySpace = 10f
            yOffset = 10f // this sets padding between chart and legend
            typeface = typefaceBold
            textColor = ContextCompat.getColor(requireContext(), R.color.report_legend).toArgb()
            // set word wrap enabled to avoid legend texts being cut off
            isWordWrapEnabled = true
        }

        // Ch shares its color with WheDhwResistorElec, and Dhw shares its color with
        // WheDhwHeatingPumpElec.
        legendColorsMap = mapOf(
            eChartSeries.Ch to ContextCompat.getColor(requireContext(), R.color.orange_electric_resistance_and_heating).toArgb(),
            eChartSeries.Dhw to ContextCompat.getColor(requireContext(), R.color.light_blue_heating_pump_and_water).toArgb(),
            eChartSeries.Cool to ContextCompat.getColor(requireContext(), R.color.green_self_consumption_and_cooling).toArgb(),
            eChartSeries.Solar to ContextCompat.getColor(requireContext(), R.color.report_solar_yellow).toArgb(),
            eChartSeries.RoomTemp to ContextCompat.getColor(requireContext(), R.color.report_temperature).toArgb(),
            eChartSeries.StandbyElec to ContextCompat.getColor(requireContext(), R.color.grey_stand_by_elec).toArgb(),
            eChartSeries.WheDhwResistorElec to ContextCompat.getColor(requireContext(), R.color.orange_electric_resistance_and_heating).toArgb(),
            eChartSeries.WheDhwHeatingPumpElec to ContextCompat.getColor(requireContext(), R.color.light_blue_heating_pump_and_water).toArgb(),
        )

        // The Dhw label switches to the heat-pump text for Whe products.
        labelsMap = mapOf(
            eChartSeries.Ch to getString(R.string.consumptionTrendsLegendHeatingUpper),
            eChartSeries.Dhw to if (appState.productType == eProductType.Whe) getString(R.string.heatPump) else getString(R.string.consumptionTrendsLegendHotWaterUpper),
            eChartSeries.Cool to getString(R.string.consumptionTrendsLegendCoolingUpper),
            eChartSeries.Solar to getString(R.string.consumptionTrendsLegendSolarUpper),
            eChartSeries.RoomTemp to getString(R.string.consumptionTrendsLegendTempUpper),
            eChartSeries.WheDhwResistorElec to getString(R.string.resistanceElec),
            eChartSeries.WheDhwHeatingPumpElec to getString(R.string.heatPump),
            eChartSeries.StandbyElec to getString(R.string.consumptionStandbyHystograms)
        )

        // Every gradient has the same start and end color, so bars render solid. RoomTemp has no
        // gradient because it never becomes a bar series.
        gradientsColorsMap = mapOf(
            eChartSeries.Ch to GradientColor(
                ContextCompat.getColor(requireContext(), R.color.orange_electric_resistance_and_heating).toArgb(),
                ContextCompat.getColor(requireContext(), R.color.orange_electric_resistance_and_heating).toArgb()
            ),
            eChartSeries.Dhw to GradientColor(
                ContextCompat.getColor(requireContext(), R.color.light_blue_heating_pump_and_water).toArgb(),
                ContextCompat.getColor(requireContext(), R.color.light_blue_heating_pump_and_water).toArgb()
            ),
            eChartSeries.Cool to GradientColor(
                ContextCompat.getColor(requireContext(), R.color.green_self_consumption_and_cooling).toArgb(),
                ContextCompat.getColor(requireContext(), R.color.green_self_consumption_and_cooling).toArgb()
            ),
            eChartSeries.Solar to GradientColor(
                ContextCompat.getColor(requireContext(), R.color.report_solar_yellow).toArgb(),
                ContextCompat.getColor(requireContext(), R.color.report_solar_yellow).toArgb()
            ),
            eChartSeries.WheDhwResistorElec to GradientColor(
                ContextCompat.getColor(requireContext(), R.color.orange_electric_resistance_and_heating).toArgb(),
                ContextCompat.getColor(requireContext(), R.color.orange_electric_resistance_and_heating).toArgb()
            ),
            eChartSeries.WheDhwHeatingPumpElec to GradientColor(
                ContextCompat.getColor(requireContext(), R.color.light_blue_heating_pump_and_water).toArgb(),
                ContextCompat.getColor(requireContext(), R.color.light_blue_heating_pump_and_water).toArgb()
            ),
            eChartSeries.StandbyElec to GradientColor(
                ContextCompat.getColor(requireContext(), R.color.grey_stand_by_elec).toArgb(),
                ContextCompat.getColor(requireContext(), R.color.grey_stand_by_elec).toArgb()
            )
        )

        chart.setOnChartValueSelectedListener(this)
    }

    /**
     * Turns the model's series into one stacked BarEntry per x index. It also rebuilds
     * legendEntryList and barDataMax as side effects.
     */
    private fun createBarData(stackedColumnsData: StackedColumnsData): BarData {
        val barEntries = mutableListOf<BarEntry>()

        val info = stackedColumnsData.yValues

        // Length of the longest series, or 0 when there are none. Each placed series is indexed up
        // to this length, so all of them must be at least that long.
        val maxXLabels = info.maxOfOrNull { it.value.size } ?: 0

        val map = mutableMapOf<Int, eChartSeries>()
        // Counts every series except RoomTemp. The stack size equals the number of placed series
        // only when no other keys are present.
        val numSerie = info.count {c -> c.key != eChartSeries.RoomTemp}
        // Series get 1-based slots in a fixed order whatever the map order: Cool, Dhw, Ch, Solar,
        // the two Whe series, then StandbyElec. Slot 1 is the bottom segment; for example, Cool
        // and Ch give [cool[x], ch[x]].
        var cursor = 0

        if (info.containsKey(eChartSeries.Cool)) {
            map[++cursor] = eChartSeries.Cool
        }

        if (info.containsKey(eChartSeries.Dhw)) {
            map[++cursor] = eChartSeries.Dhw
        }
        if (info.containsKey(eChartSeries.Ch)) {
            map[++cursor] = eChartSeries.Ch
        }
        if (info.containsKey(eChartSeries.Solar)) {
            map[++cursor] = eChartSeries.Solar
        }
        if (info.containsKey(eChartSeries.WheDhwResistorElec)) {
            map[++cursor] = eChartSeries.WheDhwResistorElec
        }
        if (info.containsKey(eChartSeries.WheDhwHeatingPumpElec)) {
            map[++cursor] = eChartSeries.WheDhwHeatingPumpElec
        }
        if (info.containsKey(eChartSeries.StandbyElec)) {
            map[++cursor] = eChartSeries.StandbyElec
        }

        fun getValue(series: Int) = info[map[series]]!!

        for (x in 0 until maxXLabels) {
            // With no bar series, or more than four, no entries are created and the chart has
            // empty bars.
            if (numSerie in 1..4) {
                val y = FloatArray(numSerie) {s -> getValue(s + 1)[x].toFloat() }
                barEntries.add(BarEntry(x.toFloat(), y))
            }
        }


        val labels = mutableListOf<String>()
        val colors = mutableListOf<Int>()
        val gradientColors = mutableListOf<GradientColor>()

        // mutableMapOf keeps insertion order, so colors, gradients and labels follow slot order.
        map.toList().forEach {
            colors.add(legendColorsMap[it.second]!!)
            gradientColors.add(gradientsColorsMap[it.second]!!)
            labels.add(labelsMap[it.second]!!)
        }

        // Labels and colors are reversed, so stack labels and legend entries list the last slot
        // first, while gradientColors keeps slot order.
        labels.reverse()
        colors.reverse()

        // A single series uses its own label as the data-set label; stacks use an empty one.
        val barDataSet = BarDataSet(barEntries, if (numSerie == 1) labels[0] else "")
        barDataSet.apply {
            stackLabels = labels.toTypedArray()
            setDrawValues(false)
            // Selection stays enabled for the toast, but with alpha 0 the selected bar gets no
            // visible tint.
            setHighLightAlpha(0)
            setColors(colors)
            setGradientColors(gradientColors)
            isHighlightEnabled = true
        }

        val barData = BarData(barDataSet)
        barData.apply {
            setValueTextSize(10f)
            // Width in x units. Together with the ±0.45 axis padding in chartDataBind, it keeps
            // the first and last bars close to the edges.
            barWidth = 0.37f
        }

        legendEntryList = mutableListOf()
        for (i in labels.indices) {
            legendEntryList.add(
                LegendEntry(
                    labels[i],
                    Legend.LegendForm.CIRCLE,
                    10f,
                    2f,
                    null,
                    colors[i]
                )
            )
        }

        // Negative maxima are clamped to 0 so the ratio check in onValueSelected never divides by
        // a negative value.
        barDataMax = if (barData.yMax < 0) 0.0 else barData.yMax.toDouble()

        return barData
    }

    /**
     * Builds the temperature line from the first series that the data marks for a line chart; it
     * returns null when there is none.
     */
    private fun tryCreateLineData(stackedColumnsData: StackedColumnsData): LineData? {
        val info = stackedColumnsData.yValues
        val dataCh2 = info.filter { i -> stackedColumnsData.useLineChart(i.key) }.toList()
        if (dataCh2.isEmpty()) return null

        // set values
        val d = dataCh2.first().second
        val entries = mutableListOf<Entry>()
        for (j in d.indices) {
            // Non-positive readings are skipped while keeping the original index as x, so points
            // stay aligned with their bars and gaps are bridged.
            if (d[j] > 0.0) {
                val datum = convertTemperatureIfNeeded(d[j])
                entries.add(Entry(j.toFloat(), datum.toFloat()))
            }
        }

        val set = LineDataSet(entries, labelsMap[eChartSeries.RoomTemp]).apply {
            setColor(DroidResourcesHelper.getColor(R.color.report_temperature, requireContext().theme, requireContext()), 255)
        }

        val lineData = LineData(set)
        set.apply {
            setDrawValues(false)
            enableDashedLine(5f, 5f, 0f)
            setDrawCircles(false)
            // Bound to the right axis, whose range showLineChart sets from the converted
            // temperature bounds.
            axisDependency = YAxis.AxisDependency.RIGHT
            lineWidth = 3f
            mode = LineDataSet.Mode.CUBIC_BEZIER
            isHighlightEnabled = false
        }

        return lineData
    }

    private class MyXLabelFormatter : ValueFormatter(), KoinComponent {

        private val appState: IReadOnlyAppState by inject()
        private val database: IRealmDatabase by inject()

        var labels: List<String> = emptyList()

        /**
         * Negative positions and x indexes past the end give empty labels. An x value is truncated
         * to its index, so 2.7 reads labels[2]. Y values are formatted as temperatures, and
         * anything else falls back to the raw number.
         */
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            if (value < 0) return ""

            if (axis is XAxis) {
                return if (value >= labels.count()) ""
                else labels[value.toInt()]
            }

            // Y-axis values arrive already converted to the plant's measurement system.
            if (axis is YAxis) {
                val temperatureValue = value.toDouble()

                return temperatureValue.formatTemperature()
            }

            return value.toString()
        }
    }

    /**
     * Formats a chart value with its unit. Energy mode rounds to kWh text, using the plant's
     * configured gas unit for consumed gas and kWh otherwise. Currency mode appends the plant's
     * currency symbol, falling back to Invalid. A null mode throws through !!, and any other mode
     * throws IllegalArgumentException.
     */
    private fun getValueWithUnit(value: Double): String {
        val plantFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)
        return when (model.viewMode.value!!) {
            eViewMode.Energy -> "${MeteringDataHelper.toKwhRoundedString(value)}${
                if (energy != eEnergy.ConsumedGas) {
                    " " + gasTypeTextProvider.gasEnergyUnit(eGasEnergyUnit.kWh)
                }
                else {
                    " " + gasTypeTextProvider.gasEnergyUnit(plantFeatures.gasEnergyUnit())
                }
            }"
            eViewMode.Currency -> "${MeteringDataHelper.toCurrencyRoundedString(value)} ${CurrencyHelper.getCurrencySymbol(plantFeatures.currency() ?: eCurrency.Invalid)}"
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Clears the bar selection and releases the tap lock on the UI thread. If the fragment has no
     * activity by then, neither step runs.
     */
    private fun onToastCompleted() {
        activity?.runOnUiThread {
            chart.highlightValues(null)
            toastIsShown = false
        }
    }
    //endregion

    //region ITutorialSubject
    override fun pois() = mutableMapOf<ePoi, Coords>().apply {
        // Screen coordinates of the chart centre, reported as the single tutorial point
        // TrendsCenter.
        val location = IntArray(2)
        chart.getLocationOnScreen(location)
        location[0] += chart.width / 2
        location[1] += chart.height / 2

        put(ePoi.TrendsCenter, Coords(location[0], location[1]))
    }
    //endregion

    private object BundleKeys {
        const val energy = "energy"
        const val hideReadMore = "hideReadMore"
    }

    companion object {
        /**
         * The only way to supply the arguments that the energy and hideReadMore getters require.
         */
        fun newInstance(energy: eEnergy, hideReadMore: Boolean = false) = ConsumptionTrendFragment().apply {
            arguments = Bundle().apply {
                putByte(BundleKeys.energy, energy.value)
                putBoolean(BundleKeys.hideReadMore, hideReadMore)
            }
        }
    }

    /**
     * Creates one full-layout trend page per energy, in list order.
     */
    @Suppress("DEPRECATION")
    class PagerAdapter(
        supportFragmentManager: FragmentManager,
        private val energies: List<eEnergy>,
        private val context: Context
    ) : FragmentStatePagerAdapter(supportFragmentManager) {
        override fun getItem(position: Int): Fragment {
            return newInstance(energies[position])
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Only the four energies listed have titles; any other throws
            // IllegalArgumentException.
            return when(energies[position]) {
                eEnergy.ConsumedGas -> context.getString(R.string.energy_consumedGasUpper)
                eEnergy.ConsumedElectricity -> context.getString(R.string.energy_consumedElectricityUpper)
                eEnergy.ProducedSolar -> context.getString(R.string.energy_producedSolarUpper)
                eEnergy.VmcElectricity -> context.getString(R.string.energy_vmcUpper)
                else -> throw IllegalArgumentException()
            }
        }

        /**
         * Page count follows the energy list given at construction.
         */
        override fun getCount(): Int {
            return energies.count()
        }
    }
}
