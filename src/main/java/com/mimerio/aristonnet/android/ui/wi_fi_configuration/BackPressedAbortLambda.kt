/*
 * Handles a back press that leaves the Wi-Fi configuration wizard: it aborts the wizard, clears
 * the shared current-wizard reference, then finishes the activity.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

import com.mimerio.aristonnet.wificonfig_portable.wizards.WiFiConfigWizard
import com.mimerio.aristonnet.wizard.Wizard

internal class BackPressedAbortLambda(
    private val wizard: Wizard,
    private val activity: WifiConfigWizardActivity
) : () -> Unit {
    override fun invoke() {
        wizard.abort()
        // This is cleared after the abort so that no later reader of WiFiConfigWizard.current gets
        // the aborted wizard.
        WiFiConfigWizard.current = null
        // runs the activity's inherited (super) onBackPressed
        WifiConfigWizardActivity.onBackPressedFinish(activity)
    }
}
