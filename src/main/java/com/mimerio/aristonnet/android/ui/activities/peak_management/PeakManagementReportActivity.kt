/*
 * Shows peak management counts (low power mode events, shutdowns and their sum) for the current
 * gateway's plant, for either the current month or the previous one. onCreate binds the layout and
 * zeroes the counters. It then starts a coroutine that asks the report service for fresh sequences
 * behind a loading overlay, fills the period spinner and draws the current month at once from
 * stored data. Every redraw goes through updateData, which reads sequences from the local database
 * and derives the totals. Spinner selection, a successful fetch and the first render all call it.
 * The detail button opens a trend screen and logs an analytics event.
 */
package com.mimerio.aristonnet.android.ui.activities.peak_management

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.PeakManagementReportBinding
import com.mimerio.aristonnet.android.helper.localizedAbbrMonthName
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.SpinnerItem
import com.mimerio.aristonnet.android.ui.activities.LoadingActivity
import com.mimerio.aristonnet.android.ui.activities.reports.WheConsumptionTrendActivity
import com.mimerio.aristonnet.android.ui.fragment.ConsumptionDonutFragment
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.eChartSeries
import com.mimerio.aristonnet.data.local.models.eEnergyAccountPeriod
import com.mimerio.aristonnet.data.local.models.eEnergyUsage
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.data.local.models.eSequencePeriod
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheReportService
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PeakManagementReportActivity: FragmentActivityBase(), KoinComponent {
    /**
     * Assigned first thing in onCreate; the view getters below read it, so they fail if used
     * before that.
     */
    private lateinit var binding: PeakManagementReportBinding

    private val spPeriods: Spinner
        get() = binding.spPeriods
    private val tvBlackOutNumber: TextView
        get() = binding.boNumber
    private val tvLowPowerModeNumber: TextView
        get() = binding.lpNumber
    private val tvWaterHeaNumber: TextView
        get() = binding.wheNumber
    private val btnDetail: Button
        get() = binding.btnDetail

    companion object {
        fun startMe(context: Context) {
            val intent = Intent(context, PeakManagementReportActivity::class.java)
            context.startActivity(intent)
        }
    }

    override val screenName: String get() {
        return screenClassName.peakManagementReportActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is created before super.onCreate, so every view accessor is usable in the
        // steps that follow.
        binding = DataBindingUtil.setContentView(this, R.layout.peak_management_report)

        super.onCreate(savedInstanceState)

        this.setToolbarAsActionBar(binding.toolbar.toolbar)
        val title = this.getString(R.string.peakmReportPageTitle)
        setActionBarTitle(title)

        // set empty values
        tvLowPowerModeNumber.text = "0"
        tvWaterHeaNumber.text = "0"
        tvBlackOutNumber.text = "0"

        // The overlay is hidden only after getPeakManagementReport returns; that method catches
        // its own exceptions, so a failed fetch still reaches the hide call.
        lifecycleScope.launch {
            LoadingActivity.showOrHide(this@PeakManagementReportActivity, true)
            getPeakManagementReport()
            LoadingActivity.showOrHide(this@PeakManagementReportActivity, false)
        }
        btnDetail.setOnClickListener(null)
        btnDetail.setOnClickListener { btnDetailClick() }
        // Index 0 is always the current month and index 1 the previous month;
        // spPeriodsItemSelected and getPeakManagementReport map positions back to periods by this
        // order.
        val items = getPeriods().map { SpinnerItem(it.first, it.second) }
        val adapter = ConsumptionDonutFragment.SimpleArrayAdapter(
            this,
            R.layout.spinner_layout3,
            items.toList()
        )
        adapter.setDropDownViewResource(R.layout.spinner_layout3)
        spPeriods.adapter = adapter

        spPeriods.onItemSelectedListener = null
        spPeriods.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Reads the spinner's own selected position rather than the position argument; a
                // null parent would throw here.
                this@PeakManagementReportActivity.spPeriodsItemSelected(
                    parent!!.selectedItemPosition
                )
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // Draws from whatever sequences are already stored, before the network fetch started above
        // has finished.
        updateData(eEnergyAccountPeriod.CurrentMonth)

        lifecycleScope.launch {
            AnalyticsService.current?.logScreenClass(
                "PeakManagementReportActivity",
                emptyMap()
            )
        }
    }

    private fun spPeriodsItemSelected(index: Int)
    {
        // Any index other than 0 is treated as the previous month.
        val period = if (index == 0) eEnergyAccountPeriod.CurrentMonth else eEnergyAccountPeriod.LastMonth
        updateData(period)
    }

    private fun filter(sequence: List<Sequence>?, kind: eSequenceKind): List<Sequence>?
    {
        // A null input list stays null; callers replace it with an empty list.
        return sequence?.filter { item -> item.kind === kind }
    }

    /**
     * Only the two peak management kinds are passed in by updateData; any other kind falls through
     * to Dhw.
     */
    private fun seriesFromUsage(usage: eSequenceKind): eChartSeries
    {
        if (usage === eSequenceKind.HemPeakManagementShutdowns)
            return eChartSeries.HemPeakManagementShutdowns
        else if
            (usage === eSequenceKind.HemPeakManagementLowPowerMode)
            return eChartSeries.HemPeakManagementLowPowerMode
        else return eChartSeries.Dhw
    }

    // Sums the shutdown and low power mode counts for the selected period and shows them
    fun updateData(accountPeriod: eEnergyAccountPeriod) {
        val sequence = database.sequenceRealm.where(appState.currentGatewayId)
        val data = ArrayList<Pair<eSequenceKind, List<Sequence>>>()
        val lpm = filter(sequence, eSequenceKind.HemPeakManagementLowPowerMode) ?: ArrayList()
        val shutd = filter(sequence, eSequenceKind.HemPeakManagementShutdowns) ?: ArrayList()
        data.add(Pair(eSequenceKind.HemPeakManagementShutdowns, shutd))
        data.add(Pair(eSequenceKind.HemPeakManagementLowPowerMode, lpm))
        val totChart: MutableMap<eChartSeries, Number> = mutableMapOf()
        // The plant for the current gateway must already be stored, or this throws.
        val plant: WhePlant = database.whePlantRealm.get(appState.currentGatewayId)!!
        // Also used as the spacing in days between points of the 30-day series: plants with
        // mqttApiVersion below 8 have one point every 2 days, newer ones one per day.
        val currentMonthOnSequence = if (plant.mqttApiVersion < 8) 2 else 1
        for (series in data) {
            val usage = seriesFromUsage(series.first)
            // Starts each series at 0.0, so a period with no matching branch, or a missing 30-day
            // series, shows 0.
            if (totChart[usage] == null)
                totChart[usage] = 0.0
            when (accountPeriod) {
                eEnergyAccountPeriod.CurrentMonth -> {
                    var currentValue = 0.0
                    // If no Last30Days series exists, the total stays 0 and the 24-hour series is
                    // not read.
                    val monthSeries = series.second.firstOrNull(){it.period == eSequencePeriod.Last30Days}
                    if (monthSeries != null) {
                        var xVal = monthSeries.firstXValue
                        for (y in monthSeries.yValues) {
                            var yVal = y.toDouble()
                            // Only the month is compared, not the year; points from earlier months
                            // in the window are stepped over but not added.
                            if (xVal.month == DateHelper.getNow().month) {
                                // Plants below API version 8 get the first day's value halved
                                if (xVal.dayOfMonth < 2 && currentMonthOnSequence == 2)
                                    yVal /= 2.0
                                currentValue += yVal
                            }

                            xVal = DateHelper.addDays(xVal, currentMonthOnSequence)
                        }
                        // Whenever a Last30Days series exists, a Last24Hours series must exist
                        // too, otherwise first() throws.
                        val daySeries = series.second.first(){it.period == eSequencePeriod.Last24Hours}
                        xVal = daySeries.firstXValue
                        for (y in daySeries.yValues) {
                            var yVal = y.toDouble()
                            // Points are 2 hours apart. Only those on today's day of month are
                            // added: a series starting at 14:00 yesterday skips 14:00 to 22:00 and
                            // sums from 00:00 today.
                            if (xVal.dayOfMonth == DateHelper.getNow().dayOfMonth) {
                                // Plants below API version 8 get values on the first two days of the month halved
                                if (xVal.dayOfMonth <= 2 && currentMonthOnSequence == 2)
                                    yVal /= 2.0
                                currentValue += yVal
                            }
                            xVal = DateHelper.addHours(xVal, 2.0)
                        }
                    }
                    totChart[usage] = currentValue
                }
                eEnergyAccountPeriod.LastMonth -> {
                    // The last point of the 12-month series is taken as the previous month's
                    // total; first() throws if that series is missing.
                    val monthSeries = series.second.first(){it.period == eSequencePeriod.Last12Months}
                    totChart[usage] = monthSeries.yValues.last()
                }
                else -> {}
            }
        }
        // Both keys were set in the loop, so the non-null assertions hold; values are floored, for
        // example 3.7 shows as 3.
        tvLowPowerModeNumber.text = Math.floor(totChart[eChartSeries.HemPeakManagementLowPowerMode]!!.toDouble()).toInt().toString()
        tvWaterHeaNumber.text = Math.floor(totChart[eChartSeries.HemPeakManagementShutdowns]!!.toDouble()).toInt().toString()
        // Sums the floored values, so 2.6 and 1.9 give 2 + 1 = 3, not 4.
        tvBlackOutNumber.text = (Math.floor(totChart[eChartSeries.HemPeakManagementLowPowerMode]!!.toDouble()) + Math.floor(totChart[eChartSeries.HemPeakManagementShutdowns]!!.toDouble())).toInt().toString()
    }

    /**
     * Built lazily and evaluated when onCreate maps it; labels come from the plant's local time,
     * so a plant whose local time is in March yields labels for March and then February.
     */
    private fun getPeriods(): Iterable<Pair<eEnergyAccountPeriod, String>> = sequence {
        val plant: WhePlant = database.whePlantRealm.get(appState.currentGatewayId)!!
        val currentLocalDateTime = plant.localTime()
        val firstDay = LocalDateTime(currentLocalDateTime.year, currentLocalDateTime.month, 1, 0, 0, 0, 0)
        val firstDayLastMonth = DateHelper.addMonths(firstDay, -1)
        yield(Pair<eEnergyAccountPeriod, String>(eEnergyAccountPeriod.CurrentMonth, firstDay.localizedAbbrMonthName()))
        yield(Pair<eEnergyAccountPeriod, String>(eEnergyAccountPeriod.LastMonth, firstDayLastMonth.localizedAbbrMonthName()))
    }.asIterable()

    /**
     * Resolved through Koin on first access, which happens inside getPeakManagementReport.
     */
    private val reportService : IWheReportService by inject()

    /**
     * Requests both peak management kinds with an always-expired cache policy, so no cached answer
     * is reused. On success it redraws for the period now selected; on failure or exception it
     * only logs.
     */
    private suspend fun getPeakManagementReport() {
        try {
            val requiredSeriesList: MutableMap<eEnergyUsage, eSequenceKind> = mutableMapOf()
            requiredSeriesList[eEnergyUsage.HemPeakManagementLowPowerMode] = eSequenceKind.HemPeakManagementLowPowerMode
            requiredSeriesList[eEnergyUsage.HemPeakManagementShutdowns] = eSequenceKind.HemPeakManagementShutdowns
            val resultService = reportService.getSequences(
                appState.authToken,
                appState.currentGatewayId,
                requiredSeriesList,
                CacheExpirationPolicy.alwaysExpired
            )
            if (resultService.success) {
                // updateData writes to views, so it is posted to the UI thread.
                runOnUiThread {
                    updateData(
                        if (spPeriods.selectedItemPosition == 0) eEnergyAccountPeriod.CurrentMonth else eEnergyAccountPeriod.LastMonth
                    )
                }
            }
        } catch (e: Exception) {
            LoggerUtils.error("PeakManReportActivity", "Exception in getPeakManagementReport: " + e.message)
        }
    }

    private fun btnDetailClick() {
        // Also logs the tap as an analytics event without waiting for it.
        WheConsumptionTrendActivity.startMe(this, false, true)
        lifecycleScope.launch {
            AnalyticsService.current?.logEvent(
                "peak_management_expand_report_button",
                emptyMap()
            )
        }
    }
}
