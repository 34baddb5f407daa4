package com.mimerio.aristonnet.android.waterheater

import android.app.Activity
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.infrastracture.SpinnerItem
import com.mimerio.aristonnet.android.reports.ConsumptionReportsTest.Companion.charts
import com.mimerio.aristonnet.android.reports.ConsumptionReportsTest.Companion.openTrend
import com.mimerio.aristonnet.android.smart.PeakAndDemandResponseTest.Companion.openConsumption
import com.mimerio.aristonnet.android.ui.activities.peak_management.PeakManagementDefaultActivity
import com.mimerio.aristonnet.android.ui.activities.reports.ConsumptionProactiveSavingActivity
import com.mimerio.aristonnet.android.ui.activities.reports.WheConsumptionDetailsActivity
import com.mimerio.aristonnet.android.ui.activities.reports.WheConsumptionTrendActivity
import com.mimerio.aristonnet.android.ui.activities.self_consumption.SelfConsumptionInfoActivity
import com.mimerio.aristonnet.data.local.models.eChartPeriod
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.data.local.models.eSequencePeriod
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.helpers.DateHelper
import kotlinx.datetime.LocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import kotlin.math.roundToInt

/**
 * Water heaters' consumption screens from their homes: the demo water heater's trend and details, the proactive
 * saving of the demo boiler's hot water, and the screens the consumption cards open for a stand-in water heater
 * that has no peak management or self-consumption enabled.
 */
@RunWith(AppTestRunner::class)
class WaterHeaterReportsTest {

    @After
    fun tearDown() {
        System.clearProperty("standin.plants")
        DemoApp.stop()
    }

    private val database get() = GlobalContext.get().get<IRealmDatabase>()

    private fun openTrend(): Activity = openTrend(openConsumption(DemoApp.switchPlant(DemoApp.signIn(), "Demo water heater")))

    private fun firstPage(trend: Activity): View {
        val pager = trend.findViewById<ViewPager>(R.id.consumptionTrendPager)
        return ((pager.adapter as FragmentStatePagerAdapter).instantiateItem(pager, 0) as Fragment).requireView()
    }

    /** The bars of the chart under [v]. */
    private fun bars(v: View): List<Double> = charts(v).single().data!!.barData!!.dataSets.single().entries.map { it.y.toDouble() }

    @Test
    fun trendShowsTheMonthsTheDemoWaterHeaterReported() {
        val trend = openTrend()
        assertEquals(WheConsumptionTrendActivity::class.java, trend.javaClass)
        val page = firstPage(trend)
        assertEquals(12, bars(page).size)
        // Last year, on the details screen.
        page.findViewById<View>(R.id.btnReadMore).performClick()
        val details = DemoApp.open(DemoApp.nextActivity() ?: error("no details screen"))
        details.findViewById<View>(R.id.imgLeft).performClick()
        // The demo's twelve monthly hot water values are those of the twelve months before this one: the months of this
        // year before this one are their last, the months of last year from this one on their first.
        val monthly = database.sequenceRealm.where("DEMO5", eSequencePeriod.Last12Months)!!.single { it.kind == eSequenceKind.Dhw }.yValues.toList()
        val done = DateHelper.now.monthNumber - 1
        fun shown() = bars(details.window.decorView).drop(done) + bars(page).take(done)
        DemoApp.settles { shown() == monthly }
        assertEquals(monthly, shown())
        assertTrue(monthly.toString(), monthly.size == 12 && monthly.sum() > 0)
    }

    @Test
    fun detailsTotalIsTheSumOfThePeriodsBars() {
        firstPage(openTrend()).findViewById<View>(R.id.btnReadMore).performClick()
        val details = DemoApp.open(DemoApp.nextActivity() ?: error("no details screen"))
        assertEquals(WheConsumptionDetailsActivity::class.java, details.javaClass)
        val spinner = details.findViewById<Spinner>(R.id.spPeriods)
        for (position in 0 until spinner.count) {
            spinner.setSelection(position)
            val period = (spinner.selectedItem as SpinnerItem<*>).value as eChartPeriod
            // The details show the water heater's day, month and year (UTC plus its offset), and the demo's values end
            // now: what falls in the period may be none, then the chart draws zeros (just after midnight, on the first
            // days of a month).
            val now = database.whePlantRealm.get("DEMO5")!!.localTime()
            val expected = when (period) {
                eChartPeriod.Day -> stored(eSequencePeriod.Last24Hours, { DateHelper.addHours(it, 2.0) }) { it.date == now.date }
                // Two days apart: the demo water heater reports on an API before 8.
                eChartPeriod.Month -> stored(eSequencePeriod.Last30Days, { DateHelper.addDays(it, 2) }) { it.year == now.year && it.month == now.month }
                eChartPeriod.Year -> stored(eSequencePeriod.Last12Months, { DateHelper.addMonths(it, 1) }) { it.year == now.year }
            }
            // The year's bar of this month is the total the app adds up from the month's days, in no stored sequence: left out.
            fun compared(values: List<Double>) = if (period == eChartPeriod.Year) values.filterIndexed { i, _ -> i != now.monthNumber - 1 } else values
            DemoApp.settles { compared(bars(details.window.decorView)) == compared(expected) }
            val shown = bars(details.window.decorView)
            assertEquals("$period", compared(expected), compared(shown))
            val total = DemoApp.texts(details).single { it.startsWith("Total:") }.removePrefix("Total: ").toDouble()
            // Whole totals are cut, not rounded.
            assertEquals("$period", shown.sum(), total, if (total == total.roundToInt().toDouble()) 1.0 else 0.05)
        }
    }

