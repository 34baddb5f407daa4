/*
 * Builds the instructions step of the setup wizard. It does no background work and adds
 * StartScanForApStep to its targets. On initialize it points the model's next command at that step
 * and hands the model to the shared wizard view model.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ReadInstructionsStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.inject

class ReadInstructionsStep: WorkerWizStepBase<ReadInstructionsStepModel>({ ReadInstructionsStepModel() }, 0) {
    private val viewModel: IWizardVwModel by inject()

    override suspend fun performWork() {
        // does nothing
    }

    override fun onTimeout() {
        // does nothing
    }

    override fun addTargets(targets: WizStepBase.TargetsBuilder<ReadInstructionsStepModel>) {
        val target = StartScanForApStep::class
        // The contains check stops StartScanForApStep from being added twice if addTargets runs
        // more than once.
        if (!targets.step.mTargets.contains(target)) {
            targets.step.mTargets.add(target)
        }
    }

    override fun initialize(model: ReadInstructionsStepModel) {
        modelOfT?.let{
            it.next = MvvmCommand(
                enabled = { true },
                action = { goTo( StartScanForApStep() )}
            )
        }

        // This reads modelOfT, not the model parameter, and throws if modelOfT is null, which the
        // let above would have skipped quietly.
        viewModel.readInstructionsStepModel = modelOfT!!
    }
}
