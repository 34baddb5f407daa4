/*
 * Creates the fragment for the EnterPlantDataStepModel step and returns it as IWizStepFragmentOfT
 * of that model.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.EnterPlantDataStepFragment
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment.IWizStepFragmentOfT
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantDataStepModel

internal object EnterPlantDataStepFactory : () -> IWizStepFragmentOfT<EnterPlantDataStepModel> {
    /**
     * Each call builds a new fragment, and no instance is held between calls.
     */
    override fun invoke(): IWizStepFragmentOfT<EnterPlantDataStepModel> {
        return EnterPlantDataStepFragment()
    }
}
