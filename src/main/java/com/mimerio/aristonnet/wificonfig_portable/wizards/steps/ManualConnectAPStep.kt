/*
 * Waits until the device is on the gateway's access point, then moves to WifiRetrivingListStep. On
 * Android, it also passes the gateway MAC address to that step with its separators removed. It
 * marks the next step as reached from manual connection. initialize publishes this step's model to
 * the shared wizard view model.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.wificonfig_portable.WiFiManagerHelper.isRemoteGwThermoSsid
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper.isAndroid
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ManualConnectAPStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import kotlinx.coroutines.delay

import org.koin.core.component.inject

class ManualConnectAPStep : WorkerWizStepBase<ManualConnectAPStepModel>({ ManualConnectAPStepModel() }, 0) {

    private val wiFiManager: IWiFiManager by inject()
    private val viewModel by inject<IWizardVwModel>()

    override suspend fun performWork() {
        val job = cancellationToken
        // Poll every second until connected to the gateway's access point; stop if cancelled
        while (true) {
            // Besides a successful match, cancellation is the only way out of the loop. Returning
            // here means goTo is never reached.
            if (!job.isActive) return
            // With an Android context the check awaits testRemoteGwThermoAccessPointUrlAsync.
            // Otherwise, including when context is null, it reads isRemoteGwThermoSsid.
            val isRightSSID = if (context != null && context!!.isAndroid()) {
                wiFiManager.testRemoteGwThermoAccessPointUrlAsync()
            } else {
                wiFiManager.isRemoteGwThermoSsid
            }
            if (isRightSSID) break
            delay(1000)
        }
        val wizStep = WifiRetrivingListStep()
        if (context != null && context!!.isAndroid()) {
            val macAddress = wiFiManager.currentGatewayMacAddress()
            // Colons and dashes are stripped, so "AA:BB-CC" becomes "AABBCC". A null address
            // becomes an empty string.
            wizStep.modelOfT?.gatewayMacAddress?.value = macAddress.orEmpty()
                .replace(":", "")
                .replace("-", "")
        }
        wizStep.modelOfT?.fromManualConnectionStep = true
        goTo(wizStep)
    }

    override fun onTimeout() {

    }

    override fun initialize(model: ManualConnectAPStepModel) {
        // The model parameter is ignored. modelOfT!! throws if the step's own model is null.
        viewModel.manualConnectAPStepModel = modelOfT!!
    }

    override fun addTargets(targets: WizStepBase.TargetsBuilder<ManualConnectAPStepModel>) {
        with(targets) {
            with(step) {
                if (!mTargets.contains(WifiRetrivingListStep::class)) {
                    mTargets.add(WifiRetrivingListStep::class)
                }
            }
        }
    }

    override val isBackAllowed get() = false

}
