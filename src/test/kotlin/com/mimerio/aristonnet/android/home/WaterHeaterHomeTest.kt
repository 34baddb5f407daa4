package com.mimerio.aristonnet.android.home

import android.app.Activity
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.home.BoilerHomeTest.Companion.confirm
import com.mimerio.aristonnet.android.ui.activities.home_velis.HomeVelisActivity
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.operations.IAsyncOperationQueue
import com.mimerio.aristonnet.operations.whe.VelisDataSynchronizationTaskAsyncOperation
import com.mimerio.aristonnet.synchronization.IDataSynchronizationEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/** The demo's water heater, chosen in the drawer's plant list, on HomeVelisActivity: tank, set temperature, mode. */
@RunWith(AppTestRunner::class)
class WaterHeaterHomeTest {

    @After
    fun tearDown() = DemoApp.stop()

    @Test
    fun homeShowsTheTankTemperatureAndMode() {
        val home = waterHeater()
        assertEquals(HomeVelisActivity::class.java, home.javaClass)
        assertEquals("40", home.findViewById<TextView>(R.id.txtIntegerPart).text.toString())
        assertEquals("45", knob(home))
        // Manual is the mode on.
        assertEquals(R.drawable.home_manual_on, shadowOf(home.findViewById<ImageView>(R.id.btnManual).drawable).createdFromResId)
        assertTrue(DemoApp.texts(home).contains("Water temperature"))
    }

    @Test
    fun ecoModeTurnedOnShowsTheNewMode() {
        val home = waterHeater()
        val eco = home.findViewById<ImageView>(R.id.btnEco)
        assertEquals(R.drawable.eco_off, shadowOf(eco.drawable).createdFromResId)
        eco.performClick()
        DemoApp.idle(300)
        confirm()
        DemoApp.settles { "ECO mode" in DemoApp.texts(home) && shadowOf(eco.drawable).createdFromResId == R.drawable.eco_on }
        assertTrue(DemoApp.texts(home).contains("ECO mode"))
        assertEquals(R.drawable.eco_on, shadowOf(eco.drawable).createdFromResId)
    }

    @Test
    fun temperatureAboveTheTankRangeIsRefused() {
        val home = waterHeater()
        repeat(40) { home.findViewById<View>(R.id.buttonIncrease).performClick() }
        // 45° and 40 steps of 1° would be 85°: the knob stops at the top of the tank's range.
        assertEquals("70", knob(home))
        // The knob passes its value on half a second after the last tap; the app keeps it as the tank's set point.
        val gatewayId = GlobalContext.get().get<IReadOnlyAppState>().currentGatewayId
        val database = GlobalContext.get().get<IRealmDatabase>()
        DemoApp.settles { database.wheMedPlantDataRealm.get(gatewayId)?.requestedTemperature == 70.0 }
        assertEquals("70", knob(home))
    }

    companion object {
        /**
         * The set temperature that the knob on [screen] draws on its handle (null if it draws none, as when disabled). The
         * dial behind it is drawn first, as the screen draws them: its drawing sizes the knob.
         */
        fun knob(screen: View): String? {
            screen.findViewById<View>(R.id.homeKnob).draw(Canvas())
            val canvas = Canvas()
            screen.findViewById<View>(R.id.homeKnobButton).draw(canvas)
            return if (shadowOf(canvas).textHistoryCount > 0) shadowOf(canvas).getDrawnTextEvent(0).text else null
        }

        fun knob(home: Activity) = knob(home.window.decorView)

        /**
         * Taps + on the knob of [home] and lets the app run until [kept] holds; tells whether it then holds. The app's background
         * sync is held meanwhile, as the app holds it for work of its own, its steps still queued dropped and its step under way
         * ended: each pass stores the plant's settings anew, removing them before adding them back one by one, and the knob's
         * change, passed on half a second after the tap, looks the Se and Slp limits up in them with first {}, which threw in
         * between and lost the change.
         */
        fun raise(home: Activity, kept: () -> Boolean): Boolean = GlobalContext.get().get<IDataSynchronizationEngine>().pause().use {
            val queue = GlobalContext.get().get<IAsyncOperationQueue>()
            queue.removeWhere { it is VelisDataSynchronizationTaskAsyncOperation }
            check(DemoApp.settles { queue.pendingOperationsWhere { it is VelisDataSynchronizationTaskAsyncOperation }.isEmpty() }) { "the sync goes on" }
            home.findViewById<View>(R.id.buttonIncrease).performClick()
            DemoApp.settles(shown = kept)
        }

        /** Signs in and chooses the demo water heater in the drawer's plant list, as the user does. */
        fun waterHeater(): Activity = DemoApp.switchPlant(DemoApp.signIn(), "Demo water heater")
    }
}
