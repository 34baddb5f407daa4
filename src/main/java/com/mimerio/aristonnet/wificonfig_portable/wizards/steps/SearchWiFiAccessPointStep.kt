/*
 * Repeatedly scans for Wi-Fi networks until one matches the remote gateway thermostat SSID, then
 * connects to it and moves to ChooseWiFiNetworkStep. Before scanning, performWork records in the
 * model whether Wi-Fi must be switched off afterwards and which SSID to reconnect to. stop on
 * abort and onTimeout read those fields to restore the phone's Wi-Fi. The skip command bound in
 * initialize sets a flag that ends the scan loop and jumps to a plant-data step, and addTargets
 * declares every step this one can go to.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.wificonfig_portable.WiFiManagerHelper
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IDroidWiFiManager
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper.authenticated
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper.isAndroid
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper.isAndroidPieOrAbove
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper.isGoogleApiPresent
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.eStopReason
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.SearchWiFiAccessPointStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.core.component.inject

/**
 * The lambda builds a fresh model, and the three-minute TimeSpan is passed to the worker base
 * class.
 */
class SearchWiFiAccessPointStep() : WorkerWizStepBase<SearchWiFiAccessPointStepModel>(
    { SearchWiFiAccessPointStepModel() },
    TimeSpan.fromMinutes(3.0)
) {

    val wiFiManager: IWiFiManager by inject()
    private val viewModel: IWizardVwModel by inject()
    private val TAG = "SearchWiFiApStep"

    // true if the user pressed "Skip" on the wi-fi config step
    private var mWiFiConfigSkipped = false

    // Restoration runs only for eStopReason.Abort, on a new IO coroutine that is not awaited,
    // after the base stop has run.
    override fun stop(reason: eStopReason) {
        super.stop(reason)
        CoroutineScope(Dispatchers.IO).launch {
            if (reason == eStopReason.Abort) {
                if (!modelOfT?.restoreConnectionToSsidOnFinish.isNullOrBlank())
                    wiFiManager.restoreConnectionToSsid( modelOfT?.restoreConnectionToSsidOnFinish!! )
                if (modelOfT?.turnOffWiFiOnFinish == true)
                    wiFiManager.enableWiFi(false)
            }
        }
    }

    override suspend fun performWork() {
        // Reset so a rerun scans again even if an earlier run was skipped.
        mWiFiConfigSkipped = false

        // If Wi-Fi is already on, it is left on afterwards and the current SSID is saved for
        // reconnecting. It is saved as null if the phone is already on the thermostat's network.
        // If Wi-Fi is off, it is turned on and flagged to be turned off again.
        if (context?.isAndroid() == true) {
            if (wiFiManager.isWiFiEnabled()) {
                modelOfT?.turnOffWiFiOnFinish = false
                if (!WiFiManagerHelper.isRemoteGwThermoSsid(wiFiManager))
                    modelOfT?.restoreConnectionToSsidOnFinish = wiFiManager.currentSsid()
                else
                    modelOfT?.restoreConnectionToSsidOnFinish = null
            } else {
                wiFiManager.enableWiFi( true )
                modelOfT?.turnOffWiFiOnFinish = true
            }
        }

        // Android Pie and above waits 15 s between scans; older versions wait 5 s.
        val scanIntervalMs = if (context?.isAndroidPieOrAbove() == true) 15000L else 5000L

        val job = cancellationToken
        // The cast is needed for terminateWiFiScan.
        val droidWiFiMgr = wiFiManager as IDroidWiFiManager

        // Wrap in try-catch to prevent crash if cancelled during work
        try {
            // Infinite loop until found or cancelled or timeout
            var scanCounter = 0
            // Repeats every scan interval until cancelled or skipped; a successful connect leaves by
            // return.
            while (job.isActive && !mWiFiConfigSkipped) {
                // The first pass passes 1 to connectToRemoteGwThermoAccessPoint, the second pass
                // 2, and so on.
                scanCounter++
                LoggerUtils.info(TAG, "Scanning WiFi networks...")

                val networks = wiFiManager.scanWiFiNetworks()
                // A null result skips waiting for the scan to finish.
                networks?.await()

                droidWiFiMgr.terminateWiFiScan()

                // first tells whether a matching network was seen, and second holds its SSID.
                val rv = WiFiManagerHelper.anyNetworkMatchesRemoteGwThermoSsid(wiFiManager)
                if (rv.first) {
                    LoggerUtils.info(TAG, "\"{0}\" WiFi network found".formatMe(rv.second))

                    if (wiFiManager.connectToRemoteGwThermoAccessPoint(rv.second, scanCounter)) {
                        val chooseNetworkStep = ChooseWiFiNetworkStep()

                        if (context?.isAndroid() == true) {
                            val mac = wiFiManager.currentGatewayMacAddress()
                            // Separators are stripped, so "AA:BB-CC" becomes "AABBCC"; a null MAC
                            // becomes an empty string.
                            chooseNetworkStep.modelOfT?.gatewayMacAddress?.value = (mac ?: "").replace(":", "").replace("-", "")
                        }

                        // Skip may have been pressed while connecting, in which case
                        // skipWiFiConfig has already navigated.
                        if (!mWiFiConfigSkipped)
                            goTo(chooseNetworkStep)

                        return // Success
                    } else {
                        LoggerUtils.warning("SearchWiFiAccessPointStep", "Cannot connected with \"{0}\" network".formatMe(rv.second))
                    }
                }
                // Reached when no match was found or the connection failed, before the next scan.
                delay(scanIntervalMs)
            }
        } catch (e: Exception) {
            // Cancellation during delay or await also lands here and is only logged, so the step
            // ends without rethrowing.
            LoggerUtils.error("SearchWiFiAccessPointStep", "Exception in performWork: ${e.message}")
        }
    }

    // Unlike stop, restoration here happens only on Android, and the model's timeout flag is then
    // raised for the view.
    override fun onTimeout() {
        CoroutineScope(Dispatchers.IO).launch {
            if (context?.isAndroid() == true) {
                if (!modelOfT?.restoreConnectionToSsidOnFinish.isNullOrBlank())
                    wiFiManager.restoreConnectionToSsid( modelOfT?.restoreConnectionToSsidOnFinish )
                if (modelOfT?.turnOffWiFiOnFinish == true)
                    wiFiManager.enableWiFi(false)
            }
            modelOfT?.timeout?.value = true
        }
    }

    override fun initialize(model: SearchWiFiAccessPointStepModel) {
        // The command is enabled only when the context reports an authenticated user.
        model?.skipWiFiConfig = MvvmCommand( {skipWiFiConfigEnabled()}, {skipWiFiConfig()} )
        // Shares this step's model with the injected wizard view model.
        viewModel.let { it.searchWiFiAccessPointStepModel = model!! }
    }

    private fun skipWiFiConfigEnabled() : Boolean {
        return context?.authenticated() ?: false
    }

    // The flag ends the scan loop at its next check. The destination depends on whether Google
    // APIs are present, and either step gets an editable gateway serial.
    private fun skipWiFiConfig() {
        mWiFiConfigSkipped = true
        if (context?.isGoogleApiPresent() == true) {
            val enterPlantGpsStep = EnterPlantGpsCoordsStep()
            enterPlantGpsStep.modelOfT?.gatewaySerialEditable?.value = true
            goTo(enterPlantGpsStep)
        } else {
            val enterPlantDataStep = EnterPlantDataStep()
            enterPlantDataStep.modelOfT?.gatewaySerialEditable?.value = true
            goTo(enterPlantDataStep)
        }
    }

    // Back navigation is always refused from this step.
    override val isBackAllowed: Boolean get() {
        return false
    }

    // Clears the timeout flag and the restore settings so a new run starts without state from the
    // previous one.
    override fun doClearState() {
        // reset any stale state
        modelOfT?.timeout?.value = false
        modelOfT?.restoreConnectionToSsidOnFinish = null
        modelOfT?.turnOffWiFiOnFinish = false
    }

    // The skip destinations are added only for authenticated users, matching
    // skipWiFiConfigEnabled, while ChooseWiFiNetworkStep is always a target. The contains checks
    // keep repeated calls from adding duplicates.
    override fun addTargets(targets: WizStepBase.TargetsBuilder<SearchWiFiAccessPointStepModel>) {
        if (context?.authenticated() == true) {
            if (context?.isGoogleApiPresent() == true) {
                if (!targets.step.mTargets.contains(EnterPlantGpsCoordsStep::class))
                    targets.step.mTargets.add(EnterPlantGpsCoordsStep::class)
            } else {
                if (!targets.step.mTargets.contains(EnterPlantDataStep::class))
                    targets.step.mTargets.add(EnterPlantDataStep::class)
            }
        }
        targets.step.mTargets.also {
            if (!it.contains(ChooseWiFiNetworkStep::class))
                it.add(ChooseWiFiNetworkStep::class)
        }
    }
}
