/*
 * Supplies the fragment for the ConfirmAssociationBetweenFinalUserAndGatewayStepModel step, typed
 * as IWizStepFragmentOfT of that model, so step and fragment share one model type.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.ConfirmAssociationBetweenFinalUserAndGatewayStepFragment
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.IWizStepFragmentOfT
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConfirmAssociationBetweenFinalUserAndGatewayStepModel

internal object ConfirmAssociationBetweenFinalUserAndGatewayStepFactory :
    () -> IWizStepFragmentOfT<ConfirmAssociationBetweenFinalUserAndGatewayStepModel> {
    /**
     * Each call returns a newly constructed fragment, and nothing is reused between calls.
     */
    override fun invoke(): IWizStepFragmentOfT<ConfirmAssociationBetweenFinalUserAndGatewayStepModel> {
        return ConfirmAssociationBetweenFinalUserAndGatewayStepFragment()
    }
}
