/*
 * Drives geofencing for BOILER0001 of PlainBoilerTest.USER at StandInCloud, checking both the
 * screens and what the cloud keeps, read back with StandInCloud.ask. Each check searches the
 * returned JSON for a substring. The companion helpers are shared: openGeofencing prepares
 * location permissions and GPS, then navigates to the geofencing screen. switchOn takes that
 * screen, turns the function on and returns the map editor. The tests cover saving a home found
 * through Places search, dropping this phone from the monitored devices, and switching the push
 * notification on.
 */
package com.mimerio.aristonnet.android.geo

import android.Manifest
import android.app.Activity
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.boilers.PlainBoilerTest.Companion.USER
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.ui.activities.EditGmapsLocationActivity
import com.mimerio.aristonnet.android.ui.activities.GeofencingMonitoredDevicesActivity
import com.mimerio.aristonnet.android.ui.activities.GeofencingNotificationActivity
import com.mimerio.aristonnet.android.ui.activities.PlacesSearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Geofencing of the stand-in cloud's plain boiler (the demo refuses it), which keeps what the app sends: the smart function
 * switched on with its home located on the map editor through Places search, the phones that follow the plant, and its push
 * notification. The editor's map itself needs Play services, which this host lacks; its search, address and radius run.
 */
@RunWith(AppTestRunner::class)
class GeofencingScreensTest {
    @After fun tearDown() = StandInCloud.stop()

    companion object {
        private val app get() = RuntimeEnvironment.getApplication()

        /** The boiler's home, drawer, smart functions, geofencing card; the phone has its location on and allowed, as the app asks. */
        fun openGeofencing(): Activity {
            // Permissions and GPS are set before signing in, so the geofencing screen finds
            // location allowed and on.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            val smartFunctions = DemoApp.fromDrawer(DemoApp.signInAtTheStandIns(USER), R.id.lytItemSmartFun)
            smartFunctions.findViewById<View>(R.id.lytGeofencing).performClick()
            return DemoApp.open(DemoApp.nextActivity()!!)
        }

        /** Switches geofencing on and agrees to be located: the plant's home has no geofence yet, so the map editor opens. */
        fun switchOn(geofencing: Activity): Activity {
            geofencing.findViewById<View>(R.id.btn_switch).performClick()
            // Gives the permission dialog 300 ms to appear; dialog()!! fails if none came up.
            DemoApp.idle(300)
            DemoApp.tap(DemoApp.dialog()!!.window!!.decorView, geofencing.getString(R.string.ok))
            // Returns the newly opened screen while asserting that it is the map editor.
            return DemoApp.open(DemoApp.nextActivity()!!).also { assertTrue(it is EditGmapsLocationActivity) }
        }
    }

    @Test
    fun switchedOnItsHomeIsFoundThroughPlacesSearchAndKeptWithItsRadius() {
        val geofencing = openGeofencing()
        val editor = switchOn(geofencing)
        // The geofencing screen already reads On while the editor is still open.
        assertTrue(geofencing.getString(R.string.on) in DemoApp.texts(geofencing))

        editor.findViewById<View>(R.id.searchWrapper).performClick()
        val searchIntent = DemoApp.nextActivity()!!
        val search = DemoApp.open(searchIntent)
        assertTrue(search is PlacesSearchActivity)
        // Typing starts the search; the result row arrives asynchronously, so it is polled for.
        search.findViewById<EditText>(R.id.widgetSearchBar).setText("Cavour")
        assertTrue(DemoApp.settles { DemoApp.find(search.window.decorView, "Via Cavour 5") != null })
        DemoApp.tap(search.window.decorView, "Via Cavour 5")
        assertTrue(DemoApp.settles { search.isFinishing })
        // Delivers the search screen's result to the editor, as the system would when it closes.
        DemoApp.handBack(editor, searchIntent, search)
        // The place's coordinates are completed into an address by geonames.
        assertTrue(DemoApp.settles { DemoApp.texts(editor).containsAll(listOf("Via Cavour, 5", "IT, Marche, Ancona", "Fabriano, 60044")) })

        editor.findViewById<View>(R.id.btnSave).performClick()
        assertTrue(DemoApp.settles { editor.isFinishing })
        val plants = StandInCloud.ask("v2/remote/plants/lite", USER)
        // Saving must reach the cloud with the city, latitude and a radius of 100; the whole JSON
        // is the failure message.
        assertTrue(plants, plants.contains("\"cityName\":\"Fabriano\"") && plants.contains("\"lat\":43.3366") && plants.contains("\"radius\":100"))
        // Saving the home also switches on the plant's geofencing feature in the cloud.
        assertTrue(StandInCloud.ask("v2/remote/plants/BOILER0001/features", USER).contains("\"geofenceDeroga\":true"))
    }

    @Test
    fun thisPhoneStopsBeingFollowedFromTheMonitoredDevices() {
        val geofencing = openGeofencing()
        // The editor is closed without saving, and the geofencing screen is resumed.
        StandInCloud.finishAndDestroy(switchOn(geofencing))
        StandInCloud.comeBackTo(geofencing)
        geofencing.findViewById<View>(R.id.lyt_tab1_btn).performClick()
        val devices = DemoApp.open(DemoApp.nextActivity()!!)
        assertTrue(devices is GeofencingMonitoredDevicesActivity)
        val count = devices.findViewById<TextView>(R.id.txtNumbOfDevices)
        assertTrue(DemoApp.settles { count.text.toString() == "1" })
        // This phone counts as one monitored device, and the cloud's tracked-device list holds its
        // entry.
        assertTrue(DemoApp.settles { StandInCloud.ask("v2/geofencing/BOILER0001/trackedMobileDevices", USER).contains("\"man\":\"robolectric\"") })

        devices.findViewById<View>(R.id.btnSwitch).performClick()
        // Switching the phone off empties the cloud's list to "{}", and the count then drops to 0.
        assertTrue(DemoApp.settles { StandInCloud.ask("v2/geofencing/BOILER0001/trackedMobileDevices", USER) == "{}" })
        assertTrue(DemoApp.settles { count.text.toString() == "0" })
        assertEquals(devices.getString(R.string.monitoredDeviceOff), devices.findViewById<TextView>(R.id.txtSwitch).text.toString())
    }

    @Test
    fun itsPushNotificationsAreSwitchedOnAndKeptByTheCloud() {
        val geofencing = openGeofencing()
        geofencing.findViewById<View>(R.id.lyt_tab2_btn).performClick()
        val notification = DemoApp.open(DemoApp.nextActivity()!!)
        assertTrue(notification is GeofencingNotificationActivity)

        notification.findViewById<View>(R.id.btn_switch).performClick()
        // The switch must reach the cloud's smart comfort preferences, not only the screen.
        assertTrue(DemoApp.settles { StandInCloud.ask("v2/remote/plants/BOILER0001/smartComfortPreferences", USER).contains("\"notifyOnDerogaGeofencing\":true") })
        assertTrue(DemoApp.settles { notification.getString(R.string.on) in DemoApp.texts(notification) })
        StandInCloud.finishAndDestroy(notification)
        StandInCloud.comeBackTo(geofencing)
        // Once the notification screen is destroyed and geofencing resumes, the geofencing screen
        // shows the notification as active.
        assertTrue(DemoApp.settles { notification.getString(R.string.active) in DemoApp.texts(geofencing) })
    }
}
