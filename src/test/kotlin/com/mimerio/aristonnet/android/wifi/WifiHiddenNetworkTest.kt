/*
 * From the found-network step, opens the hidden-network form and checks that confirming shows one
 * message for an empty name and another for a name over 32 bytes.
 */
package com.mimerio.aristonnet.android.wifi

import android.view.View
import android.widget.EditText
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.WifiEnterHiddenNetworkStep
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The Wi-Fi wizard's hidden network: the name typed for it is checked before anything goes to the gateway. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WifiWizardHost.NetworkDns::class])
class WifiHiddenNetworkTest {

    private val host = WifiWizardHost()

    @After
    fun tearDown() = host.stop()

    @Test
    fun hiddenNetworkNeedsANameOfAtMost32Bytes() {
        val wizard = host.openWizard()
        host.reachWifiFound(wizard).findViewById<View>(R.id.btnEnterHiddenNetwork).performClick()
        host.waitForStep(wizard, WifiEnterHiddenNetworkStep::class)

        // Taps confirm, waits for a dialog whose texts contain the message, then dismisses it so
        // the next check cannot match the old dialog.
        fun confirmShows(message: Int) {
            wizard.findViewById<View>(R.id.btnConfirm).performClick()
            val text = wizard.getString(message)
            assertTrue(text, DemoApp.settles { DemoApp.dialog()?.let { DemoApp.texts(it.window!!.decorView).any { t -> text in t } } == true })
            DemoApp.dialog()?.dismiss()
        }
        // The name field starts empty, so the first confirm meets the mandatory-name check.
        confirmShows(R.string.msgWifiNetworkNameIsMandatory)
        // 17 copies of "é" are 17 chars but 34 bytes, past a network name's 32.
        wizard.findViewById<EditText>(R.id.txtSsid).setText("é".repeat(17))
        // Confirming again with the same field, now 34 bytes in UTF-8.
        confirmShows(R.string.msgWifiNetworkNameIsTooLong)
    }
}
