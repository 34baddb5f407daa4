package com.mimerio.aristonnet.android.geo

import android.app.Activity
import android.view.View
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Geofencing from the demo's home: the smart function switch. The demo refuses geofencing, so the registration the app asks
 * for and the transitions Play services deliver run only for a cloud plant that offers it.
 */
@RunWith(AppTestRunner::class)
class GeofencingTest {

    @After
    fun tearDown() = DemoApp.stop()

    /** Home, drawer, smart functions (past the demo's note), geofencing card. */
    private fun openGeofencing(home: Activity): Activity {
        home.findViewById<View>(R.id.iconToolbarBurger).performClick()
        home.findViewById<View>(R.id.lytItemSmartFun).performClick()
        DemoApp.idle(200)
        DemoApp.dialog()!!.findViewById<View>(R.id.btnOkExtended).performClick()
        val smartFunctions = DemoApp.open(DemoApp.nextActivity()!!)
        smartFunctions.findViewById<View>(R.id.lytGeofencing).performClick()
        return DemoApp.open(DemoApp.nextActivity()!!)
    }

    @Test
    fun switchingGeofencingOnInTheDemoShowsTheDemoNote() {
        val geofencing = openGeofencing(DemoApp.signIn())
        assertTrue(DemoApp.texts(geofencing).contains(geofencing.getString(R.string.off)))

        geofencing.findViewById<View>(R.id.btn_switch).performClick()
        DemoApp.idle(200)

        val note = DemoApp.texts(DemoApp.dialog()!!.window!!.decorView)
        assertTrue(note.toString(), note.contains(geofencing.getString(R.string.demoGeofencingTitleInfo)))
    }
}
