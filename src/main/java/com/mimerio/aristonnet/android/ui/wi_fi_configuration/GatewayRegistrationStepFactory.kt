/*
 * Supplies the fragment for the GatewayRegistrationStepModel step and returns it typed as
 * IWizStepFragmentOfT of that model.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.GatewayRegistrationStepFragment
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.IWizStepFragmentOfT
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.GatewayRegistrationStepModel

internal object GatewayRegistrationStepFactory :
    () -> IWizStepFragmentOfT<GatewayRegistrationStepModel> {
    /**
     * Each call constructs a new fragment instance, and nothing is reused.
     */
    override fun invoke(): IWizStepFragmentOfT<GatewayRegistrationStepModel> {
        return GatewayRegistrationStepFragment()
    }
}
