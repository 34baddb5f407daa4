/*
 * A wizard step that waits for the phone to join the gateway's Wi-Fi access point. While its work
 * runs, it checks the current network once a second and moves to ChooseWiFiNetworkStep when the
 * check passes. An authenticated user can skip instead, and is sent to a plant-data step picked by
 * whether Google APIs are present. The model is shared with the injected wizard view model.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.wificonfig_portable.WiFiManagerHelper
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConnectAndroidPhoneToWiFiAccessPointStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import kotlinx.coroutines.delay

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ConnectAndroidPhoneToWiFiAccessPointStep :
    WorkerWizStepBase<ConnectAndroidPhoneToWiFiAccessPointStepModel>
    ({ ConnectAndroidPhoneToWiFiAccessPointStepModel() }, 0), KoinComponent
{

    private val viewModel: IWizardVwModel by inject()
    private val wiFiManager: IWiFiManager by inject()

    override fun addTargets(targets: WizStepBase.TargetsBuilder<ConnectAndroidPhoneToWiFiAccessPointStepModel>) {

        // Each target is added only if absent, so repeated calls leave no duplicates. The Google
        // API check picks the same step that skipWiFiConfig opens.
        if (!targets.step.mTargets.contains(ChooseWiFiNetworkStep::class))
            targets.step.mTargets.add(ChooseWiFiNetworkStep::class)

        if(WizardContextHelper.isGoogleApiPresent(context!!)){
            if (!targets.step.mTargets.contains(EnterPlantGpsCoordsStep::class))
                targets.step.mTargets.add(EnterPlantGpsCoordsStep::class)
        } else {
            if (!targets.step.mTargets.contains(EnterPlantDataStep::class))
                targets.step.mTargets.add(EnterPlantDataStep::class)
        }
    }

    override fun initialize(model: ConnectAndroidPhoneToWiFiAccessPointStepModel) {

        //SKIP WI-FI CONFIG (--> ENTERPLANTGPSCOORDS/ENTERPLANTDATA)
        model?.skipWiFiConfig = MvvmCommand(
            action =
            {
                skipWiFiConfig()
            },
            enabled =
            {
                skipWiFiConfigEnabled()
            }
        )

        // Hands this step's model to the shared view model for the UI. It throws if modelOfT is
        // still null.
        viewModel.connectAndroidPhoneToWiFiAccessPointStepModel = modelOfT!!
    }

    private fun skipWiFiConfig() {
        if(WizardContextHelper.isGoogleApiPresent(context!!)){
            val step = EnterPlantGpsCoordsStep()
            // Sets the serial as editable on the new step before navigating. The ?. chain skips
            // this if the model or field is null.
            step.modelOfT?.gatewaySerialEditable?.value = true
            goTo(step)
        } else {
            val step = EnterPlantDataStep()
            step.modelOfT?.gatewaySerialEditable?.value = true
            goTo(step)
        }
    }

    private fun skipWiFiConfigEnabled(): Boolean {
        // The skip command is enabled only for an authenticated context.
        return WizardContextHelper.authenticated(context!!)
    }

    // Does nothing, so a timeout does not stop the polling in performWork.
    override fun onTimeout() {
    }

    override suspend fun performWork() {

        // Poll once a second until the phone is connected to the gateway's access point
        val cToken = cancellationToken

        // The loop exits only on a matching SSID or when cToken stops being active.
        while (cToken.isActive) {
            if (WiFiManagerHelper.isRemoteGwThermoSsid(wiFiManager)) {
                goTo(ChooseWiFiNetworkStep())
                // Returns right after navigating, so no further checks run.
                return
            }

            delay(1000)
        }
    }

    // Back navigation is always refused from this step.
    override val isBackAllowed: Boolean get() {
        return false
    }
}
