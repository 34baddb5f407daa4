package com.mimerio.aristonnet.android.reports

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.github.mikephil.charting.charts.CombinedChart
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.SpinnerItem
import com.mimerio.aristonnet.data.local.models.eChartPeriod
import com.mimerio.aristonnet.data.local.models.eEnergyAccountPeriod
import com.mimerio.aristonnet.data.local.models.eEnergyUsage
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.data.local.models.eSequencePeriod
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.Range
import kotlinx.datetime.LocalDateTime
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.math.abs
import kotlin.math.max

/**
 * Consumption reports from the demo's home: the consumption screen (drawer item), its trend, details, settings and
 * tips screens and the Excel export, checked against the demo report data the app keeps in Realm.
 */
@RunWith(AppTestRunner::class)
class ConsumptionReportsTest {

    @After fun tearDown() = DemoApp.stop()

    private val database get() = GlobalContext.get().get<IRealmDatabase>()

    // The natural gas factor of the app's energy converter: 10.5 kWh make one m³ (Smc).
    private val kwhPerCubicMetre = 10.5
    private val gasKinds = setOf(eSequenceKind.ChBoilerGas, eSequenceKind.DhwBoilerGas)
    private val hybridElectricKinds = setOf(eSequenceKind.ChHpResAggr, eSequenceKind.DhwHpResAggr, eSequenceKind.Cool)

    //region The host's part and the user's taps
    /** Taps the drawer's consumption item and closes the metering disclaimer the screen shows on opening; its controller lets the test play Android's part when another screen covers it. */
    private fun openConsumption(home: Activity): ActivityController<out Activity> {
        home.findViewById<View>(R.id.lytComsumption).performClick()
        val consumption = DemoApp.controllerOf(DemoApp.open(DemoApp.nextActivity() ?: error("the consumption item opened nothing")))
        DemoApp.dialog()?.findViewById<View>(android.R.id.button1)?.performClick() ?: DemoApp.dialog()?.dismiss()
        return consumption
    }

    /** The view of page [i] of the trend screen's energy pager (as a swipe to it shows). */
    private fun trendPage(trend: Activity, i: Int): View {
        val pager = trend.findViewById<ViewPager>(R.id.consumptionTrendPager)
        pager.currentItem = i
        DemoApp.idle(200)
        return ((pager.adapter as FragmentStatePagerAdapter).instantiateItem(pager, i) as Fragment).requireView()
    }

    /** Taps "read more" of a trend page and opens the details screen; the tutorial shown over it the first time is tapped away. */
    private fun openDetails(trendPage: View): Activity {
        val firstTime = !database.preferenceRealm.getDefault().neverShowConsumptionDetailsTutorial
        trendPage.findViewById<View>(R.id.btnReadMore).performClick()
        val details = DemoApp.open(DemoApp.nextActivity() ?: error("no details screen"))
        if (firstTime) {
            val tutorialIntent = DemoApp.nextActivity() ?: error("no tutorial over the details screen")
            val tutorial = DemoApp.open(tutorialIntent)
            tutorial.findViewById<View>(R.id.mainView).performClick()
            DemoApp.handBack(details, tutorialIntent, tutorial)
            DemoApp.idle(300)
        }
        return details
    }

    private fun selectPeriod(details: Activity, period: eChartPeriod) {
        val spinner = details.findViewById<Spinner>(R.id.spPeriods)
        spinner.setSelection((0 until spinner.count).first { (spinner.getItemAtPosition(it) as SpinnerItem<*>).value == period })
        DemoApp.idle(300)
    }

    /** The stacked segments of each bar of the chart under [v], bottom first. */
    private fun bars(v: View): List<List<Float>> =
        charts(v).single().data!!.barData!!.dataSets.single().entries.map { it.yVals.toList() }

    private fun total(details: Activity): Double =
        DemoApp.texts(details).single { it.startsWith("Total:") }.split(" ")[1].toDouble()
    //endregion

    //region The demo report data
    private fun localNow(gatewayId: String) = database.plantRealm.get(gatewayId)!!.localTime(DateHelper.getUtcNow())

    private fun range(gatewayId: String, period: eChartPeriod): Range<LocalDateTime> {
        val now = localNow(gatewayId)
        val from = when (period) {
            eChartPeriod.Year -> LocalDateTime(now.year, 1, 1, 0, 0)
            eChartPeriod.Month -> LocalDateTime(now.year, now.month, 1, 0, 0)
            eChartPeriod.Day -> LocalDateTime(now.year, now.month, now.dayOfMonth, 0, 0)
        }
        val next = when (period) {
            eChartPeriod.Year -> DateHelper.addYears(from, 1)
            eChartPeriod.Month -> DateHelper.addMonths(from, 1)
            eChartPeriod.Day -> DateHelper.addDays(from, 1)
        }
        return Range(from, DateHelper.addSeconds(next, -1))
    }

