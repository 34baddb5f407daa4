/*
 * A wizard step that keeps trying to reach the gateway's access point, within a three-minute
 * worker timeout, and then moves on to the Wi-Fi list step. On Android it first records whether
 * Wi-Fi was on and which network to return to. It then scans every five seconds and connects when
 * a matching network appears, passing the gateway MAC to the next step. On other platforms it
 * retries the connection every half second. An aborting stop and the timeout handler both use the
 * recorded restore and turn-off flags to undo Wi-Fi changes, and the timeout picks an error step
 * based on internet reachability.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.wificonfig_portable.WiFiManagerHelper
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IDroidWiFiManager
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWebClient
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.eStopReason
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ScanningForApStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.koin.core.component.inject

/**
 * Scans for the gateway access point and connects to it.
 * GoTo: WifiRetrivingListStep; on timeout ErrorGatewayRegistrationStep or WifiErrorStep
 */
class ScanningForApStep(

    ) : WorkerWizStepBase<ScanningForApStepModel>({ ScanningForApStepModel() }, TimeSpan.fromMinutes(3.0)) {

    internal val wiFiManager: IWiFiManager by inject()
    private val webClient: IWebClient by inject()
    private val viewModel: IWizardVwModel by inject()

    // Reset at the start of each Android run; while true it ends the scan loop and suppresses the
    // move to the Wi-Fi list step.
    private var mWiFiConfigSkipped = false

    override fun stop(reason: eStopReason) {
        super.stop(reason)
        // Only an Abort undoes the Wi-Fi changes recorded by performWorkDroid; other stop reasons
        // skip this cleanup.
        if (reason == eStopReason.Abort)
        {
            if (!modelOfT?.restoreConnectionToSsidOnFinish.isNullOrBlank()) {
                wiFiManager.restoreConnectionToSsid(modelOfT?.restoreConnectionToSsidOnFinish)
            }
            if (modelOfT?.turnOffWiFiOnFinish == true)
                // Wi-Fi is switched off on a separate coroutine, so stop returns without waiting
                // for it.
                CoroutineScope(Dispatchers.Default).launch {
                    wiFiManager.enableWiFi(false)
                }
        }
    }

    override suspend fun performWork() {
        // A null context does not count as Android, so it takes the iOS path.
        if (context?.let { WizardContextHelper.isAndroid(it) } == true)
            performWorkDroid()
        else
            performWorkIos()
    }

    suspend fun performWorkDroid() {
        mWiFiConfigSkipped  = false
        // If Wi-Fi was already on, remember the current network to restore later, unless it is the
        // gateway network itself; if it was off, turn it on and flag it to be turned off when the
        // step finishes.
        if (wiFiManager.isWiFiEnabled()) {
            modelOfT?.turnOffWiFiOnFinish = false
            if (!WiFiManagerHelper.isRemoteGwThermoSsid(wiFiManager))
               modelOfT?.restoreConnectionToSsidOnFinish = wiFiManager.currentSsid()
            else
                modelOfT?.restoreConnectionToSsidOnFinish = null
        }
        else
        {
            wiFiManager.enableWiFi(true)
            modelOfT?.turnOffWiFiOnFinish = true
        }
        var retryCounter = 0
        val androidWiFiManager = wiFiManager as? IDroidWiFiManager
        // retryCounter is 1 on the first pass and grows by one per pass; it is handed to the
        // connect call, so the third attempt passes 3.
        while (cancellationToken.isActive && !mWiFiConfigSkipped) {
            retryCounter++
            try {
                LoggerUtils.info(ScanningForApStep::class.simpleName!!, "Scanning WiFi networks...")
                val  deferredToWaitBlocking = wiFiManager.scanWiFiNetworks()
                // Waits for the scan to complete, when a deferred is returned, before the results
                // are read.
                deferredToWaitBlocking?.await()
                androidWiFiManager?.terminateWiFiScan()
                val (gwSsidFound, gwSsid) = WiFiManagerHelper.anyNetworkMatchesRemoteGwThermoSsid(wiFiManager)
                if (gwSsidFound) {
                    LoggerUtils.info(ScanningForApStep::class.simpleName!!, "\"{0}\" WiFi network found".formatMe(gwSsid))
                    if (wiFiManager.connectToRemoteGwThermoAccessPoint(gwSsid, retryCounter)) {
                        val wizardForWiFiConfig = WifiRetrivingListStep()
                        //MAC address of the connected gateway, without separators
                        if(this.context?.let { WizardContextHelper.isAndroid(it) } == true) {
                            // Separators are stripped, so "AA:BB-CC" becomes "AABBCC"; a null MAC
                            // gives an empty value.
                            wizardForWiFiConfig.modelOfT?.gatewayMacAddress?.value =
                                (wiFiManager.currentGatewayMacAddress() ?: "")
                                    .replace(":", "").replace("-", "")
                        }
                        // Even after a successful connection, a skipped configuration returns
                        // without navigating.
                        if (!mWiFiConfigSkipped)
                            goTo(wizardForWiFiConfig)
                        return
                    }
                    else
                        LoggerUtils.warning(ScanningForApStep::class.simpleName!!, "Cannot connected with \"{0}\" network".formatMe(gwSsid))
                }
                // Pauses five seconds between attempts, including after a failed connection.
                delay(5000L)
            } catch (exc: Exception) {
                // The exception is logged and the loop continues at once, skipping the five-second
                // delay, until cancellation or timeout.
                LoggerUtils.error(ScanningForApStep::class.simpleName!!, "Exception in performWorkDroid")
            }
        }
    }

    suspend fun performWorkIos() {
        var retryCounter = 0
        wiFiManager.resetConnection()
        val ssid = ""
        // The Int.MAX_VALUE bound stops retryCounter before it overflows; otherwise only success
        // or cancellation ends the loop.
        while (cancellationToken.isActive && retryCounter < Int.MAX_VALUE) {
            retryCounter++

            val connected = runBlocking(Dispatchers.Main){
                wiFiManager.connectToRemoteGwThermoAccessPoint(ssid, retryCounter)
            }
            if (connected) {
                goTo(WifiRetrivingListStep())
                return
            } else
                LoggerUtils.warning(ScanningForApStep::class.simpleName!!, "Cannot connected with \"{0}\" network".formatMe("Remote Gw Thermo"))
            delay(500L)
        }
    }

    // Runs on a background coroutine: on Android it restores the saved network and Wi-Fi state,
    // then it flags the timeout. Reachable internet leads to ErrorGatewayRegistrationStep with
    // failureReason 1; otherwise it leads to WifiErrorStep with step 2.
    override fun onTimeout() {
        CoroutineScope(Dispatchers.Default).launch {
            if (context?.let { WizardContextHelper.isAndroid(it) } == true) {
                if (!modelOfT?.restoreConnectionToSsidOnFinish.isNullOrBlank()) {
                    wiFiManager.restoreConnectionToSsid(modelOfT?.restoreConnectionToSsidOnFinish)
                }
                if (modelOfT?.turnOffWiFiOnFinish == true)
                    wiFiManager.enableWiFi(false)
            }

            modelOfT?.timeout?.value = true
            if (webClient.isInternetReachable())
                goTo(ErrorGatewayRegistrationStep().apply { modelOfT?.failureReason = 1 })
            else
                goTo(WifiErrorStep().apply { modelOfT?.step?.value = 2 })

        }
    }

    override fun initialize(model: ScanningForApStepModel) {
        // The retry command can always execute; it clears the timeout flag and restarts the
        // worker.
        modelOfT?.retry = MvvmCommand({ true }, {
            modelOfT?.timeout?.value = false
            this.start() //this: worker wizard step
        })
		// Publishes the model to the shared view model; the !! throws if modelOfT is null.
		viewModel.scanningForApStepModel = modelOfT!!
	}

    override fun doClearState() {
        modelOfT?.timeout?.value = false
        modelOfT?.restoreConnectionToSsidOnFinish = null
        modelOfT?.turnOffWiFiOnFinish = false

    }

    // Each possible next step is registered once; the contains checks keep repeated calls from
    // adding duplicates.
    override fun addTargets(targets: WizStepBase.TargetsBuilder<ScanningForApStepModel>) {
        if (!targets.step.mTargets.contains(ErrorGatewayRegistrationStep::class))
            targets.step.mTargets.add(ErrorGatewayRegistrationStep::class)
        if (!targets.step.mTargets.contains(WifiErrorStep::class))
            targets.step.mTargets.add(WifiErrorStep::class)
        if (!targets.step.mTargets.contains(WifiRetrivingListStep::class))
            targets.step.mTargets.add(WifiRetrivingListStep::class)
    }

    // Back navigation is not allowed from this step.
    override val isBackAllowed get() = false
}