    /**
     * The demo water heater's stored hot water values of [period], each at its time ([next] from the one before), then the
     * zeros the chart draws at the times after them; those at the times [shown] keeps, as the chart keeps them (floats).
     */
    private fun stored(period: eSequencePeriod, next: (LocalDateTime) -> LocalDateTime, shown: (LocalDateTime) -> Boolean): List<Double> {
        val sequence = database.sequenceRealm.where("DEMO5", period)!!.single { it.kind == eSequenceKind.Dhw }
        // A hundred steps reach past the end of this year, month or day.
        return generateSequence(sequence.firstXValue, next).take(100).withIndex().filter { shown(it.value) }
            .map { sequence.yValues.getOrElse(it.index) { 0.0 }.toFloat().toDouble() }.toList()
    }

    @Test
    fun proactiveSavingSetsTheRecommendedHotWaterTemperatures() {
        val consumption = openConsumption(DemoApp.signIn())
        consumption.findViewById<View>(R.id.btnEnergySaving).performClick()
        val saving = DemoApp.open(DemoApp.nextActivity() ?: error("no proactive saving screen"))
        assertEquals(ConsumptionProactiveSavingActivity::class.java, saving.javaClass)
        val hotWater = saving.findViewById<SwitchCompat>(R.id.switchDhw)
        // The demo boiler's programmed hot water (57 °C comfort, 55 °C economy) is above the 48 °C recommended in Italy.
        assertEquals(false, hotWater.isChecked)
        hotWater.performClick()
        assertTrue(DemoApp.settles { database.plantDataRealm.get("GALEVO")?.dhwTimeProgEconomyTemp?.value == 48.0 })
        assertEquals(58.0, database.plantDataRealm.get("GALEVO")?.dhwTimeProgComfortTemp?.value)
        assertTrue(DemoApp.settles { hotWater.isChecked })
    }

    /** Signs in at the stand-ins with a second water heater, which has peak management and self-consumption not enabled, and opens its consumption screen. */
    private fun consumptionOfTheSecondWaterHeater(): Activity {
        System.setProperty("standin.plants", "STANDIN0002:Cottage")
        val consumption = openConsumption(DemoApp.switchPlant(StandInCloud.signIn(), "Cottage"))
        val notEnabled = consumption.getString(R.string.hemStatusNotEnabled)
        assertEquals(notEnabled, consumption.findViewById<TextView>(R.id.tvPeakManagementState).text.toString())
        assertEquals(notEnabled, consumption.findViewById<TextView>(R.id.tvSelfConsumptionState).text.toString())
        return consumption
    }

    @Test
    fun peakManagementNotEnabledOpensItsDefaultScreen() {
        consumptionOfTheSecondWaterHeater().findViewById<View>(R.id.cardPeakManagement).performClick()
        val peak = StandInCloud.open(DemoApp.nextActivity() ?: error("the peak management card opened nothing"))
        assertEquals(PeakManagementDefaultActivity::class.java, peak.javaClass)
        assertTrue(DemoApp.texts(peak).toString(), "Peak management" in DemoApp.texts(peak))
    }

    @Test
    fun selfConsumptionNotEnabledOpensItsInfoScreen() {
        consumptionOfTheSecondWaterHeater().findViewById<View>(R.id.cardSelfConsumption).performClick()
        val info = StandInCloud.open(DemoApp.nextActivity() ?: error("the self-consumption card opened nothing"))
        assertEquals(SelfConsumptionInfoActivity::class.java, info.javaClass)
        assertTrue(DemoApp.texts(info).toString(), "Self consumption" in DemoApp.texts(info))
    }
}