    private fun sequencePeriod(period: eChartPeriod) = when (period) {
        eChartPeriod.Year -> eSequencePeriod.Last12Months
        eChartPeriod.Month -> eSequencePeriod.Last30Days
        eChartPeriod.Day -> eSequencePeriod.Last24Hours
    }

    /** What the demo reported for [kinds] within the current [period], in kWh. */
    private fun reported(gatewayId: String, kinds: Set<eSequenceKind>, period: eChartPeriod): Double {
        val api = database.plantRealm.get(gatewayId)!!.mqttApiVersion
        return database.sequenceRealm.where(gatewayId, sequencePeriod(period))!!
            .filter { it.kind in kinds }.sumOf { it.sumYValues(api, range(gatewayId, period)) }
    }
    //endregion

    @Test
    fun showsGasAndElectricityForYearMonthAndDayFromTheDemoReports() {
        val home = DemoApp.switchPlant(DemoApp.signIn(), "Hybrid")
        val consumption = openConsumption(home).get()
        val donut = DemoApp.texts(consumption)
        assertTrue(donut.toString(), "kWh" in donut && "m³" in donut)

        val trend = openTrend(consumption)
        for ((page, kinds, unit) in listOf(Triple(0, hybridElectricKinds, "kWh"), Triple(1, gasKinds, "m³"))) {
            val details = openDetails(trendPage(trend, page))
            val perKwh = if (unit == "m³") 1 / kwhPerCubicMetre else 1.0
            for (period in listOf(eChartPeriod.Year, eChartPeriod.Month, eChartPeriod.Day)) {
                selectPeriod(details, period)
                val expected = reported("HYBRID", kinds, period) * perKwh
                val shown = bars(details.window.decorView).flatten().sum()
                assertEquals("$unit $period bars", expected, shown.toDouble(), 0.05)
                assertEquals("$unit $period total", expected, total(details), 1.0)
                assertTrue(DemoApp.texts(details).toString(), DemoApp.texts(details).any { it.startsWith("Total:") && it.endsWith(unit) })
            }
        }
        // The demo reported electricity this year, so the bars above were not compared as zeros.
        assertTrue(reported("HYBRID", hybridElectricKinds, eChartPeriod.Year) > 0)
    }

    @Test
    fun trendChartHoldsTheYearAndATappedBarShowsItsValue() {
        val consumption = openConsumption(DemoApp.signIn()).get()
        val trend = openTrend(consumption)
        val gasPage = trendPage(trend, 0)
        val bars = bars(gasPage)
        assertEquals(12, bars.size)
        assertEquals(reported("GALEVO", gasKinds, eChartPeriod.Year) / kwhPerCubicMetre, bars.flatten().sum().toDouble(), 0.05)

        // Tap just below the top of the tallest bottom segment (hot water).
        val bar = bars.indices.maxBy { bars[it][0] }
        val chart = charts(gasPage).single()
        val (x, y) = (0 until chart.width step 3).asSequence().flatMap { x -> (0 until chart.height).asSequence().map { x.toFloat() to it.toFloat() } }
            .first { (x, y) -> chart.highlighter.getHighlight(x, y)?.let { it.x == bar.toFloat() && it.stackIndex == 0 } == true }
            .let { (x, top) -> x to top + 2f }
        val t = SystemClock.uptimeMillis()
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        DemoApp.idle(100)

        val toast = ShadowToast.getLatestToast() ?: error("no value shown")
        assertEquals("${bars[bar][0].toInt()} m³", toast.view!!.findViewById<TextView>(R.id.txtValue).text.toString())
    }

    @Test
    fun settingsChangeGasPriceAndUnitAndTotalsFollow() {
        val controller = openConsumption(DemoApp.signIn())
        val consumption = controller.get()
        val gasKwh = database.energyAccountRealm.where("GALEVO", eEnergyAccountPeriod.CurrentMonth)!!
            .single { it.usage == eEnergyUsage.Dhw }.gas
        assertTrue(DemoApp.texts(consumption).toString(), "m³" in DemoApp.texts(consumption))

        consumption.findViewById<View>(R.id.icoToolbarSettings).performClick()
        val settingsIntent = DemoApp.nextActivity() ?: error("no settings screen")
        controller.pause().stop()
        val settings = DemoApp.open(settingsIntent)
        settings.findViewById<EditText>(R.id.txtGasCost).setText("0.5")
        settings.findViewById<EditText>(R.id.txtEnergyCost).setText("0.2")
        settings.findViewById<View>(R.id.cardGasUnit).performClick()
        DemoApp.idle(300)
        val units = DemoApp.dialog() ?: error("no unit list")
        val list = units.findViewById<RecyclerView>(R.id.optionsListView)
        (0 until list.childCount).map { list.getChildAt(it) }.first { "kWh" in DemoApp.texts(it) }.performClick()
        units.findViewById<View>(R.id.btnConfirm).performClick()
        settings.findViewById<View>(R.id.btnConfirm).performClick()
        assertTrue(DemoApp.settles(30_000) { settings.isFinishing })
        val stored = database.consumptionSettingsRealm["GALEVO"]!!
        assertEquals(0.5, stored.gasCost!!, 0.0)
        assertEquals(eGasEnergyUnit.kWh, stored.gasEnergyUnit)

        controller.restart().resume()
        fun inKwh(shown: List<String>) = "m³" !in shown && "kWh" in shown && gasKwh.toInt().toString() in shown
        DemoApp.settles { inKwh(DemoApp.texts(consumption)) }
        assertTrue(DemoApp.texts(consumption).toString(), inKwh(DemoApp.texts(consumption)))

        val switch = consumption.findViewById<View>(R.id.lytOverviewSwitch)
        switch.findViewById<View>(R.id.imgOval).performClick()
        // The totals turn to euros as the switch slides to the currency side.
        fun inEuro(shown: List<String>) = "€" in shown && (gasKwh * 0.5).toInt().toString() in shown
        DemoApp.settles { inEuro(DemoApp.texts(consumption)) && switch.findViewById<View>(R.id.imgCircle).animation?.hasEnded() != false }
        assertTrue(DemoApp.texts(consumption).toString(), inEuro(DemoApp.texts(consumption)))
    }

