/*
 * Supplies the fragment for the EnterPlantGpsCoordsStepModel step, typed as IWizStepFragmentOfT of
 * that model.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.EnterPlantGpsCoordsStepFragment
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.IWizStepFragmentOfT
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantGpsCoordsStepModel

internal object EnterPlantGpsCoordsStepFactory : () -> IWizStepFragmentOfT<EnterPlantGpsCoordsStepModel> {
    /**
     * Each call returns a newly constructed fragment instance, and nothing is cached.
     */
    override fun invoke(): IWizStepFragmentOfT<EnterPlantGpsCoordsStepModel> {
        return EnterPlantGpsCoordsStepFragment()
    }
}
