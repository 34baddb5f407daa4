package com.mimerio.aristonnet.android.errors

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.boilers.PlainBoilerTest
import com.mimerio.aristonnet.android.ui.activities.ActionHistoryActivity
import com.mimerio.aristonnet.android.ui.activities.BottomSheetBlockingErrorActivity
import com.mimerio.aristonnet.android.ui.activities.ErrorActivity
import com.mimerio.aristonnet.android.ui.activities.ErrorNotificationSettingsActivity
import com.mimerio.aristonnet.android.ui.activities.SendErrorReportActivity
import com.mimerio.aristonnet.data.local.models.ActionHistoryItem
import com.mimerio.aristonnet.data.local.models.eActionKind
import kotlinx.datetime.LocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Errors, error settings, error report and operation history, reached from the demo's home (the error report from the stand-in cloud's boiler). */
@RunWith(AppTestRunner::class)
class ErrorScreensTest {
    @After fun tearDown() = DemoApp.stop()

    /**
     * The demo's error user has a blocking error: its sheet comes up over the home, and Details opens it with its text. It can't
     * be hidden (no "don't show again"); the demo's assistance centre is shown, and its phone dials.
     */
    @Test fun blockingErrorOpensWithItsTextAndOffersAssistance() {
        DemoApp.signIn("err@demo.com", "demo")
        val sheet = DemoApp.open(DemoApp.nextActivity()!!)
        assertTrue(sheet is BottomSheetBlockingErrorActivity)
        assertEquals(listOf("101", "Overheat"), listOf(R.id.txtBodyTitle, R.id.txtBody).map { sheet.findViewById<TextView>(it).text.toString() })
        sheet.findViewById<View>(R.id.btnDetailes).performClick()
        val error = DemoApp.open(DemoApp.nextActivity()!!)
        assertTrue(error is ErrorActivity)
        assertEquals("Overheat", error.findViewById<TextView>(R.id.txtBody).text.toString())
        assertTrue(error.findViewById<TextView>(R.id.txtBodyTitle).text.contains("101"))
        assertEquals(View.GONE, error.findViewById<View>(R.id.btnDontShowAgain).visibility)
        assertEquals(View.VISIBLE, error.findViewById<View>(R.id.lytAssistance).visibility)
        val phone = error.findViewById<TextView>(R.id.txtPhone).text.toString()
        assertTrue(phone.isNotBlank())
        error.findViewById<View>(R.id.lytPhone).performClick()
        // The dialer is the system's: the Intent the app starts is checked. The home below may raise its error sheet meanwhile.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val dial = generateSequence { app.nextStartedActivity }.first { it.action == Intent.ACTION_DIAL }
        assertEquals("tel:$phone", dial.dataString)
    }

    /** The demo answers the operation history with its own recent actions, newest first. */
    @Test fun historyListsRecentActions() {
        val history = openFromPlantSettings(DemoApp.signIn(), R.id.lytOpHistory)
        assertTrue(history is ActionHistoryActivity)
        val recent = listOf("Switch program item history", "Activate override item history", "Change time program item history",
            "Change heating temperature item history", "Activate holiday item history")
        fun shown() = DemoApp.texts(history).filterIndexed { i, _ -> i % 2 == 1 }
        DemoApp.settles { shown() == recent }
        assertEquals(recent, shown())
    }

    /** An action stamped on the whole minute (its time text carries no seconds) is listed with ":00" seconds. */
    @Test fun historyListsAnActionOnTheWholeMinute() {
        val history = openFromPlantSettings(DemoApp.signIn(), R.id.lytOpHistory)
        assertTrue(DemoApp.settles { DemoApp.texts(history).contains("Switch program item history") })
        val action = ActionHistoryItem().apply { actionKind = eActionKind.SwitchProg; utcTimestamp = LocalDateTime(2024, 3, 5, 12, 30) }
        (history.findViewById<RecyclerView>(R.id.actionList).adapter as ActionHistoryActivity.Adapter).setDataSource(listOf(action), history)
        assertTrue(DemoApp.settles { DemoApp.texts(history).any { Regex("05/03/2024 \\d\\d:\\d\\d:00").matches(it) } })
    }

    /**
     * Error notification settings have no demo answer: they are asked of the cloud, which the demo can't reach (the demo
     * answers only the energy tips, which turn on). A change confirmed is refused with a server error and not kept.
     */
    @Test fun errorNotificationSettingsRefusedWithoutServer() {
        DemoApp.withoutCloud()
        val settings = openFromPlantSettings(DemoApp.signIn(), R.id.lytErrorNotificationSettings)
        assertTrue(settings is ErrorNotificationSettingsActivity)
        // The screen asks for the settings behind a wait dialog.
        assertTrue(DemoApp.settles { DemoApp.dialog() == null && settings.findViewById<SwitchCompat>(R.id.energyOptimizationButtonSwitch).isChecked })
        settings.findViewById<SwitchCompat>(R.id.pushButtonSwitch).performClick()
        settings.findViewById<View>(R.id.btnConfirmButton).performClick()
        DemoApp.settles { DemoApp.dialog()?.let { DemoApp.texts(it.window!!.decorView).contains("Server error") } == true }
        assertTrue(DemoApp.texts(DemoApp.dialog()!!.window!!.decorView).contains("Server error"))
        assertFalse(settings.isFinishing)
    }

    /** Outside the demo an error report needs the internet: when the phone has none, the app says so. */
    @Test fun errorReportWithoutInternetSaysSo() {
        val report = openFromPlantSettings(DemoApp.signInAtTheStandIns(PlainBoilerTest.USER), R.id.lytSendErrorReport)
        assertTrue(report is SendErrorReportActivity)
        // The phone loses its network.
        shadowOf(report.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        report.findViewById<View>(R.id.btnOk).performClick()
        assertTrue(DemoApp.settles { DemoApp.dialog()?.let { DemoApp.texts(it.window!!.decorView).contains(report.getString(R.string.msgInternetUnreachable)) } == true })
    }

    private fun openFromPlantSettings(home: Activity, row: Int): Activity {
        val settings = DemoApp.fromDrawer(home, R.id.lytPlantSettings)
        DemoApp.settles { settings.findViewById<View>(row).isShown }
        settings.findViewById<View>(row).performClick()
        return DemoApp.open(DemoApp.nextActivity()!!)
    }
}
