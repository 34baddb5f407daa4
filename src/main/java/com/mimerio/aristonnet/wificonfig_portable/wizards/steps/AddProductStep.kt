/*
 * Lets the user pick how to add a product and sends the wizard to the matching next step. The step
 * registers its possible next steps, then `initialize` attaches two commands to the model:
 * `productOnline` and `connectProduct`. Before handing the model to the shared wizard view model,
 * it disconnects from the remote gateway thermo access point.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.AddProductStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.inject

class AddProductStep: WorkerWizStepBase<AddProductStepModel>({ AddProductStepModel() }, 0) {
    private val wiFiManager: IWiFiManager by inject()
    private val viewModel: IWizardVwModel by inject()


    override suspend fun performWork() {
    }

    override fun onTimeout() {
    }

    override fun addTargets(targets: WizStepBase.TargetsBuilder<AddProductStepModel>) {
        // Each `contains` check keeps a target class from being listed twice if `addTargets` runs
        // more than once.
        targets.step.mTargets.let { t ->
            if (!t.contains(EnterProductSerialStep::class))
                t.add(EnterProductSerialStep::class)
            if (!t.contains(ReadInstructionsStep::class))
                t.add(ReadInstructionsStep::class)
            if (!t.contains(AssistanceGatewayRegistrationStep::class))
                t.add(AssistanceGatewayRegistrationStep::class)
        }
    }

    override fun initialize(model: AddProductStepModel) {
        // The enable check always returns true. `isAssistance` is read when the command runs, not
        // here, so later changes to the model still pick the branch.
        modelOfT?.productOnline = MvvmCommand({ true }, {
            if (modelOfT?.isAssistance == true) {
                goTo(AssistanceGatewayRegistrationStep())
            } else {
                goTo(EnterProductSerialStep())
            }
        })

        modelOfT?.connectProduct = MvvmCommand({ true }, { goTo(ReadInstructionsStep()) })
        wiFiManager.disconnectFromRemoteGwThermoAccessPoint()
        // Runs last, so the view model gets the model with both commands already set. `!!` throws
        // if the step has no model.
        viewModel.addProductStepModel = modelOfT!!
    }
}
