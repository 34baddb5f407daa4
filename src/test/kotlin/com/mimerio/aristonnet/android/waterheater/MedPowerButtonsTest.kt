package com.mimerio.aristonnet.android.waterheater

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.home.BoilerHomeTest.Companion.confirm
import com.mimerio.aristonnet.android.home.BoilerHomeTest.Companion.pickOption
import com.mimerio.aristonnet.android.ui.activities.SplashScreenActivity
import com.mimerio.aristonnet.android.ui.activities.home_velis.HomeVelisActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Med home's power buttons, on the stand-in cloud's Med heaters of power@example.com: the power option and multi-power of
 * its BigEUDr heater (shown first), the auto power-off timer of its Omnis heater. Each tap reaches the cloud, which keeps it in
 * the heater's plant data, and the home shows it when the app starts again.
 */
@RunWith(AppTestRunner::class)
class MedPowerButtonsTest {

    @After
    fun tearDown() = StandInCloud.stop()

    @Test
    fun powerOptionIsKeptAndShown() {
        val home = home()
        home.findViewById<View>(R.id.btnPower).performClick()
        confirm()
        assertTrue(DemoApp.settles { "\"pwrOpt\":true" in plantData(BIG) })
        val again = restart()
        assertTrue(DemoApp.settles { icon(again, R.id.btnPower) == R.drawable.power_on })
    }

    @Test
    fun multiPowerIsKeptAndShown() {
        val home = home() as FragmentActivity
        check(DemoApp.settles { home.findViewById<View>(R.id.btnMultiPower).visibility == View.VISIBLE }) { "no multi power on ${DemoApp.texts(home)}" }
        home.findViewById<View>(R.id.btnMultiPower).performClick()
        pickOption(home.supportFragmentManager, home.getString(R.string.multiPowerComponentNormalTitle))
        assertTrue(DemoApp.settles { "\"multiPwrOpt\":2" in plantData(BIG) })
        val again = restart()
        assertTrue(DemoApp.settles { icon(again, R.id.btnMultiPower) == R.drawable.btn_mp_single_on })
    }

    @Test
    fun autoPowerOffTimerIsKeptAndShown() {
        val home = DemoApp.switchPlant(home(), "Omnis water heater") as FragmentActivity
        check(DemoApp.settles { home.findViewById<View>(R.id.lytAutoPowerOff).visibility == View.VISIBLE }) { "no auto power-off on ${DemoApp.texts(home)}" }
        home.findViewById<View>(R.id.btnAutoPowerOff).performClick()
        pickOption(home.supportFragmentManager, home.getString(R.string.home_30Mins))
        assertTrue(DemoApp.settles { plantData(OMNIS).let { "\"mode\":12" in it && "\"pwrOffTime\":30" in it } })
        val again = restart()
        assertTrue(DemoApp.settles { icon(again, R.id.btnAutoPowerOff) == R.drawable.auto_power_off_on_30 })
    }

    /** Signs in as power@example.com: the home of its BigEUDr heater, once it shows the power option. */
    private fun home(): Activity = DemoApp.signInAtTheStandIns(USER).also { home ->
        check(DemoApp.settles { home.findViewById<View>(R.id.btnPower).visibility == View.VISIBLE }) { "no power option on ${DemoApp.texts(home)}" }
    }

    /** The drawable [button] of [home] shows. */
    private fun icon(home: Activity, button: Int) = shadowOf(home.findViewById<ImageView>(button).drawable).createdFromResId

    /** What the stand-in keeps in the Med plant data of [gw]. */
    private fun plantData(gw: String) = StandInCloud.ask("v2/velis/medPlantData/$gw", USER)

    companion object {
        const val USER = "power@example.com"
        const val BIG = "POWER0001"
        const val OMNIS = "POWER0002"

        /** Starts the app again from its splash screen: the water heater home of the heater shown last. */
        fun restart(): Activity {
            DemoApp.open(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
            return DemoApp.open(DemoApp.nextActivity(30_000)!!).also { assertEquals(HomeVelisActivity::class.java, it.javaClass) }
        }
    }
}
