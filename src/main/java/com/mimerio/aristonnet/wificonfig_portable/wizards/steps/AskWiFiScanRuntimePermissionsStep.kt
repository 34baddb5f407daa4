/*
 * Wizard step that branches two ways: its model's next command moves to SearchWiFiAccessPointStep,
 * and its ignore command skips to ConnectAndroidPhoneToWiFiAccessPointStep. initialize builds both
 * commands and publishes the model on the injected IWizardVwModel, so the view binds to the same
 * instance that the step drives.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.AskWiFiScanRuntimePermissionsStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AskWiFiScanRuntimePermissionsStep : WizStepBase<AskWiFiScanRuntimePermissionsStepModel>(
    { AskWiFiScanRuntimePermissionsStepModel() }), KoinComponent {

    // Declares both steps this one may goTo. Each class is added only if it is absent, so repeated
    // calls leave a single entry per target.
    override fun addTargets(targets: WizStepBase.TargetsBuilder<AskWiFiScanRuntimePermissionsStepModel>) {
        with(targets) {
            if (!targets.step.mTargets.contains(SearchWiFiAccessPointStep::class))
                targets.step.mTargets.add(SearchWiFiAccessPointStep::class)
            if (!targets.step.mTargets.contains(ConnectAndroidPhoneToWiFiAccessPointStep::class))
                targets.step.mTargets.add(ConnectAndroidPhoneToWiFiAccessPointStep::class)
        }
    }

    // Resolved lazily through Koin on first access, which happens in initialize.
    private val viewModel : IWizardVwModel by inject()

    override fun initialize(model: AskWiFiScanRuntimePermissionsStepModel) {
        modelOfT?.ignore = MvvmCommand({ true }, { ignore() })
        modelOfT?.next = MvvmCommand({ true }, { next() })
        // Requires modelOfT to be set: unlike the safe calls above, this non-null cast throws if
        // modelOfT is null.
        viewModel.askWiFiScanRuntimePermissionsStepModel = modelOfT as AskWiFiScanRuntimePermissionsStepModel
    }

    private fun next()
    {
        //  attempt to scan for ssid
        goTo(SearchWiFiAccessPointStep())
    }

    private fun ignore()
    {
        //  If the user ignores the permissions ask, skip the ssid scan
        goTo(ConnectAndroidPhoneToWiFiAccessPointStep())
    }


}
