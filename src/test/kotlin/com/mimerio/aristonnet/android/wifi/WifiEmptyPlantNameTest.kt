package com.mimerio.aristonnet.android.wifi

import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.wificonfig_portable.wizards.WiFiConfigWizard
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.EnterPlantRegistrationStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.ErrorGatewayRegistrationStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.WifiConnectingStep
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The Wi-Fi wizard: the cloud refuses a plant without a name, and the wizard ends on its registration error step. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WifiWizardHost.NetworkDns::class])
class WifiEmptyPlantNameTest {

    private val host = WifiWizardHost()

    @After
    fun tearDown() = host.stop()

    @Test
    fun emptyPlantNameLeadsToTheRegistrationErrorStep() {
        val wizard = host.openWizard()
        host.chooseNetwork(host.reachWifiFound(wizard), "HomeNetwork", "password123")
        host.waitForStep(wizard, WifiConnectingStep::class)
        host.leaveGatewayAccessPoint()
        host.waitForStep(wizard, EnterPlantRegistrationStep::class, 90_000)

        host.enterPlant(wizard, "", "Via del Corso 12", "00186")
        host.waitForStep(wizard, ErrorGatewayRegistrationStep::class, 120_000)
        assertEquals(400, (WiFiConfigWizard.current!!.currentStep as ErrorGatewayRegistrationStep).modelOfT!!.failureReason)
        assertEquals("[]", StandInCloud.ask("v2/remote/plants/lite"))
    }
}
