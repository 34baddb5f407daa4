/*
 * Returns the WizardContext produced by the activity's shared msWizardHelper on every call.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

import com.mimerio.aristonnet.wizard.WizardContext

internal object StartMeContextFactory : () -> WizardContext {
    override fun invoke(): WizardContext {
        return WifiConfigWizardActivity.msWizardHelper.createContext()
    }
}
