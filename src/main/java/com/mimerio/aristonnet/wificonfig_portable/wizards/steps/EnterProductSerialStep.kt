/*
 * Wizard step for entering the product serial. Its next command passes the gateway serial on to
 * one of two follow-up steps, chosen by the noMap flag. addTargets declares both follow-up step
 * classes, and initialize wires the command and then hands the step model to the injected wizard
 * view model.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterProductSerialStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EnterProductSerialStep: WorkerWizStepBase<EnterProductSerialStepModel>({ EnterProductSerialStepModel() }, 0), KoinComponent {
    private val viewModel by inject<IWizardVwModel>()

    override suspend fun performWork() {

    }

    // Registers both possible next-step classes, checking each first so that repeated calls leave
    // one entry per class.
    override fun addTargets(targets: WizStepBase.TargetsBuilder<EnterProductSerialStepModel>) {
        val registrationTarget = EnterPlantRegistrationStep::class
        if (!targets.step.mTargets.contains(registrationTarget)) {
            targets.step.mTargets.add(registrationTarget)
        }
        val plantDataTarget = EnterPlantDataStep::class
        if (!targets.step.mTargets.contains(plantDataTarget)) {
            targets.step.mTargets.add(plantDataTarget)
        }
    }

    override fun initialize(model: EnterProductSerialStepModel) {
        modelOfT?.apply {
            // next button

            next = MvvmCommand({ true }, {
                // A null noMap counts as false, so an unset flag leads to
                // EnterPlantRegistrationStep.
                when (modelOfT?.noMap == true) {
                    true -> {
                        val newStep = EnterPlantDataStep()
                        // The new step receives the gateway serial entered here, or an empty
                        // string when none is set.
                        newStep.modelOfT?.gatewaySerial?.value = model?.gatewaySerial?.value ?: ""
                        goTo(newStep)
                    }
                    false -> {
                        val newStep = EnterPlantRegistrationStep()
                        newStep.modelOfT?.gatewaySerial?.value = model?.gatewaySerial?.value ?: ""
                        goTo(newStep)
                    }
                }
            })
        }
        // Runs after the command is set, so the view model receives the wired model; throws if
        // modelOfT is null.
        viewModel.enterProductSerialStepModel = modelOfT!!
    }

    override fun onTimeout() {

    }

}
