package com.mimerio.aristonnet.android.smart

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.home.BoilerHomeTest.Companion.confirm
import com.mimerio.aristonnet.android.home.WaterHeaterHomeTest.Companion.knob
import com.mimerio.aristonnet.android.home.WaterHeaterHomeTest.Companion.raise
import com.mimerio.aristonnet.android.ui.activities.self_consumption.SelfConsumptionTrendActivity
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.data.local.models.eSequencePeriod
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.helpers.DateHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

/**
 * Peak management and self-consumption of the stand-in cloud's Med water heater PLUG0001 (its plant declares
 * hemPeakMgmtAndSelfConsSupported 1 and reports what it heated), reached from the consumption screen, and the
 * demand-response opt-in of the stand-in's pilot plant STANDIN0001.
 */
@RunWith(AppTestRunner::class)
class PeakAndDemandResponseTest {

    @After
    fun tearDown() {
        System.clearProperty("standin.demandResponse")
        System.clearProperty("standin.peakManagementAnswer")
        StandInCloud.stop()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Whether the current month counts in full the heating of today in [kind]'s 24-hour series: the app halves that series'
     * points on the 1st and 2nd of a month only for plants reporting every two days (mqttApiVersion below 8), and the
     * stand-in's plants report daily (8).
     */
    private fun countedInFull(kind: eSequenceKind) = heatedToday(GW, kind)

    @Test
    fun peakManagementReportCountsAHeatingAtLowPower() {
        val home = signInWithHomeEnergyManagement()
        val consumption = openConsumption(home)
        consumption.findViewById<View>(R.id.cardPeakManagement).performClick()
        val peak = StandInCloud.open(DemoApp.nextActivity() ?: error("the peak management card opened nothing"))
        assertTrue(DemoApp.texts(peak).toString(), DemoApp.settles { text(peak, R.id.settingSubtitle) == "4.5 (kW)" })
        val switch = peak.findViewById<CompoundButton>(R.id.switchPlan)
        switch.performClick()
        DemoApp.settles { "\"enabled\":true" in StandInCloud.ask(PEAK, USER) }
        // Turned on, then a maximum meter power of 4.0 kW saved, which the home's 3.5 kW and the heater's 1.5 kW exceed. The
        // list goes from 0.0 kW in steps of 0.1: 4.0 kW is its 41st row (shown "4(kW)", as each row 4.x is).
        peak.findViewById<View>(R.id.settingsItem).performClick()
        DemoApp.settles { DemoApp.dialog()?.findViewById<View>(R.id.txtTemp) != null }
        val popup = DemoApp.dialog() ?: error("the maximum meter power opened no popup")
        popup.findViewById<View>(R.id.txtTemp).performClick()
        val sheets = (peak as FragmentActivity).supportFragmentManager
        DemoApp.settles { (sheets.findFragmentByTag("TemperatureBottomSheet") as? DialogFragment)?.dialog?.findViewById<View>(R.id.tempsListView)?.isLaidOut == true }
        val sheet = sheets.findFragmentByTag("TemperatureBottomSheet") as DialogFragment
        val powers = sheet.dialog!!.findViewById<RecyclerView>(R.id.tempsListView)
        powers.scrollToPosition(40)
        DemoApp.layOut(powers, 1920)
        powers.findViewHolderForAdapterPosition(40)!!.itemView.findViewById<View>(R.id.btnTemperature).performClick()
        DemoApp.settles { !sheet.isAdded && popup.findViewById<TextView>(R.id.txtTemp).text.toString() == "4(kW)" }
        popup.findViewById<View>(R.id.btnSave).performClick()
        val kept = { StandInCloud.ask(PEAK, USER).let { "\"enabled\":true" in it && "\"value\":4000.0" in it } }
        assertTrue(StandInCloud.ask(PEAK, USER), DemoApp.settles { kept() && switch.isChecked })
        // The cloud keeps it on at 4.0 kW, and the switch stays on.
        assertFalse(StandInCloud.ask(PEAK, USER), DemoApp.settles(3000) { !kept() || !switch.isChecked })
        // The heater heats the tank to a higher temperature at low power.
        raiseTemperature(home)
        peak.findViewById<View>(R.id.btnDetail).performClick()
        val report = StandInCloud.open(DemoApp.nextActivity() ?: error("the report button opened nothing"))
        // The screen opens on the current month and asks the cloud for the report: one heating at low power, no shutdown,
        // one in all.
        val expected = if (countedInFull(eSequenceKind.HemPeakManagementLowPowerMode)) listOf("1", "0", "1") else listOf("0", "0", "0")
        val counts = { listOf(R.id.lpNumber, R.id.wheNumber, R.id.boNumber).map { text(report, it) } }
        DemoApp.settles { counts() == expected }
        assertEquals(expected, counts())
    }

    @Test
    fun peakManagementKeptWithAnEmptyAnswerShowsOn() {
        System.setProperty("standin.peakManagementAnswer", "")
        val consumption = openConsumption(signInWithHomeEnergyManagement())
        consumption.findViewById<View>(R.id.cardPeakManagement).performClick()
        val peak = StandInCloud.open(DemoApp.nextActivity() ?: error("the peak management card opened nothing"))
        DemoApp.settles { text(peak, R.id.settingSubtitle) == "4.5 (kW)" }
        val switch = peak.findViewById<CompoundButton>(R.id.switchPlan)
        switch.performClick()
        assertTrue(DemoApp.settles { "\"enabled\":true" in StandInCloud.ask(PEAK, USER) })
        // The cloud answers 200 with no body: the change is kept, and the screen shows it on.
        val on = peak.getString(R.string.hemStatusOn)
        assertTrue(text(peak, R.id.tvHemStatus), DemoApp.settles { text(peak, R.id.tvHemStatus) == on && switch.isChecked })
    }

    @Test
    fun selfConsumptionReportShowsTheWaterHeatedFromTheNet() {
        val home = signInWithHomeEnergyManagement()
        raiseTemperature(home)
        val consumption = openConsumption(home)
        consumption.findViewById<View>(R.id.cardSelfConsumption).performClick()
        val selfConsumption = StandInCloud.open(DemoApp.nextActivity() ?: error("the self-consumption card opened nothing"))
        // The current month: the tank's 80 l heated one degree, 0.09 kWh, none of it self-consumed (self-consumption is off).
        val total = if (countedInFull(eSequenceKind.Dhw)) "0.1kWh" else "0.0kWh"
        DemoApp.settles { text(selfConsumption, R.id.tvTotalConsumptionProduct) == total }
        assertEquals(total, text(selfConsumption, R.id.tvTotalConsumptionProduct))
        assertEquals("0.0kWh", text(selfConsumption, R.id.tvScConsumed))
        assertEquals("0%", text(selfConsumption, R.id.tvPercentValue))
        // Italy's 331 g of CO2 per kWh (assets/constants.json): 0.09 kWh gives 30 g, shown as 0 kg and 0 trees.
        assertEquals("0" + selfConsumption.getString(R.string.selfcPagePreviewReportEmission), text(selfConsumption, R.id.tvFactory))
        assertEquals("0 " + selfConsumption.getString(R.string.selfcPagePreviewReportTreeEquivalent), text(selfConsumption, R.id.tvTreeCard))
    }

    @Test
    fun selfConsumptionDetailsOpenItsTrendScreen() {
        val consumption = openConsumption(signInWithHomeEnergyManagement())
        consumption.findViewById<View>(R.id.cardSelfConsumption).performClick()
        val selfConsumption = StandInCloud.open(DemoApp.nextActivity() ?: error("the self-consumption card opened nothing"))
        selfConsumption.findViewById<View>(R.id.btnViewDetails).performClick()
        assertEquals(SelfConsumptionTrendActivity::class.java.name, DemoApp.nextActivity()?.component?.className)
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
        private const val USER = "plug@example.com"
        private const val GW = "PLUG0001"
        private const val PEAK = "v2/velis/hem/peakManagement/$GW"

        /**
         * Raises the temperature set on [home]'s knob one degree, as the user does, and waits until [user]'s plant data at the
         * stand-in, v2/velis/[plantData], keeps it as [field] (and the stand-in has heated the tank to it); the degrees now set.
         */
        fun raiseTemperature(home: Activity, user: String = USER, plantData: String = "medPlantData/$GW", field: String = "reqTemp"): Int {
            check(DemoApp.settles { knob(home) != null }) { "no knob on ${DemoApp.texts(home)}" }
            val set = knob(home)!!.toInt() + 1
            check(raise(home) { "\"$field\":$set.0" in StandInCloud.ask("v2/velis/$plantData", user) }) { "the stand-in kept no $field $set" }
            return set
        }

        /** Signs in as the owner of PLUG0001, which has home energy management, and answers the question its home asks first. */
        fun signInWithHomeEnergyManagement(): Activity {
            val home = DemoApp.signInAtTheStandIns(USER)
            // The smart plug's cancellation, left half done, is offered first.
            check(DemoApp.settles { DemoApp.dialog() != null }) { "no question on ${DemoApp.texts(home)}" }
            confirm(home.getString(R.string.dontShowAgain))
            return home
        }

        /**
         * Whether the app dates the heating stored in [gw]'s 24-hour [kind] series (waited for) on the phone's day, which the
         * current month counts. The app counts today's heatings from that series alone, the 30-day one ending yesterday, and
         * dates each of its two-hour points one slot back: in a day's first slot the heating is dated yesterday and the current
         * month shows none of it.
         */
        fun heatedToday(gw: String, kind: eSequenceKind): Boolean {
            val sequences = GlobalContext.get().get<IRealmDatabase>().sequenceRealm
            val day = { sequences.where(gw, eSequencePeriod.Last24Hours).orEmpty().firstOrNull { it.kind == kind } }
            check(DemoApp.settles { day()?.yValues?.any { it > 0 } == true }) { "the app stored no heating in the 24-hour $kind series" }
            val heated = DateHelper.addHours(day()!!.firstXValue, 2.0 * day()!!.yValues.indexOfLast { it > 0 })
            return heated.dayOfMonth == DateHelper.now.dayOfMonth
        }

        /** Taps the drawer's consumption item and closes the metering disclaimer the screen shows on opening. */
        fun openConsumption(home: Activity): Activity {
            home.findViewById<View>(R.id.lytComsumption).performClick()
            val consumption = StandInCloud.open(DemoApp.nextActivity() ?: error("the consumption item opened nothing"))
            DemoApp.dialog()?.findViewById<View>(android.R.id.button1)?.performClick() ?: DemoApp.dialog()?.dismiss()
            return consumption
        }
    }
}
