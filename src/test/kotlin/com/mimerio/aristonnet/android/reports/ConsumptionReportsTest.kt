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
import com.mimerio.aristonnet.android.ui.activities.reports.ConsumptionSettingsActivity
import com.mimerio.aristonnet.data.local.models.eChartPeriod
import com.mimerio.aristonnet.data.local.models.eEnergyAccountPeriod
import com.mimerio.aristonnet.data.local.models.eEnergyUsage
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.data.local.models.eSequencePeriod
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.operations.IAsyncOperationQueue
import com.mimerio.aristonnet.operations.ITaggableOperation
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import kotlin.math.abs
import kotlin.math.max

/**
 * Consumption reports from the demo's home: the consumption screen (drawer item), its trend, details, settings and
 * tips screens and the Excel export, checked against the monthly consumption the demo reports.
 */
@RunWith(AppTestRunner::class)
class ConsumptionReportsTest {

    @After fun tearDown() = DemoApp.stop()

    private val database get() = GlobalContext.get().get<IRealmDatabase>()

    // The natural gas factor of the app's energy converter: 10.5 kWh make one m³ (Smc).
    private val kwhPerCubicMetre = 10.5

    // The demo's monthly kWh, January first, of heating, hot water and cooling. A boiler reports the heating and hot water
    // of the 24 months before this one; a hybrid 0.7 of them in electricity and 0.3 in gas for the 12 months before this
    // one, and the cooling of the 24 months before this one in electricity.
    private val heating = listOf(1897.0, 1680.0, 1210.0, 840.0, 720.0, 345.0, 0.0, 0.0, 70.0, 580.0, 840.0, 1140.0)
    private val hotWater = listOf(1517.6, 1344.0, 169.4, 168.0, 216.0, 172.5, 70.0, 20.0, 40.0, 60.0, 80.0, 70.0)
    private val cooling = listOf(0.0, 0.0, 0.0, 0.0, 0.0, 80.0, 150.0, 178.0, 80.0, 0.0, 0.0, 0.0)

    //region The host's part and the user's taps
    /** Taps the drawer's consumption item and closes the metering disclaimer the screen shows on opening; its controller lets the test play Android's part when another screen covers it. */
    private fun openConsumption(home: Activity): ActivityController<out Activity> {
        val consumption = DemoApp.controllerOf(DemoApp.fromDrawer(home, R.id.lytComsumption))
        DemoApp.dialog()?.findViewById<View>(android.R.id.button1)?.performClick() ?: DemoApp.dialog()?.dismiss()
        return consumption
    }

