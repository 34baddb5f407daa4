package com.mimerio.aristonnet.android.hotwater

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.GenericBottomSheetDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The hot-water screen, reached from the home drawer: set point and mode shown, a new set point saved and shown. */
@RunWith(AppTestRunner::class)
class HotWaterTest {

    @After
    fun tearDown() = DemoApp.stop()

    @Test
    fun hotWaterScreenShowsSetPointAndModeAndANewSetPoint() {
        val home = DemoApp.signIn()
        home.findViewById<View>(R.id.lytDhwSettings).performClick()
        val dhw = DemoApp.open(DemoApp.nextActivity()!!)
        val temp = dhw.findViewById<TextView>(R.id.txtAccordionTemp)
        val mode = dhw.findViewById<TextView>(R.id.txtAccordionModality)
        DemoApp.settles { temp.text.toString() == "45" && mode.text.toString() == "Hot water mode always active" }
        assertEquals("45", temp.text.toString())
        assertEquals("Hot water mode always active", mode.text.toString())

        chooseManualTemperature(dhw, "50")
        assertTrue(DemoApp.settles { temp.text.toString() == "50" })
    }

    companion object {
        /** Opens the temperature page of the hot-water screen [dhw], picks [value] as its manual set point and confirms. */
        fun chooseManualTemperature(dhw: Activity, value: String) {
            dhw.findViewById<View>(R.id.lytAccordionTempTitle).performClick()
            val request = shadowOf(dhw).nextStartedActivityForResult
            val choose = DemoApp.open(request.intent)
            choose.findViewById<View>(R.id.manualCard).performClick()
            pick(choose as FragmentActivity, value)
            choose.findViewById<View>(R.id.btnConfirm).performClick()
            DemoApp.idle(300)
            DemoApp.handBack(dhw, request.intent, choose)
        }

        /** Taps the option showing [text] in the bottom sheet on screen, then its Confirm button. */
        fun pick(activity: FragmentActivity, text: String) {
            DemoApp.idle(100)
            DemoApp.pickInBottomSheet(activity.supportFragmentManager.fragments.filterIsInstance<GenericBottomSheetDialog>().last(), text)
        }
    }
}
