package com.mimerio.aristonnet.android.web

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.ui.time_of_use.TimeOfUseOnlineActivity
import com.mimerio.aristonnet.wificonfig_portable.wizards.WiFiConfigWizard
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Web-backed screens: the time of use of a water heater on a US tariff, whose owner sends a rate plan through the wizard and reads it back online. */
@RunWith(AppTestRunner::class)
class WebScreensTest {

    @After
    fun tearDown() {
        // Sending a plan creates the Wi-Fi wizard it runs in.
        WiFiConfigWizard.current = null
        StandInCloud.stop()
    }

    @Test
    fun aRatePlanSentByTheWizardIsShownOnline() {
        // Home, drawer, consumption (past its metering note), the time-of-use card, the set-up and the rate plan screen.
        val consumption = DemoApp.fromDrawer(DemoApp.signInAtTheStandIns("us@example.com"), R.id.lytComsumption)
        DemoApp.dialog()?.findViewById<View>(android.R.id.button1)?.performClick() ?: DemoApp.dialog()?.dismiss()
        consumption.findViewById<View>(R.id.cardTou).performClick()
        DemoApp.open(DemoApp.nextActivity()!!).findViewById<View>(R.id.btnConfigurePlan).performClick()
        val ratePlan = DemoApp.open(DemoApp.nextActivity()!!)
        DemoApp.idle(1500)
        DemoApp.pickFromCard(ratePlan, R.id.cardCountry, "California")
        DemoApp.pickFromCard(ratePlan, R.id.cardUtility, "Coastal Power & Light")
        ratePlan.findViewById<View>(R.id.btnSearchForMyPlan).performClick()
        val plans = DemoApp.open(DemoApp.nextActivity()!!)
        assertTrue(DemoApp.settles { DemoApp.find(plans.window.decorView, "Residential TOU-B") != null })
        DemoApp.tap(plans.window.decorView, "Residential TOU-B")

        // Upload: the app notes the intervals it fills, then asks to confirm; the wizard sends the plan to the cloud.
        val editor = DemoApp.open(DemoApp.nextActivity()!!)
        editor.findViewById<View>(R.id.btnUpload).performClick()
        DemoApp.idle(300)
        DemoApp.tap(DemoApp.dialog()!!.window!!.decorView, editor.getString(R.string.touPopupCloseConfigurePopupTitleConfirm))
        DemoApp.tap(DemoApp.dialog()!!.window!!.decorView, editor.getString(R.string.touPopupConfirmUploadButtonConfirm))
        val wizard = DemoApp.open(DemoApp.nextActivity()!!)
        assertTrue(DemoApp.settles { wizard.findViewById<View>(R.id.btnClose)?.isShown == true })
        wizard.findViewById<View>(R.id.btnClose).performClick()

        val online = DemoApp.open(generateSequence { DemoApp.nextActivity(20_000) }
            .first { it.component!!.className == TimeOfUseOnlineActivity::class.java.name })
        assertTrue(DemoApp.settles { DemoApp.texts(online).containsAll(listOf("00:00 - 16:00", "0,110$", "00:00 - 23:59")) })
        assertEquals(3, online.findViewById<RecyclerView>(R.id.recyclerWeekDays).adapter!!.itemCount)
        // The plan is on: it can be edited.
        assertTrue(online.findViewById<View>(R.id.btnEditThisPlan).isEnabled)
    }
}
