/*
 * Wizard step that does no background work and whose only forward action restarts the whole
 * wizard. initialize wires that action into the step model and hands the model to the injected
 * wizard view model, and back navigation is blocked.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.WifiErrorStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.inject

class WifiErrorStep : WorkerWizStepBase<WifiErrorStepModel>({ WifiErrorStepModel() }, 0) {

    private val viewModel: IWizardVwModel by inject<IWizardVwModel>()

    override suspend fun performWork() {
    }

    // Each class is added only if absent, so repeated calls leave mTargets free of duplicates; the
    // step lists itself among its own targets.
    override fun addTargets(targets: WizStepBase.TargetsBuilder<WifiErrorStepModel>) {
        val addProductStep = AddProductStep::class
        if (!targets.step.mTargets.contains(addProductStep)) {
            targets.step.mTargets.add(addProductStep)
        }
        val wifiErrorStep = WifiErrorStep::class
        if (!targets.step.mTargets.contains(wifiErrorStep)) {
            targets.step.mTargets.add(wifiErrorStep)
        }
        val enterPlantRegistrationStep = EnterPlantRegistrationStep::class
        if (!targets.step.mTargets.contains(enterPlantRegistrationStep)) {
            targets.step.mTargets.add(enterPlantRegistrationStep)
        }
    }

    override fun initialize(model: WifiErrorStepModel) {
        modelOfT?.next = MvvmCommand(
            { true },
            {
                // The safe call means nothing happens if the wizard reference is null when the
                // command runs.
                wizard.value?.restart()
            }
        )
        viewModel.wifiErrorStepModel = modelOfT!!
    }

    override val isBackAllowed: Boolean get() = false

    override fun onTimeout() {
    }
}
