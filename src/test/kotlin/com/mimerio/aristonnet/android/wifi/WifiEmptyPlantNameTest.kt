/*
 * Follows the successful wizard run but leaves the plant name empty, then checks the registration
 * error page and that no plant was added. Each assertion's message is the wizard's current texts,
 * so a timeout shows the screen it stopped on.
 */
package com.mimerio.aristonnet.android.wifi

import android.view.View
import android.webkit.WebView
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.ErrorGatewayRegistrationStepFragment
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.WifiConnectingStepFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Wi-Fi wizard: the cloud refuses a plant without a name, and the wizard ends on its registration error page. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WifiWizardHost.NetworkDns::class])
class WifiEmptyPlantNameTest {

    private val host = WifiWizardHost()

    @After
    fun tearDown() = host.stop()

    @Test
    fun emptyPlantNameLeadsToTheRegistrationErrorPage() {
        val wizard = host.openWizard()
        host.chooseNetwork(host.reachWifiFound(wizard), "HomeNetwork", "password123")
        // Checks the step fragment on screen, not the wizard's step object.
        assertTrue(DemoApp.texts(wizard).toString(), DemoApp.settles { host.screen(wizard) is WifiConnectingStepFragment })
        host.leaveGatewayAccessPoint()
        // The plant form counts as reached once its name field is shown.
        assertTrue(DemoApp.texts(wizard).toString(), DemoApp.settles(90_000) { wizard.findViewById<View>(R.id.txtPlantName)?.isShown == true })

        // Street and postal code match the successful run, so only the name differs.
        host.enterPlant(wizard, "", "Via del Corso 12", "00186")
        assertTrue(DemoApp.texts(wizard).toString(), DemoApp.settles(120_000) { host.screen(wizard) is ErrorGatewayRegistrationStepFragment })
        // The error page tells the reason the cloud gave: 400, a request it refused.
        val page = shadowOf(wizard.findViewById<WebView>(R.id.webError)).lastLoadedUrl
        // Only the URL's end is checked, so the host it was loaded from does not matter.
        assertTrue(page, page.endsWith("gateways/register/failed?reason=400"))
        // An empty JSON array: the user still has no plant.
        assertEquals("[]", StandInCloud.ask("v2/remote/plants/lite"))
    }
}
