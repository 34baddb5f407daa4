/*
 * Waits for the phone to join the gateway's access point, and offers a command for skipping Wi-Fi
 * setup. The worker loop checks the current network once a second and moves to
 * ChooseWiFiNetworkStep when WiFiManagerHelper.isRemoteGwThermoSsid reports true. The skip command
 * jumps straight to a plant step, chosen by whether the Google API is present. initialize must run
 * before the view model reads its step model.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.wificonfig_portable.WiFiManagerHelper
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConnectApplePhoneToWiFiAccessPointStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import kotlinx.coroutines.delay

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ConnectApplePhoneToWiFiAccessPointStep : WorkerWizStepBase<ConnectApplePhoneToWiFiAccessPointStepModel>
    (
    { ConnectApplePhoneToWiFiAccessPointStepModel() }, 0
), KoinComponent {
    private val viewModel: IWizardVwModel by inject()
    private val wiFiManager: IWiFiManager by inject()

    // Each contains check keeps every step class at most once in mTargets, even if this runs more
    // than once. The Google API branch matches the one in skipWiFiConfig, so a skip always goes to
    // a registered target.
    override fun addTargets(targets: WizStepBase.TargetsBuilder<ConnectApplePhoneToWiFiAccessPointStepModel>) {
        if (!targets.step.mTargets.contains(ChooseWiFiNetworkStep::class)) {
            targets.step.mTargets.add(ChooseWiFiNetworkStep::class)
        }
        if (WizardContextHelper.isGoogleApiPresent(context!!) == true) {
            if (!targets.step.mTargets.contains(EnterPlantGpsCoordsStep::class)) {
                targets.step.mTargets.add(EnterPlantGpsCoordsStep::class)
            }
        } else {
            if (!targets.step.mTargets.contains(EnterPlantDataStep::class)) {
                targets.step.mTargets.add(EnterPlantDataStep::class)
            }
        }
    }

    override fun initialize(model: ConnectApplePhoneToWiFiAccessPointStepModel) {
        // skipWiFiConfigEnabled decides whether the command can run, and skipWiFiConfig is what it
        // runs.
        modelOfT?.skipWiFiConfig = MvvmCommand({ skipWiFiConfigEnabled() }, { skipWiFiConfig() })
        viewModel.connectApplePhoneToWiFiAccessPointStepModel = modelOfT!!
    }

    private fun skipWiFiConfig() {
        if (WizardContextHelper.isGoogleApiPresent(context!!) == true) {
            val step = EnterPlantGpsCoordsStep()
            // The serial field is made editable on the new step's model before navigating to it.
            step.modelOfT?.gatewaySerialEditable?.value = true
            goTo(step)
        } else {
            val step = EnterPlantDataStep()
            step.modelOfT?.gatewaySerialEditable?.value = true
            goTo(step)
        }
    }

    private fun skipWiFiConfigEnabled(): Boolean {
        val authenticated = WizardContextHelper.authenticated(context!!)
        // A wizard that started at AskHomeKitCompatibleGatewayStep disables skipping, even for an
        // authenticated user.
        if (wizard.value?.startStep is AskHomeKitCompatibleGatewayStep) return false
        return authenticated
    }

    // Polls once a second until the phone is connected to the gateway's access point
    override suspend fun performWork() {
        // When the token stops being active, the loop ends without navigating.
        while (cancellationToken.isActive) {
            if (WiFiManagerHelper.isRemoteGwThermoSsid(wiFiManager))
            {
                goTo(ChooseWiFiNetworkStep())
                return
            }

            delay(1000)
        }
    }

    override val isBackAllowed: Boolean get() {
        return true
    }

    // A timeout causes no action, so the step keeps polling.
    override fun onTimeout() {
    }
}
