package com.mimerio.aristonnet.android.wifi

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.activities.GuideActivity
import com.mimerio.aristonnet.android.ui.activities.WifiCfgLandingPageActivity
import com.mimerio.aristonnet.android.ui.activities.home_velis.HomeVelisActivity
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.WifiConfigWizardActivity
import com.mimerio.aristonnet.wificonfig_portable.wizards.WiFiConfigWizard
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.ScanningForApStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.WifiFoundStep
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowWifiInfo
import server.DeviceAndWebStandIns
import java.net.InetAddress
import java.net.URL
import kotlin.reflect.KClass

/**
 * The host's part for the Wi-Fi wizard tests: the gateway and cloud stand-ins, and what the phone does (location, Wi-Fi scans,
 * joining the gateway's access point and leaving it). Each test class runs in its own JVM: the wizard's singletons keep the
 * first application's services.
 */
class WifiWizardHost {

    /** A phone resolves names on the network the app holds; the host's libcore has no per-network lookup, so it resolves them as the host does. */
    @Implements(Network::class)
    class NetworkDns : ShadowNetwork() {
        @Implementation
        fun getAllByName(host: String): Array<InetAddress> = InetAddress.getAllByName(host)
    }

    private val gatewaySsid = "Remote GW Thermo F0AD4E0A1B2C"
    var gatewayUrl = ""

    fun stop() {
        System.clearProperty("app.gatewayUrl")
        WiFiConfigWizard.current = null
        DemoApp.stop()
    }

    /** Starts the stand-ins, signs in to the cloud stand-in and opens the wizard as the drawer's "add plant" and the landing page do. */
    fun openWizard(): WifiConfigWizardActivity {
        DemoApp.startStandInCloud()
        val gatewayPort = DemoApp.freePort()
        DeviceAndWebStandIns.main(arrayOf(gatewayPort.toString()))
        gatewayUrl = "http://localhost:$gatewayPort"
        System.setProperty("app.gatewayUrl", gatewayUrl)
        System.setProperty("app.geonamesUrl", gatewayUrl)
        System.setProperty("app.googleMapsUrl", gatewayUrl)
        phoneAtHome()

        var shown = DemoApp.signIn("user@example.com", "password")
        var steps = 0
        while (shown !is HomeVelisActivity && steps++ < 6) {
            if (shown is GuideActivity) shown.findViewById<View>(R.id.skipTutorial).performClick()
            shown = DemoApp.open(DemoApp.nextActivity(30_000) ?: break)
        }
        assertEquals(HomeVelisActivity::class.java, shown.javaClass)

        // The wizard's waves are endless view animations: frames follow the looper's clock (else each frame moves the clock on and idling never ends).
        ShadowChoreographer.setPaused(true)
        shown.findViewById<View>(R.id.btnAddPlant).performClick()
        val landing = DemoApp.open(DemoApp.nextActivity() ?: error("add plant opened nothing"))
        assertEquals(WifiCfgLandingPageActivity::class.java, landing.javaClass)
        landing.findViewById<View>(R.id.btnLandingAddDevice).performClick()
        return DemoApp.open(DemoApp.nextActivity() ?: error("the landing page opened nothing")) as WifiConfigWizardActivity
    }

    /** Taps through the first steps; while the wizard scans, the phone sees the gateway's access point and joins it when asked. */
    fun reachWifiFound(wizard: WifiConfigWizardActivity): View {
        tapWhenShown(wizard, R.id.lytConnectNow)
        tapWhenShown(wizard, R.id.btnReadInstructionsNext)
        tapWhenShown(wizard, R.id.btnStartScanNext)
        waitForStep(wizard, ScanningForApStep::class)
        joinAccessPointWhenAsked(gatewaySsid)
        waitForStep(wizard, WifiFoundStep::class, 60_000)
        check(DemoApp.settles { wizard.findViewById<View>(R.id.btnShowWifiList)?.isShown == true }) { "no network list on ${DemoApp.texts(wizard)}" }
        return wizard.window.decorView
    }

