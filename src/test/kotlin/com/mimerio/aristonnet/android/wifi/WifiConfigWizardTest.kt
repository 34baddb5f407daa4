package com.mimerio.aristonnet.android.wifi

import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.CompletedGatewayRegistrationStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.EnterPlantRegistrationStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.WifiConnectingStep
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import server.CloudServerStandIn
import java.net.URL

/** The Wi-Fi wizard for a new gateway, from the drawer's "add plant" through the gateway stand-in to registration on the cloud stand-in. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WifiWizardHost.NetworkDns::class])
class WifiConfigWizardTest {

    private val host = WifiWizardHost()

    @After
    fun tearDown() = host.stop()

    @Test
    fun wizardSendsTheNetworkToTheGatewayAndRegistersThePlant() {
        val wizard = host.openWizard()
        host.chooseNetwork(host.reachWifiFound(wizard), "HomeNetwork", "password123")
        host.waitForStep(wizard, WifiConnectingStep::class)
        host.leaveGatewayAccessPoint()
        host.waitForStep(wizard, EnterPlantRegistrationStep::class, 90_000)

        val kept = URL("${host.gatewayUrl}/wificonfig.xml").readText()
        assertTrue(kept, kept.contains("<param id=\"SSID\" type=\"select\"><label>Network</label><value>HomeNetwork</value>"))
        assertTrue(kept.contains("<param id=\"PWD\" type=\"password\"><label>Password</label><value>password123</value>"))

        host.enterPlant(wizard, "Holiday house", "Via del Corso 12", "00186")
        host.waitForStep(wizard, CompletedGatewayRegistrationStep::class, 60_000)
        val registered = CloudServerStandIn.gwRegistrations.single()
        assertTrue(registered, registered.contains("\"serial\":\"F0AD4E0A1B2C\"") && registered.contains("\"nickname\":\"Holiday house\""))
        assertTrue(registered, registered.contains("\"street\":\"Via del Corso 12\"") && registered.contains("\"lat\":"))
    }
}
