/*
 * Wizard step shown after a gateway registration fails. Its only way forward is a next command
 * that restarts the whole wizard, and going back is disabled. addTargets declares AddProductStep
 * as reachable, and initialize publishes the step model to the injected wizard view model.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ErrorGatewayRegistrationStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ErrorGatewayRegistrationStep: WorkerWizStepBase<ErrorGatewayRegistrationStepModel>({ ErrorGatewayRegistrationStepModel() }, 0), KoinComponent {
    private val viewModel by inject<IWizardVwModel>()


    override suspend fun performWork() {

    }

    // Adds AddProductStep only once, skipping it if it is already present.
    override fun addTargets(targets: WizStepBase.TargetsBuilder<ErrorGatewayRegistrationStepModel>) {
        val addProductTarget = AddProductStep::class
        if (!targets.step.mTargets.contains(addProductTarget)) {
            targets.step.mTargets.add(addProductTarget)
        }
    }

    override fun initialize(model: ErrorGatewayRegistrationStepModel) {
        modelOfT?.apply {
            // next button

            next = MvvmCommand(
                { true },
                {
                    // Does nothing when the wizard reference is null.
                    wizard.value?.restart()
                }
            )
        }
        viewModel.errorGatewayRegistrationStepModel = modelOfT!!
    }

    // Blocks returning to the step that failed, which leaves restart as the only exit.
    override val isBackAllowed get() = false

    override fun onTimeout() {

    }

}
