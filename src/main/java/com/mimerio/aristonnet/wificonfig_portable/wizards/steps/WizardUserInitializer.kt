/*
 * When run with a wizard, fills the model's user name and display name from the step's context
 * through WizardContextHelper. The Wizard argument itself is not read.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantDataStepModel
import com.mimerio.aristonnet.wizard.Wizard

internal class WizardUserInitializer(private val model: EnterPlantDataStepModel?,
                                     private val step: EnterPlantDataStep): (Wizard) -> Unit {
    override operator fun invoke(it: Wizard) {
        // A null context or a null helper result stores an empty string; a null model skips the
        // assignment.
        model?.userName?.value = step.context?.let { WizardContextHelper.userName(it) } ?: ""
        model?.userDisplayName?.value = step.context?.let { WizardContextHelper.userDisplayName(it) } ?: ""
    }
}
