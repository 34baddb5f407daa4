/*
 * Supplies the fragment for the DiferAssociationBetweenFinalUserAndGatewayStepModel step, typed as
 * IWizStepFragmentOfT of that model so the two types line up.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.DiferAssociationBetweenFinalUserAndGatewayStepFragment
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.IWizStepFragmentOfT
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.DiferAssociationBetweenFinalUserAndGatewayStepModel

internal object DiferAssociationBetweenFinalUserAndGatewayStepFactory :
    () -> IWizStepFragmentOfT<DiferAssociationBetweenFinalUserAndGatewayStepModel> {
    /**
     * Each call returns a newly constructed fragment, and no caching takes place.
     */
    override fun invoke(): IWizStepFragmentOfT<DiferAssociationBetweenFinalUserAndGatewayStepModel> {
        return DiferAssociationBetweenFinalUserAndGatewayStepFragment()
    }
}
