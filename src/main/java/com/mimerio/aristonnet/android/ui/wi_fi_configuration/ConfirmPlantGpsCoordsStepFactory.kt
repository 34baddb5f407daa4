/*
 * Creates the fragment for the ConfirmPlantGpsCoordsStepModel step and exposes it as
 * IWizStepFragmentOfT bound to that model.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.ConfirmPlantGpsCoordsStepFragment
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.IWizStepFragmentOfT
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConfirmPlantGpsCoordsStepModel

internal object ConfirmPlantGpsCoordsStepFactory :
    () -> IWizStepFragmentOfT<ConfirmPlantGpsCoordsStepModel> {
    /**
     * Each call constructs a separate fragment instance, and no instance is kept here.
     */
    override fun invoke(): IWizStepFragmentOfT<ConfirmPlantGpsCoordsStepModel> {
        return ConfirmPlantGpsCoordsStepFragment()
    }
}