    @Test
    fun tipsListShowsItsCards() {
        val consumption = openConsumption(DemoApp.signIn()).get()
        consumption.findViewById<View>(R.id.lytEnergyTips).performClick()
        val tips = DemoApp.open(DemoApp.nextActivity() ?: error("no tips screen"))
        val list = tips.findViewById<RecyclerView>(R.id.tipsListView)
        assertTrue(list.adapter!!.itemCount > 0)
        assertTrue(list.childCount > 0)
        for (i in 0 until list.childCount) {
            val card = list.getChildAt(i)
            assertTrue(card.findViewById<TextView>(R.id.lblTipTitle).text.isNotBlank())
            assertTrue(card.findViewById<TextView>(R.id.lblTipBody).text.isNotBlank())
        }
    }

    @Test
    fun excelExportWritesTheShownValues() {
        // A phone starts each install with no file roots remembered; the provider keeps them across tests of one JVM.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        val consumption = openConsumption(DemoApp.signIn()).get()
        val trend = openTrend(consumption)
        val gasPage = trendPage(trend, 0)
        val shown = bars(gasPage)

        gasPage.findViewById<View>(R.id.btnDownloadConsumption).performClick()
        DemoApp.idle(300)
        val chooser = shadowOf(trend.application).nextStartedActivity ?: error("nothing offered to share or save")
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val save = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
        val file = File(save.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!)

        XSSFWorkbook(file).use { workbook ->
            val yearly = workbook.getSheet("Sheet yearly consumption") ?: error("sheets: ${workbook.map { it.sheetName }}")
            val rows = yearly.associate { row -> row.getCell(0)?.stringCellValue to row.map { it.stringCellValue } }
            val header = rows.values.first { it.size == 3 && it[0].startsWith("Consumption date") }
            val heating = header.indexOfFirst { "heating" in it }
            val hotWater = header.indexOfFirst { "hot water" in it }
            val year = localNow("GALEVO").year % 100
            assertTrue(rows.keys.any { it?.matches(Regex("\\d\\d-\\d\\d")) == true })
            for (month in 1..12) {
                val (dhw, ch) = shown[month - 1]
                if (dhw == 0f && ch == 0f) continue
                val row = rows["%02d-%02d".format(year, month)] ?: error("no row for the shown month $month")
                assertEquals("$month heating", ch.toDouble(), row[heating].toDouble(), max(0.5, ch * 0.01))
                assertEquals("$month hot water", dhw.toDouble(), row[hotWater].toDouble(), max(0.5, dhw * 0.01))
            }
        }
    }

    @Test
    fun periodWithNoDataShowsTheEmptyState() {
        val consumption = openConsumption(DemoApp.signIn()).get()
        val trend = openTrend(consumption)
        openDetails(trendPage(trend, 0)).finish()
        // The demo's solar days end weeks ago, so this month has none.
        val details = openDetails(trendPage(trend, 1))
        selectPeriod(details, eChartPeriod.Month)
        assertEquals(0.0, reported("GALEVO", setOf(eSequenceKind.Solar), eChartPeriod.Month), 0.0)

        val bars = bars(details.window.decorView)
        assertTrue(bars.toString(), bars.flatten().all { it == 0f })
        assertTrue(DemoApp.texts(details).toString(), "Total: 0 kWh" in DemoApp.texts(details))
        assertTrue(abs(total(details)) < 1e-9)
    }

    companion object {
        /** Taps the consumption screen's details button and opens the trend screen. */
        fun openTrend(consumption: Activity): Activity {
            consumption.findViewById<View>(R.id.btnConsumptionDetails).performClick()
            return DemoApp.open(DemoApp.nextActivity() ?: error("no trend screen"))
        }

        /** The charts under [v]. */
        fun charts(v: View): List<CombinedChart> = when (v) {
            is CombinedChart -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { charts(v.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
