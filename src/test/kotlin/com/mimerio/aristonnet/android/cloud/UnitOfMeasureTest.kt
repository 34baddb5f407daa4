/*
 * Signs in at StandInCloud, changes the water heater's unit from °C to °F through plant settings
 * and a RadioButtonActivity picker, and checks the restarted home and the stored plant record. The
 * steps must follow this order: open the picker from settings, choose °F, confirm in a dialog,
 * wait for the picker to finish, and hand its result back to settings with DemoApp.handBack. Only
 * then does the app restart through the splash screen. tearDown stops the cloud.
 */
package com.mimerio.aristonnet.android.cloud

import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.activities.RadioButtonActivity
import com.mimerio.aristonnet.android.ui.activities.WhePlantSettingsActivity
import com.mimerio.aristonnet.android.ui.activities.home_velis.HomeVelisActivity
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

/** The water heater's unit of measure, signed in at the stand-in cloud (the demo refuses it). */
@RunWith(AppTestRunner::class)
class UnitOfMeasureTest {

    @After
    fun tearDown() = StandInCloud.stop()

    @Test
    fun switchedToFahrenheitHomeShowsFahrenheit() {
        val home = StandInCloud.signIn()
        assertTrue(DemoApp.texts(home).toString(), DemoApp.texts(home).contains("45°"))
        val settings = DemoApp.fromDrawer(home, R.id.lytPlantSettings) as WhePlantSettingsActivity
        val title = settings.getString(R.string.profileManagementEntryUserSettings)
        // Reads the text that follows the row title in the screen's text order. The settles call
        // below also requires the title to be present, because without it indexOf gives -1 and
        // this would read the first text on screen.
        val shown = { DemoApp.texts(settings).let { it.getOrNull(it.indexOf(title) + 1) } }
        assertTrue(DemoApp.texts(settings).toString(), DemoApp.settles { title in DemoApp.texts(settings) && shown() == "°C" })

        StandInCloud.rowWith(settings.window.decorView, title).performClick()
        val intent = DemoApp.nextActivity()!!
        val picker = StandInCloud.open(intent) as RadioButtonActivity
        StandInCloud.rowWith(picker.window.decorView, "°F").performClick()
        check(DemoApp.settles { DemoApp.dialog() != null }) { "no confirmation on ${DemoApp.texts(picker)}" }
        StandInCloud.rowWith(DemoApp.dialog()!!.window!!.decorView, picker.getString(R.string.ok)).performClick()
        // The picker must have finished before its result is handed back to the settings screen.
        check(DemoApp.settles { picker.isFinishing }) { "the unit picker stayed open" }
        DemoApp.handBack(settings, intent, picker)

        // The unit is saved and the app starts again from the splash screen, on the plant's home.
        val splash = DemoApp.open(DemoApp.nextActivity(30_000)!!)
        val again = StandInCloud.open(DemoApp.nextActivity(30_000)!!)
        assertEquals(HomeVelisActivity::class.java, again.javaClass)
        // The same temperature converted: 45 °C × 9/5 + 32 = 113 °F.
        assertTrue(DemoApp.texts(again).toString(), DemoApp.settles { DemoApp.texts(again).contains("113°") })
        val gatewayId = "STANDIN0001"
        // The stored plant record for STANDIN0001 must carry UsCustomary, not just the screen;
        // `!!` fails if the record is missing.
        assertEquals(eMeasurementSystem.UsCustomary, GlobalContext.get().get<IRealmDatabase>().whePlantRealm.get(gatewayId)!!.umsys)
    }
}
