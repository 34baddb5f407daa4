package com.mimerio.aristonnet.android.smart

import android.app.Activity
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.data.local.models.eSequencePeriod
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

/**
 * Peak management and self-consumption reports of the stand-in cloud's water heater (its plant declares
 * hemPeakMgmtAndSelfConsSupported 1 and reports what it heated), reached from the consumption screen, and the
 * demand-response opt-in of its pilot plant.
 */
@RunWith(AppTestRunner::class)
class PeakAndDemandResponseTest {

    @After
    fun tearDown() {
        System.clearProperty("standin.demandResponse")
        StandInCloud.stop()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun peakManagementReportCountsAHeatingAtLowPower() {
        val home = StandInCloud.signIn()
        val consumption = openConsumption(home)
        consumption.findViewById<View>(R.id.cardPeakManagement).performClick()
        val peak = StandInCloud.open(DemoApp.nextActivity() ?: error("the peak management card opened nothing"))
        // Turned on at the maximum meter power the heater keeps, 4.5 kW, which the home's 3.5 kW and the heater's 1.5 kW
        // exceed: the heater heats the next shower at low power.
        assertTrue(DemoApp.texts(peak).toString(), DemoApp.settles { text(peak, R.id.settingSubtitle) == "4.5 (kW)" })
        peak.findViewById<View>(R.id.switchPlan).performClick()
        DemoApp.settles { "\"enabled\":true" in StandInCloud.ask(PEAK) }
        assertTrue(StandInCloud.ask(PEAK), "\"enabled\":true" in StandInCloud.ask(PEAK))
        StandInCloud.addShowers(home, 1)
        peak.findViewById<View>(R.id.btnDetail).performClick()
        val report = StandInCloud.open(DemoApp.nextActivity() ?: error("the report button opened nothing"))
        // The screen asks the cloud for the report on opening; its second period shows the last of the months it keeps,
        // this month's, whatever the date.
        val kinds = setOf(eSequenceKind.HemPeakManagementLowPowerMode, eSequenceKind.HemPeakManagementShutdowns)
        val sequences = GlobalContext.get().get<IRealmDatabase>().sequenceRealm
        DemoApp.settles { sequences.where("STANDIN0001", eSequencePeriod.Last12Months).orEmpty().map { it.kind }.containsAll(kinds) }
        report.findViewById<Spinner>(R.id.spPeriods).setSelection(1)
        val counts = { listOf(R.id.lpNumber, R.id.wheNumber, R.id.boNumber).map { text(report, it) } }
        DemoApp.settles { counts() == listOf("1", "0", "1") }
        // One heating at low power, no shutdown, one in all.
        assertEquals(listOf("1", "0", "1"), counts())
    }

    @Test
    fun selfConsumptionReportShowsTheShowersHeatedFromTheNet() {
        val home = StandInCloud.signIn()
        StandInCloud.addShowers(home, 2)
        val consumption = openConsumption(home)
        consumption.findViewById<View>(R.id.cardSelfConsumption).performClick()
        val selfConsumption = StandInCloud.open(DemoApp.nextActivity() ?: error("the self-consumption card opened nothing"))
        selfConsumption.findViewById<Spinner>(R.id.spPeriods).setSelection(1)
        DemoApp.settles { (text(selfConsumption, R.id.tvTotalConsumptionProduct).removeSuffix("kWh").toDoubleOrNull() ?: 0.0) > 0 }
        // The two showers heated, none of them self-consumed (self-consumption is off).
        val total = text(selfConsumption, R.id.tvTotalConsumptionProduct)
        assertTrue(total, total.removeSuffix("kWh").toDouble() > 0)
        assertEquals("0.0kWh", text(selfConsumption, R.id.tvScConsumed))
        assertEquals("0%", text(selfConsumption, R.id.tvPercentValue))
    }

    @Test
    fun aDemandResponseEventIsOptedIntoAndOutOf() {
        System.setProperty("standin.demandResponse", "1")
        // Not opted in: the demand-response card offers to activate it.
        val consumption = openConsumption(StandInCloud.signIn())
        consumption.findViewById<View>(R.id.cardDemandResponse).performClick()
        val activate = StandInCloud.open(DemoApp.nextActivity() ?: error("the demand response card opened nothing"))
        activate.findViewById<View>(R.id.btnDRGoToActivation).performClick()
        val optIn = StandInCloud.open(DemoApp.nextActivity() ?: error("activate opened nothing"))
        optIn.findViewById<View>(R.id.btnNext).performClick()
        DemoApp.settles { "\"optedIn\":true" in StandInCloud.ask("v2/velis/r2d2/STANDIN0001") }
        assertTrue(StandInCloud.ask("v2/velis/r2d2/STANDIN0001"), "\"optedIn\":true" in StandInCloud.ask("v2/velis/r2d2/STANDIN0001"))
        StandInCloud.open(DemoApp.nextActivity() ?: error("opting in opened nothing"))
        val home = StandInCloud.open(DemoApp.nextActivity(30_000) ?: error("the splash screen opened nothing"))
        // Opted in: the card opens the demand-response screen, whose disable button leads to the opt-out.
        val consumptionAgain = openConsumption(home)
        consumptionAgain.findViewById<View>(R.id.cardDemandResponse).performClick()
        val demandResponse = StandInCloud.open(DemoApp.nextActivity() ?: error("the demand response card opened nothing"))
        assertEquals(demandResponse.getString(R.string.demandResponseStatusApproved), text(demandResponse, R.id.txtDemandStatus))
        demandResponse.findViewById<View>(R.id.btnDisable).performClick()
        DemoApp.idle(500)
        val optOut = StandInCloud.open(DemoApp.nextActivity() ?: error("disable opened nothing"))
        optOut.findViewById<View>(R.id.drDisable).performClick()
        DemoApp.settles { DemoApp.dialog() != null }
        val confirm = DemoApp.dialog() ?: error("no confirmation")
        DemoApp.tap(confirm.window!!.decorView, optOut.getString(R.string.drOptOutPopUpConfirm))
        DemoApp.settles {
            "\"optedIn\":false" in StandInCloud.ask("v2/velis/r2d2/STANDIN0001") &&
                GlobalContext.get().get<IRealmDatabase>().wheRemoteControlRealm["STANDIN0001"]?.isEnabled == false
        }
        assertTrue(StandInCloud.ask("v2/velis/r2d2/STANDIN0001"), "\"optedIn\":false" in StandInCloud.ask("v2/velis/r2d2/STANDIN0001"))
        assertEquals(false, GlobalContext.get().get<IRealmDatabase>().wheRemoteControlRealm["STANDIN0001"]?.isEnabled)
    }

    companion object {
        private const val PEAK = "v2/velis/hem/peakManagement/STANDIN0001"

        /** Taps the drawer's consumption item and closes the metering disclaimer the screen shows on opening. */
        fun openConsumption(home: Activity): Activity {
            home.findViewById<View>(R.id.lytComsumption).performClick()
            val consumption = StandInCloud.open(DemoApp.nextActivity() ?: error("the consumption item opened nothing"))
            DemoApp.dialog()?.findViewById<View>(android.R.id.button1)?.performClick() ?: DemoApp.dialog()?.dismiss()
            return consumption
        }
    }
}
