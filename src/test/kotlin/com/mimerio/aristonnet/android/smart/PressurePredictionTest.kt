package com.mimerio.aristonnet.android.smart

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.home.BoilerHomeTest
import com.mimerio.aristonnet.android.ui.activities.PressurePredictionWizardActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The pressure prediction of the stand-in cloud's second boiler. In a class of its own: the home keeps the predictions it
 * asked for per plant for as long as the process lives, so a test that showed this plant before would leave none to show.
 */
@RunWith(AppTestRunner::class)
class PressurePredictionTest {
    @After fun tearDown() {
        System.clearProperty("standin.lowPressure")
        DemoApp.stop()
    }

    /** A low pressure that the cloud predicts for the stand-in boiler is shown on its home; its wizard, gone through, is not offered again. */
    @Test
    fun pressurePredictionWizardIsGoneThroughFromTheHome() {
        System.setProperty("standin.lowPressure", "1")
        val home = DemoApp.switchPlant(DemoApp.signInAtTheStandIns("boiler@example.com"), "Boiler 2")
        val zone = BoilerHomeTest.zone(home, 1).requireView()
        val notification = zone.findViewById<View>(R.id.lytPressurePredictionNotifications)
        assertTrue(DemoApp.settles { notification.visibility == View.VISIBLE })
        // The user drags the notification's bar up to the top, which expands it.
        val bar = zone.findViewById<View>(R.id.bottomPressurePredictionSheetBar)
        val bottom = home.window.decorView.height.toFloat()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to bottom - 50, MotionEvent.ACTION_MOVE to 10f, MotionEvent.ACTION_UP to 10f))
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))
        DemoApp.idle(300)
        val selfService = zone.findViewById<View>(R.id.btnPressurePredictionSelfService)
        assertEquals(View.VISIBLE, selfService.visibility)
        selfService.performClick()
        val wizard = DemoApp.open(DemoApp.nextActivity()!!)
        assertTrue(wizard is PressurePredictionWizardActivity)
        val pages = mutableListOf<String>()
        while (!wizard.isFinishing) {
            val next = listOf(R.id.btnSingle, R.id.btnNext).map { wizard.findViewById<View>(it) }.first { it.isShown }
            pages += wizard.findViewById<TextView>(R.id.txtProgress).text.toString()
            next.performClick()
            DemoApp.idle(100)
        }
        assertEquals(listOf("1 of 4", "2 of 4", "3 of 4", "4 of 4"), pages)
        StandInCloud.comeBackTo(home)
        assertTrue(DemoApp.settles { notification.visibility != View.VISIBLE })
    }
}
