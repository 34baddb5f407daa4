package com.mimerio.aristonnet.android.boilers

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.boilers.PlainBoilerTest.Companion.USER
import com.mimerio.aristonnet.android.boilers.PlainBoilerTest.Companion.stopWhenTheQueueIsEmpty
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.home.BoilerHomeTest.Companion.pickOption
import com.mimerio.aristonnet.android.home.WaterHeaterHomeTest.Companion.knob
import com.mimerio.aristonnet.android.infrastracture.OptionsBottomSheet
import com.mimerio.aristonnet.android.ui.activities.HomePacmanActivity
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.helpers.DateHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

/** The stand-in cloud's DHW-only heat pump (DHWHP0001, chosen in the drawer's plant list) on HomePacmanActivity: knob, charge modes, green and program. */
@RunWith(AppTestRunner::class)
class DhwHeatPumpTest {

    @After
    fun tearDown() = stopWhenTheQueueIsEmpty()

    @Test
    fun homeShowsTheHeatPumpOfTheCloud() {
        val home = home()
        assertEquals(HomePacmanActivity::class.java, home.javaClass)
        assertTrue(DemoApp.settles { knob(home) == "50.0°" })
        assertTrue(DemoApp.texts(home).containsAll(listOf("47", "Tank charge mode standard")))
    }

    @Test
    fun plusButtonRaisesTheSetPoint() {
        val home = home()
        assertTrue(DemoApp.settles { knob(home) == "50.0°" })
        home.findViewById<View>(R.id.buttonIncrease).performClick()
        assertTrue(DemoApp.settles { "\"value\":51.0" in item("DhwTemp") })
        assertTrue(DemoApp.settles { knob(home) == "51.0°" })
    }

    /** A drag that ends a quarter degree above 52° sets 52°, the nearest whole degree. */
    @Test
    fun knobDraggedJustAboveADegreeSetsThatDegree() {
        val home = home() as HomePacmanActivity
        assertTrue(DemoApp.settles { knob(home) == "50.0°" })
        home.viewModel.setTempByPercentage(home.viewModel.temperatureToPercentage(52.25), true)
        assertTrue(DemoApp.settles { "\"value\":52.0" in item("DhwTemp") })
        assertTrue(DemoApp.settles { knob(home) == "52.0°" })
    }

    @Test
    fun greenWithFastChargeIsChosen() {
        val home = home() as FragmentActivity
        assertTrue(DemoApp.settles { knob(home) == "50.0°" })
        home.findViewById<View>(R.id.btnGreen).performClick()
        assertTrue(DemoApp.settles { sheetShown(home) })
        pickOption(home.supportFragmentManager, home.getString(R.string.onlyDhwHybFastTitle))
        assertTrue(DemoApp.settles { "\"value\":5.0" in item("DhwMode") && "\"value\":2.0" in item("HybridTankChargeMode") })
        assertTrue(DemoApp.texts(home).toString(), DemoApp.settles { "Tank charge mode fast" in DemoApp.texts(home) })
    }

    @Test
    fun programWithStandardChargeShowsTheProgramSlot() {
        val home = home() as FragmentActivity
        assertTrue(DemoApp.settles { knob(home) == "50.0°" })
        home.findViewById<View>(R.id.btnProgram).performClick()
        assertTrue(DemoApp.settles { sheetShown(home) })
        pickOption(home.supportFragmentManager, home.getString(R.string.onlyDhwHybStandardTitle))
        assertTrue(DemoApp.settles { "\"value\":1.0" in item("DhwMode") })
        // The program's slot now and its end: comfort (55°) from 6:00 to 22:00 at the plant, else economy (45°), by the hour
        // of the plant's clock as the app reads it. The program comes with the app's background sync, whose next pass may
        // start ten seconds after the last one.
        fun slot() = if (plantHour() in 6..21) "55°C until " else "45°C until "
        assertTrue(DemoApp.texts(home).toString(), DemoApp.settles(30_000) { DemoApp.texts(home).any { it.startsWith(slot()) } })
        assertTrue(DemoApp.texts(home).contains("Only hot water hybrid program standard notification"))
    }

    private fun home(): Activity = DemoApp.switchPlant(DemoApp.signInAtTheStandIns(USER), "Heat pump")

    /** The hour at the plant now, from the plant's own clock (its UTC offset), as the app finds the program's slot. */
    private fun plantHour() = GlobalContext.get().get<IRealmDatabase>().plantRealm.get(GW)!!.localTime(DateHelper.utcNow).hour

    /** Whether [home] shows its options sheet. */
    private fun sheetShown(home: FragmentActivity) = home.supportFragmentManager.fragments.any { it is OptionsBottomSheet && it.dialog?.isShowing == true }

    /** What the stand-in answers for the heat pump's data item [id]. */
    private fun item(id: String) = StandInCloud.dataItem(GW, USER, id)

    companion object {
        const val GW = "DHWHP0001"
    }
}
