/*
 * Wizard step that does no background work and only offers two ways forward, a scan or a manual
 * connection. addTargets registers ScanningForApStep and ManualConnectAPStep as targets.
 * initialize sets the model's two commands to go to those steps and hands the model to the
 * injected IWizardVwModel.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.StartScanForApStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class StartScanForApStep()
    : WorkerWizStepBase<StartScanForApStepModel>(
        modelFactory = { StartScanForApStepModel() }, 0
), KoinComponent {

    private val viewModel: IWizardVwModel by inject()

    override suspend fun performWork() {
    }

    override fun addTargets(targets: WizStepBase.TargetsBuilder<StartScanForApStepModel>) {
        // Each class is added only when absent, so repeated calls keep one entry per class.
        if (!targets.step.mTargets.contains(ScanningForApStep::class)) {
            targets.step.mTargets.add(ScanningForApStep::class)
        }
        if (!targets.step.mTargets.contains(ManualConnectAPStep::class)) {
            targets.step.mTargets.add(ManualConnectAPStep::class)
        }
    }

    override fun initialize(model: StartScanForApStepModel) {
        // Both commands can always run, since their predicate returns true, and each run builds a
        // new step instance.
        modelOfT?.next = MvvmCommand({ true }, {
            goTo(ScanningForApStep())
        })
        modelOfT?.manualConnection = MvvmCommand({ true }, {
            goTo(ManualConnectAPStep())
        })

        // The !! throws if modelOfT is null, while the safe calls above just skip a null model.
        viewModel.startScanForApStepModel = modelOfT!!
    }

    override fun onTimeout() {}

}
