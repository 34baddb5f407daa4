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
        modelCreator = { StartScanForApTouStepModel() }, 0
), KoinComponent {
    private val viewModel: IWizardVwModel by inject()

    init {
        // If getModelOfT() returns null at construction, the seasons are silently dropped.
        getModelOfT()?.setBase64Seasons(base64Seasons)
    }

    override suspend fun performWork() {
    }

    override fun addTargets(targets: WizStepBase.TargetsBuilder<StartScanForApTouStepModel>
    ) {
        if (!targets.step.mTargets.contains(ScanningForApTouStep::class)) {
            targets.step.mTargets.add(ScanningForApTouStep::class)
        }
    }

    override fun initialize(model: StartScanForApTouStepModel?) {

        getModelOfT()?.setNext(MvvmCommand({ true }, {
            // The seasons go on to the scanning step. A missing model or value becomes an empty
            // string.
            goTo(ScanningForApTouStep("<TOU_PASSWORD>", getModelOfT()?.base64Seasons ?: ""))
        }))

        // Throws if no model exists, unlike the null-safe calls above.
        viewModel.setStartScanForApTouStepModel(getModelOfT()!!)
    }

    override fun onTimeout() {}

}
