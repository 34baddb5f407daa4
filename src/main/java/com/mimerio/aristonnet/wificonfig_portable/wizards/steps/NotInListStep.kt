/*
 * Publishes this step's model to the shared wizard view model and declares no next steps.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.NotInListStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import org.koin.core.component.inject

class NotInListStep : WizStepBase<NotInListStepModel>({ NotInListStepModel() }) {

    private val viewModel by inject<IWizardVwModel>()

    override fun initialize(model: NotInListStepModel) {
        // Ignores the model parameter and throws if modelOfT is null.
        viewModel.notInListStepModel = modelOfT!!
    }

    override fun addTargets(targets: TargetsBuilder<NotInListStepModel>) {

    }

}
