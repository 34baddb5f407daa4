/*
 * Runs the whole Wi-Fi wizard through WifiWizardHost: join the gateway's access point, send it the
 * home network, return home, then register the plant. The host calls must keep this order, because
 * leaving the access point first waits until the gateway has stored a network.
 */
package com.mimerio.aristonnet.android.wifi

import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.CompletedGatewayRegistrationStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.EnterPlantRegistrationStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.WifiConnectingStep
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.net.URL

/** The Wi-Fi wizard for a new gateway, from the drawer's "add plant" through the gateway stand-in to registration on the cloud stand-in. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WifiWizardHost.NetworkDns::class])
class WifiConfigWizardTest {

    /**
     * Holds the gateway URL that openWizard sets, so the test can read the gateway's pages.
     */
    private val host = WifiWizardHost()

    @After
    fun tearDown() = host.stop()

    @Test
    fun wizardSendsTheNetworkToTheGatewayAndRegistersThePlant() {
        val wizard = host.openWizard()
        // The view returned by reachWifiFound is the wizard's root, where chooseNetwork finds the
        // list, the password field and the connect button.
        host.chooseNetwork(host.reachWifiFound(wizard), "HomeNetwork", "password123")
        host.waitForStep(wizard, WifiConnectingStep::class)
        host.leaveGatewayAccessPoint()
        // This step gets 90 seconds, longer than the other waits.
        host.waitForStep(wizard, EnterPlantRegistrationStep::class, 90_000)

        // The gateway's config page is read back to check the network name and password it stored.
        val kept = URL("${host.gatewayUrl}/wificonfig.xml").readText()
        assertTrue(kept, kept.contains("<param id=\"SSID\" type=\"select\"><label>Network</label><value>HomeNetwork</value>"))
        assertTrue(kept.contains("<param id=\"PWD\" type=\"password\"><label>Password</label><value>password123</value>"))

        host.enterPlant(wizard, "Holiday house", "Via del Corso 12", "00186")
        // Registration has up to 60 seconds.
        host.waitForStep(wizard, CompletedGatewayRegistrationStep::class, 60_000)
        // The user's plant list, as the app reads it, now holds the gateway, named and placed as entered.
        val plants = StandInCloud.ask("v2/remote/plants/lite")
        // The plant list's JSON holds the gateway serial from the access point's name and the
        // plant name entered.
        assertTrue(plants, plants.contains("\"gwSerial\":\"F0AD4E0A1B2C\"") && plants.contains("\"plantName\":\"Holiday house\""))
        assertTrue(plants, plants.contains("\"addr\":\"Via del Corso 12\"") && plants.contains("\"postalCode\":\"00186\""))
    }
}
