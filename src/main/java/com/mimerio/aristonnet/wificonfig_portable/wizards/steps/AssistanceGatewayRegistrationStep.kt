/*
 * Wires a wizard step that does no work of its own: initialize sets the model's next command to
 * finish the step and its retry command to restart the wizard, then hands the model to the shared
 * wizard view model.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.AssistanceGatewayRegistrationStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.inject

class AssistanceGatewayRegistrationStep :
    WorkerWizStepBase<AssistanceGatewayRegistrationStepModel>({ AssistanceGatewayRegistrationStepModel() }, 0)
{
    private val viewModel by inject<IWizardVwModel>()

    override fun initialize(model: AssistanceGatewayRegistrationStepModel) {
        modelOfT?.next = MvvmCommand(
            { true },
            { finish() }
        )

        // Does nothing when the wizard reference holds no value.
        modelOfT?.retry = MvvmCommand(
            { true },
            { wizard.value?.restart() }
        )

        // Throws if modelOfT is null.
        viewModel.assistanceGatewayRegistrationStepModel = modelOfT!!
    }

    // Back navigation is blocked for this step.
    override val isBackAllowed: Boolean get() {
        return false
    }

    override fun addTargets(targets: WizStepBase.TargetsBuilder<AssistanceGatewayRegistrationStepModel>) {

    }

    override fun onTimeout() {

    }

    override suspend fun performWork() {

    }
}