    /** The view of page [i] of the trend screen's energy pager (as a swipe to it shows). */
    private fun trendPage(trend: Activity, i: Int): View {
        val pager = trend.findViewById<ViewPager>(R.id.consumptionTrendPager)
        pager.currentItem = i
        val page = (pager.adapter as FragmentStatePagerAdapter).instantiateItem(pager, i) as Fragment
        DemoApp.settles { page.view != null }
        return page.requireView()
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
        }
        return details
    }

    /** Picks [period] on the details screen and waits until its chart has the period's [bars]. */
    private fun selectPeriod(details: Activity, period: eChartPeriod, bars: Int) {
        val spinner = details.findViewById<Spinner>(R.id.spPeriods)
        spinner.setSelection((0 until spinner.count).first { (spinner.getItemAtPosition(it) as SpinnerItem<*>).value == period })
        DemoApp.settles { bars(details.window.decorView).size == bars }
        assertEquals("$period", bars, bars(details.window.decorView).size)
    }

    /** The stacked segments of each bar of the chart under [v], bottom first. */
    private fun bars(v: View): List<List<Float>> =
        charts(v).single().data!!.barData!!.dataSets.single().entries.map { it.yVals.toList() }

    /** Waits until the bars under [v] add up, bar by bar, to [expected]. */
    private fun assertShows(v: View, expected: List<Double>) {
        fun shown() = bars(v).map { it.sum().toDouble() }
        fun matches() = shown().size == expected.size && shown().zip(expected).all { (a, b) -> abs(a - b) < 0.05 }
        DemoApp.settles { matches() }
        assertTrue("expected $expected, shown ${shown()}", matches())
    }

    /** Chooses the gas unit reading [unit] on the consumption [settings]. */
    private fun chooseUnit(settings: Activity, unit: String) {
        // As a user lets the screen load: the stored settings that it fetches on opening replace a unit picked before they land.
        val queue = GlobalContext.get().get<IAsyncOperationQueue>()
        assertTrue(DemoApp.settles(30_000) { queue.pendingOperationsWhere { (it as? ITaggableOperation)?.tag == "GetConsumptionsSettings" }.isEmpty() })
        DemoApp.idle(300)
        settings.findViewById<View>(R.id.cardGasUnit).performClick()
        assertTrue(DemoApp.settles { DemoApp.dialog()?.findViewById<View>(R.id.optionsListView) != null })
        val units = DemoApp.dialog()!!
        val list = units.findViewById<RecyclerView>(R.id.optionsListView)
        DemoApp.layOut(list)
        (0 until list.childCount).map { list.getChildAt(it) }.first { unit in DemoApp.texts(it) }.performClick()
        units.findViewById<View>(R.id.btnConfirm).performClick()
        assertTrue(DemoApp.settles { DemoApp.dialog() == null })
    }

    private fun total(details: Activity): Double =
        DemoApp.texts(details).single { it.startsWith("Total:") }.split(" ")[1].toDouble()
    //endregion

    private fun localNow(gatewayId: String) = database.plantRealm.get(gatewayId)!!.localTime(DateHelper.getUtcNow())

    /**
     * The bars of the year [yearsAgo] years back of the demo's [monthly] values (January first), reported for the [months]
     * before this one: zero in the other months.
     */
    private fun yearBars(monthly: List<Double>, months: Int, yearsAgo: Int): List<Double> {
        val now = localNow("HYBRID")
        return (1..12).map { month -> if (yearsAgo * 12 + now.monthNumber - month in 1..months) monthly[month - 1] else 0.0 }
    }

    @Test
    fun showsGasAndElectricityMonthByMonthFromTheDemoReports() {
        val home = DemoApp.switchPlant(DemoApp.signIn(), "Hybrid")
        val consumption = openConsumption(home).get()
        val donut = DemoApp.texts(consumption)
        assertTrue(donut.toString(), "kWh" in donut && "m³" in donut)

        val trend = openTrend(consumption)
        val heatingAndHotWater = heating.indices.map { heating[it] + hotWater[it] }
        fun electricity(yearsAgo: Int) = yearBars(heatingAndHotWater.map { it * 0.7 }, 12, yearsAgo).zip(yearBars(cooling, 24, yearsAgo)) { a, b -> a + b }
        fun gas(yearsAgo: Int) = yearBars(heatingAndHotWater.map { it * 0.3 / kwhPerCubicMetre }, 12, yearsAgo)
        val now = localNow("HYBRID")
        lateinit var details: Activity
        for ((page, unit, year) in listOf(Triple(0, "kWh", ::electricity), Triple(1, "m³", ::gas))) {
            // The trend shows this year.
            val trendPage = trendPage(trend, page)
            assertShows(trendPage, year(0))
            details = openDetails(trendPage)
            for ((period, slots) in listOf(eChartPeriod.Month to YearMonth.of(now.year, now.monthNumber).lengthOfMonth(), eChartPeriod.Day to 12)) {
                selectPeriod(details, period, slots)
                assertEquals("$unit $period total", bars(details.window.decorView).flatten().sum().toDouble(), total(details), 1.0)
                assertTrue(DemoApp.texts(details).toString(), DemoApp.texts(details).any { it.startsWith("Total:") && it.endsWith(unit) })
            }
            selectPeriod(details, eChartPeriod.Year, 12)
            assertShows(details.window.decorView, year(0))
            details.findViewById<View>(R.id.imgLeft).performClick()
            assertShows(details.window.decorView, year(1))
            assertEquals("$unit last year's total", year(1).sum(), total(details), 1.0)
        }

        // Last year's gas: a tap just below the top of the tallest bottom segment shows its value.
        val bars = bars(details.window.decorView)
        val bar = bars.indices.maxBy { bars[it][0] }
        val chart = charts(details.window.decorView).single()
        val (x, y) = (0 until chart.width step 3).asSequence().flatMap { x -> (0 until chart.height).asSequence().map { x.toFloat() to it.toFloat() } }
            .first { (x, y) -> chart.highlighter.getHighlight(x, y)?.let { it.x == bar.toFloat() && it.stackIndex == 0 } == true }
            .let { (x, top) -> x to top + 2f }
        val before = ShadowToast.getLatestToast()
        val t = SystemClock.uptimeMillis()
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        assertTrue("no value shown", DemoApp.settles { ShadowToast.getLatestToast() !== before })
        val shown = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.txtValue).text.toString()
        assertTrue(shown, shown.endsWith(" m³"))
        assertEquals(bars[bar][0].toDouble(), shown.removeSuffix(" m³").toDouble(), 0.5)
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
        chooseUnit(settings, "kWh")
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

        // Leaving changed settings asks first, and what was saved stays.
        consumption.findViewById<View>(R.id.icoToolbarSettings).performClick()
        val again = DemoApp.open(DemoApp.nextActivity() ?: error("no settings screen"))
        chooseUnit(again, "m³")
        again.findViewById<View>(R.id.btnCancel).performClick()
        assertTrue(DemoApp.settles { DemoApp.dialog()?.let { "Unsaved changes in consumption settings" in DemoApp.texts(it.window!!.decorView) } == true })
        assertFalse(again.isFinishing)
        assertEquals(eGasEnergyUnit.kWh, database.consumptionSettingsRealm["GALEVO"]!!.gasEnergyUnit)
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
    fun excelExportWritesTheDemoMonths() {
        // A phone starts each install with no file roots remembered; the provider keeps them across tests of one JVM.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        val consumption = openConsumption(DemoApp.signIn()).get()
        val trend = openTrend(consumption)
        val gasPage = trendPage(trend, 0)

        gasPage.findViewById<View>(R.id.btnDownloadConsumption).performClick()
        val started = shadowOf(trend.application)
        assertTrue("nothing offered to share or save", DemoApp.settles { started.peekNextStartedActivity() != null })
        val chooser = started.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val save = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
        val file = File(save.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!)

        XSSFWorkbook(file).use { workbook ->
            val yearly = workbook.getSheet("Sheet yearly consumption") ?: error("sheets: ${workbook.map { it.sheetName }}")
            val rows = yearly.associate { row -> row.getCell(0)?.stringCellValue to row.map { it.stringCellValue } }
            val header = rows.values.first { it.size == 3 && it[0].startsWith("Consumption date") }
            val heatingColumn = header.indexOfFirst { "heating" in it }
            val hotWaterColumn = header.indexOfFirst { "hot water" in it }
            // A row a month, for the 24 months before this one, in m³.
            val now = localNow("GALEVO")
            val months = (24 downTo 1).map { YearMonth.of(now.year, now.monthNumber).minusMonths(it.toLong()) }
            assertEquals(months.map { it.format(DateTimeFormatter.ofPattern("yy-MM")) }, rows.keys.filter { it?.matches(Regex("\\d\\d-\\d\\d")) == true })
            for (month in months) {
                val row = rows[month.format(DateTimeFormatter.ofPattern("yy-MM"))]!!
                val (ch, dhw) = listOf(heating, hotWater).map { it[month.monthValue - 1] / kwhPerCubicMetre }
                assertEquals("$month heating", ch, row[heatingColumn].toDouble(), max(0.5, ch * 0.01))
                assertEquals("$month hot water", dhw, row[hotWaterColumn].toDouble(), max(0.5, dhw * 0.01))
            }
        }
    }

    @Test
    fun periodWithNoDataShowsTheEmptyState() {
        val consumption = openConsumption(DemoApp.signIn()).get()
        val trend = openTrend(consumption)
        openDetails(trendPage(trend, 0)).finish()
        // The stored solar days as fetched two months ago, up to the day before then: this month has none, so no bars.
        val solarDays = database.sequenceRealm.where("GALEVO", eSequencePeriod.Last30Days)!!.single { it.kind == eSequenceKind.Solar }
        database.sequenceRealm.addOrUpdate(solarDays.apply { firstXValue = DateHelper.addMonths(firstXValue, -2) })
        val details = openDetails(trendPage(trend, 1))
        selectPeriod(details, eChartPeriod.Month, 0)
        assertTrue(DemoApp.texts(details).toString(), "Total: 0 kWh" in DemoApp.texts(details))
    }

    @Test
    fun currencyWithoutPricesOpensTheSettingsOnce() {
        // The demo has no prices yet: the currency side of the trend screen's switch opens the consumption settings, once.
        val trend = openTrend(openConsumption(DemoApp.signIn()).get())
        trend.findViewById<View>(R.id.lytTrendSwitch).findViewById<View>(R.id.imgOval).performClick()
        assertEquals(ConsumptionSettingsActivity::class.java.name, DemoApp.nextActivity()?.component?.className)
        assertEquals(null, DemoApp.nextActivity(1000))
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
