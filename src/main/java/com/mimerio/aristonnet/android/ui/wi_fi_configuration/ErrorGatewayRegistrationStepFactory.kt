/*
 * Creates the fragment for the ErrorGatewayRegistrationStepModel step and exposes it as
 * IWizStepFragmentOfT bound to that model.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.ErrorGatewayRegistrationStepFragment
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.IWizStepFragmentOfT
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ErrorGatewayRegistrationStepModel

internal object ErrorGatewayRegistrationStepFactory : () -> IWizStepFragmentOfT<ErrorGatewayRegistrationStepModel> {
    /**
     * Each call builds a separate fragment instance, and none is kept by this object.
     */
    override fun invoke(): IWizStepFragmentOfT<ErrorGatewayRegistrationStepModel> {
        return ErrorGatewayRegistrationStepFragment()
    }
}
