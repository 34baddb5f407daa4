/*
 * Wizard step that lets the user either register a gateway or end the wizard. registerGateway
 * creates an AssistanceGatewayRegistrationStep, seeds that step's model with this model's gateway
 * serial and moves to it, while next aborts the wizard. initialize sets both commands and
 * publishes the model on the injected IWizardVwModel.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.AssistanceAskGwRegistrationStepModel
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AssistanceAskGwRegistrationStep : WorkerWizStepBase<AssistanceAskGwRegistrationStepModel>(
    { AssistanceAskGwRegistrationStepModel() }, 0), KoinComponent {

    override suspend fun performWork() {
    }

    // AssistanceGatewayRegistrationStep is the only declared target, and it is added once however
    // often this runs.
    override fun addTargets(targets: WizStepBase.TargetsBuilder<AssistanceAskGwRegistrationStepModel>) {
        with(targets) {
            if (!targets.step.mTargets.contains(AssistanceGatewayRegistrationStep::class))
                targets.step.mTargets.add(AssistanceGatewayRegistrationStep::class)
        }
    }

    override fun onTimeout() {
    }

    private val viewModel : IWizardVwModel by inject()

    override fun initialize(model: AssistanceAskGwRegistrationStepModel) {
        model?.registerGateway = MvvmCommand({ true }, {
            val assistanceGatewayRegistrationStep = AssistanceGatewayRegistrationStep()
            assistanceGatewayRegistrationStep.modelOfT?.apply {
                // Wraps the serial in a new property, so the next step does not share this model's
                // property object. A null serial becomes an empty string.
                gatewaySerial = ObservablePropertyEx(
                    model?.gatewaySerial?.value ?: "")
            }
            goTo(assistanceGatewayRegistrationStep)
        })
        // Ends the whole wizard, and does nothing if the wizard reference holds no value.
        model?.next = MvvmCommand({ true }, {
            // business logic for when user does not want to register gateway
            wizard.value?.abort()
        })
        viewModel.assistanceAskGwRegistrationStepModel = modelOfT as AssistanceAskGwRegistrationStepModel
    }
}
