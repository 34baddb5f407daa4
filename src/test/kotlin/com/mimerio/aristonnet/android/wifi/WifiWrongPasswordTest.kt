package com.mimerio.aristonnet.android.wifi

import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.net.URL

/** The Wi-Fi wizard: the gateway refuses a wrong network password, and the wizard shows its connection failure. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WifiWizardHost.NetworkDns::class])
class WifiWrongPasswordTest {

    private val host = WifiWizardHost()

    @After
    fun tearDown() = host.stop()

    @Test
    fun wrongNetworkPasswordLeadsToTheConnectionFailure() {
        val wizard = host.openWizard()
        host.chooseNetwork(host.reachWifiFound(wizard), "HomeNetwork", "wrong-password")

        // The failure's texts, with the tip to check the password, replace the network error's.
        val failure = listOf(wizard.getString(R.string.wificfgFailureTitle), wizard.getString(R.string.wificfgFailureCorrectPasswordTitle))
        assertTrue(DemoApp.texts(wizard).toString(), DemoApp.settles(120_000) { DemoApp.texts(wizard).containsAll(failure) })
        assertTrue(URL("${host.gatewayUrl}/wificonfig.xml").readText().contains("<label>Network</label><options>"))
    }
}
