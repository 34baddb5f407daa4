/*
 * Wizard step that carries a base64Seasons string from its constructor to the scanning step. The
 * constructor writes the string into the model. initialize sets the model's next command to go to
 * ScanningForApTouStep with a fixed first argument and the stored seasons, then hands the model to
 * the injected IWizardVwModel. addTargets registers only that one step.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.StartScanForApTouStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class StartScanForApTouStep(base64Seasons: String)
    : WorkerWizStepBase<StartScanForApTouStepModel>(
        modelFactory = { StartScanForApTouStepModel() }, 0
), KoinComponent {
    private val viewModel: IWizardVwModel by inject()

    init {
        // If modelOfT returns null at construction, the seasons are silently dropped.
        modelOfT?.base64Seasons = base64Seasons
    }

    override suspend fun performWork() {
    }

    override fun addTargets(targets: WizStepBase.TargetsBuilder<StartScanForApTouStepModel>
    ) {
        // Added only when absent, so calling addTargets again adds no duplicate.
        if (!targets.step.mTargets.contains(ScanningForApTouStep::class)) {
            targets.step.mTargets.add(ScanningForApTouStep::class)
        }
    }

    override fun initialize(model: StartScanForApTouStepModel) {

        modelOfT?.next = MvvmCommand({ true }, {
            // Seasons are read when next runs, not when it is built, and a null model passes an
            // empty string.
            goTo(ScanningForApTouStep("<TOU_PASSWORD>", modelOfT?.base64Seasons ?: ""))
        })

        // Throws if modelOfT is null, unlike the safe calls above.
        viewModel.startScanForApTouStepModel = modelOfT!!
    }

    override fun onTimeout() {}

}
