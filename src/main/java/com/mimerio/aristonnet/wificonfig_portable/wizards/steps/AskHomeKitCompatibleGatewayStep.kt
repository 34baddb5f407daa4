/*
 * Asks whether the gateway is HomeKit compatible and routes the wizard to match. Answering yes
 * goes to the HomeKit accessory step, and answering no goes to the Wi-Fi access point step.
 * Skipping Wi-Fi setup goes to one plant step: the GPS-coordinates one when Google APIs are
 * present on the device, otherwise the plain plant-data one. `addTargets` lists these steps using
 * the same Google API test, and `initialize` publishes the model to the shared view model.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.AskHomeKitCompatibleGatewayStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.inject

class AskHomeKitCompatibleGatewayStep: WizStepBase<AskHomeKitCompatibleGatewayStepModel>({AskHomeKitCompatibleGatewayStepModel()}) {
    private val viewModel: IWizardVwModel by inject()


    // Always true, so the user may step back from this question.
    override val isBackAllowed: Boolean get() {
        return true
    }

    override fun addTargets(targets: TargetsBuilder<AskHomeKitCompatibleGatewayStepModel>) {
        targets.step.mTargets.let { t ->
            if (!t.contains(ConnectApplePhoneToWiFiAccessPointStep::class))
                t.add(ConnectApplePhoneToWiFiAccessPointStep::class)
            if (!t.contains(ConnectToHomeKitAccessoryStep::class))
                t.add(ConnectToHomeKitAccessoryStep::class)
            // `context!!` throws if the step has no context yet. Only one of the two plant steps
            // is registered, matching the branch `skipWiFiConfig` takes.
            if (WizardContextHelper.isGoogleApiPresent(context!!)) {
                if (!t.contains(EnterPlantGpsCoordsStep::class))
                    t.add(EnterPlantGpsCoordsStep::class)
            }
            else {
                if (!t.contains(EnterPlantDataStep::class))
                    t.add(EnterPlantDataStep::class)
            }
        }
    }

    override fun initialize(model: AskHomeKitCompatibleGatewayStepModel) {
        modelOfT?.notHomeKitCompatible = MvvmCommand({ true }, { notHomeKitCompatible() })
        modelOfT?.next = MvvmCommand({ true }, { homeKitCompatible() })
        // The skip command is enabled only while `WizardContextHelper.authenticated` reports true
        // for the current context.
        modelOfT?.skipWiFiConfig = MvvmCommand({ skipWiFiConfigEnabled() }, { skipWiFiConfig() })
        viewModel.askHomeKitCompatibleGatewayStepModel = modelOfT!!

    }

    private fun skipWiFiConfig() {
        if (WizardContextHelper.isGoogleApiPresent(context!!)) {
            val step = EnterPlantGpsCoordsStep()
            // Set before `goTo` so the plant step opens with the gateway serial editable. The safe
            // calls skip this silently if the new step has no model or field.
            step.modelOfT?.gatewaySerialEditable?.value = true
            goTo(step)
        }
        else {
            val step = EnterPlantDataStep()

            step.modelOfT?.gatewaySerialEditable?.value = true
            goTo(step)
        }
    }

    // Serves as the enable check of the skip command.
    private fun skipWiFiConfigEnabled(): Boolean {
        return WizardContextHelper.authenticated(context!!)
    }
    private fun homeKitCompatible() {
        goTo(ConnectToHomeKitAccessoryStep())
    }
    private fun notHomeKitCompatible() {
        goTo(ConnectApplePhoneToWiFiAccessPointStep())
    }
}
