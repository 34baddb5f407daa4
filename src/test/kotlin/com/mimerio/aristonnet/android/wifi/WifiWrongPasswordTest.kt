package com.mimerio.aristonnet.android.wifi

import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.wificonfig_portable.wizards.WiFiConfigWizard
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.WifiErrorStep
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.net.URL

/** The Wi-Fi wizard: the gateway refuses a wrong network password, and the wizard ends on its connection error step. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WifiWizardHost.NetworkDns::class])
class WifiWrongPasswordTest {

    private val host = WifiWizardHost()

    @After
    fun tearDown() = host.stop()

    @Test
    fun wrongNetworkPasswordLeadsToTheWifiErrorStep() {
        val wizard = host.openWizard()
        host.chooseNetwork(host.reachWifiFound(wizard), "HomeNetwork", "wrong-password")
        host.waitForStep(wizard, WifiErrorStep::class, 120_000)

        assertTrue((WiFiConfigWizard.current!!.currentStep as WifiErrorStep).modelOfT!!.isConnectingError)
        assertTrue(URL("${host.gatewayUrl}/wificonfig.xml").readText().contains("<label>Network</label><options>"))
    }
}