    /** The phone: location on and allowed, Wi-Fi on and joined to the home network. */
    fun phoneAtHome() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        wifiManager().isWifiEnabled = true
        joinWifi("HomeNetwork", "11:22:33:44:55:66")
    }

    /** While the app scans, the phone sees its home network and the access point [ssid], and joins [ssid] when the app asks for its network. */
    fun joinAccessPointWhenAsked(ssid: String) {
        shadowOf(wifiManager()).setScanResults(listOf(scanResult("HomeNetwork", -48), scanResult(ssid, -40)))
        // Each scan the app starts ends with the system's "scan results" broadcast, until the app asks for the access point's network.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val deadline = System.currentTimeMillis() + 20_000
        while (shadowOf(cm).networkCallbacks.isEmpty() && System.currentTimeMillis() < deadline) {
            DemoApp.idle(300)
            RuntimeEnvironment.getApplication().sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        }
        joinWifi(ssid, "F0:AD:4E:0A:1B:2C")
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(100)) }
    }

    /** The step screen that [wizard] shows. */
    fun screen(wizard: FragmentActivity): Fragment? = wizard.supportFragmentManager.findFragmentById(R.id.wizStepContainer)

    /** Picks [ssid] in the list the gateway sent, types its password and taps "connect". */
    fun chooseNetwork(screen: View, ssid: String, password: String) {
        screen.findViewById<View>(R.id.btnShowWifiList).performClick()
        val list = screen.findViewById<RecyclerView>(R.id.wifiListView)
        DemoApp.layOut(list)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { DemoApp.texts(it).contains(ssid) }
        row.performClick()
        screen.findViewById<EditText>(R.id.txtWifiPassword).setText(password)
        screen.findViewById<View>(R.id.btnTryToConnect).performClick()
        DemoApp.idle(300)
    }

    /** Names the plant and places it: its street and postal code on the map, where the marker stands; then "next". */
    fun enterPlant(wizard: Activity, name: String, street: String, postalCode: String) {
        check(DemoApp.settles { wizard.findViewById<View>(R.id.btnNext)?.isShown == true }) { "no plant form on ${DemoApp.texts(wizard)}" }
        wizard.findViewById<EditText>(R.id.txtPlantName).setText(name)
        wizard.findViewById<EditText>(R.id.address3Text).setText(street)
        wizard.findViewById<EditText>(R.id.txtPostalCode).setText(postalCode)
        wizard.findViewById<View>(R.id.btnNext).performClick()
        DemoApp.idle(300)
    }

    /** The gateway switches its access point off once it has kept the network: the phone is back on its home network. */
    fun leaveGatewayAccessPoint() {
        check(DemoApp.settles(30_000) { "<label>Network</label><value>" in URL("$gatewayUrl/wificonfig.xml").readText() }) { "the gateway kept no network" }
        joinWifi("HomeNetwork", "11:22:33:44:55:66")
    }

    /** Taps the view [id] of the wizard once its step shows it. */
    private fun tapWhenShown(wizard: Activity, id: Int) {
        check(DemoApp.settles { wizard.findViewById<View>(id)?.isShown == true }) {
            "no ${wizard.resources.getResourceEntryName(id)} on ${DemoApp.texts(wizard)}"
        }
        wizard.findViewById<View>(id).performClick()
    }

    fun waitForStep(wizard: Activity, step: KClass<*>, millis: Long = 20_000) {
        val deadline = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < deadline) {
            val current = WiFiConfigWizard.current?.currentStep
            if (step.isInstance(current)) { DemoApp.idle(300); return }
            DemoApp.idle(200)
        }
        error("step ${step.simpleName} not reached; on ${WiFiConfigWizard.current?.currentStep?.javaClass?.simpleName}: ${DemoApp.texts(wizard)}")
    }

    fun wifiManager() = RuntimeEnvironment.getApplication().getSystemService(WifiManager::class.java)

    fun joinWifi(ssid: String, bssid: String) {
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID(ssid)
        shadowOf(info).setBSSID(bssid)
        shadowOf(info).setMacAddress(bssid)
        shadowOf(wifiManager()).setConnectionInfo(info)
    }

    fun scanResult(ssid: String, rssi: Int) = ScanResult().apply {
        @Suppress("DEPRECATION")
        SSID = ssid
        level = rssi
        capabilities = "[WPA2-PSK-CCMP][ESS]"
    }
}
