/*
 * Downloads the gateway's WiFi configuration as a wizard step and turns it into the list of
 * networks the user picks from. doStart runs the base start sequence only once, and the base class
 * calls performWork. performWork retries the download until it succeeds, the step is cancelled, or
 * the Android device has left the gateway's access point. The base class's 30 second timeout calls
 * onTimeout, which marks the step failed if it is still Pending. The commands wired in initialize
 * lead to a prefilled ConfigureWiFiNetworkStep for a listed or hidden network, or to
 * NotInListStep.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.eIcon
import com.mimerio.aristonnet.domain.patterns_mvvm.eStyle
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.Stopwatch
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.presentation.interfaces.IWiFiConfigTextProvider
import com.mimerio.aristonnet.wificonfig_portable.AccessPoint
import com.mimerio.aristonnet.wificonfig_portable.WiFiConfig
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigManager
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWepAuth
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWiFiAuth
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWiFiDhcp
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ChooseWiFiNetworkStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConfigureWiFiNetworkStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import kotlin.math.abs

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ChooseWiFiNetworkStep :
    WorkerWizStepBase<ChooseWiFiNetworkStepModel>(
        modelFactory = { ChooseWiFiNetworkStepModel() },
        timeout = TimeSpan.fromSeconds(30.0)), KoinComponent {

    // Set on the first doStart. After that, later starts and doClearState calls do nothing, so the
    // downloaded list and state survive when the wizard comes back to this step.
    private var mRunOnce = false
    private val viewModel : IWizardVwModel by inject()
    private val wiFiConfigManager: IWiFiConfigManager by inject()
    private val textProvider: IWiFiConfigTextProvider by inject()

    private val TAG = "ChooseWiFiNetwork"

    // Fills networkList with (SSID value, display name) pairs. The first value is what
    // configureNetwork later receives and matches on, and the second is only shown to the user.
    private fun setNetworkList(wiFiConfig: WiFiConfig) {
        val ssidList = wiFiConfig.ssid

        // Pairs of (SSID value, displayed name).
        var list = ssidList?.options?.map { Pair(it, it) }

        // Decode hex encoded SSIDs for display; those that decode to blank text are dropped below.
        if (ssidList?.isHexEncoded == true) {
            list = ssidList.options?.map { Pair(it, wiFiConfig.decodeHexEncodedSsid(it)) }
        }

        // For REM3 or above, networks are ordered by the absolute value of their RSSI, smallest
        // first. For example, RSSIs of -70 and -40 become 70 and 40, so the -40 network is listed
        // first.
        if (wiFiConfig.isRem3OrAbove()) {
            val ssidRssiList = mutableListOf<Pair<Pair<String, String>?, Double>>()

            for(i in 0 until (list?.size ?: 0)) {
                val pair = list?.get(i)
                if (ssidList?.isHexEncoded == true && pair?.second?.isBlank() == true) continue
                // The RSSI is read at the same index i as the SSID in options, so the two lists
                // must be parallel. A skipped blank name does not shift this index. A missing RSSI
                // counts as 0.0, which sorts to the top.
                val rssiValue = abs(wiFiConfig.rssiList?.get(i)?: 0.0)
                ssidRssiList.add(Pair(pair, rssiValue))
            }

            val sortedRssiList = ssidRssiList.sortedBy { it.second }

            modelOfT?.networkList?.value = sortedRssiList.map { it.first!! }
        } else {
            // Older gateways keep the order the gateway sent. Blank names are removed only when
            // SSIDs are hex encoded.
            modelOfT?.networkList?.value = list?.filter { ssidList?.isHexEncoded != true || it.second.isNotBlank() } ?: emptyList()
        }
    }

    override suspend fun doStart() {
        if (!mRunOnce) {
            mRunOnce = true
            super.doStart()
        }
    }

    override fun doClearState()  {
        // Only before the first run: starts in Pending and disables the hidden-network command
        // until performWork enables it from the downloaded config.
        if (!mRunOnce) {
            modelOfT?.state?.value = ChooseWiFiNetworkStepModel.eState.Pending
            modelOfT?.configureHiddenNetwork?.enabled = { false }
        }
    }

    override fun onTimeout() {
        // Checking for Pending keeps a download that already succeeded from being overwritten with
        // Failure.
        if (modelOfT?.state?.value == ChooseWiFiNetworkStepModel.eState.Pending) {
            modelOfT?.state?.value = ChooseWiFiNetworkStepModel.eState.Failure
            modelOfT?.userMessage?.value = UserMessage("", textProvider.cannotRetrieveWiFiConfigFromGateway, eIcon.Error, eStyle.Popup)
        }
    }

    // The loop has no attempt limit and no delay between attempts. It ends only on cancellation, a
    // successful download, or the Android disconnect check.
    override suspend fun performWork() {
        var attempt = 0

        val stopwatch = Stopwatch()
        stopwatch.start()

        // Retrieve the current WiFi configuration from the gateway.
        while (true) {
            if (!cancellationToken.isActive) {
                return
            }

            // After 10 seconds on Android, give up once the device has left the gateway's access point.
            if (wizard.value?.context?.let { WizardContextHelper.isAndroid(it) } == true && stopwatch.getElapsedMilliseconds() > 10000) {
                if (AccessPoint.isNotRemoteGwThermo(context!!)) {
                    LoggerUtils.info(TAG,"Disconnected from RemoteGwThermo AP")
                    val userMessageLostConnection = UserMessage(
                            "",
                            textProvider.disconnectedFromRemoteGwThermoAccessPoint,
                            eIcon.Warning,
                            eStyle.Popup,
                            { wizard.value?.abort() })
                    modelOfT?.userMessage?.value = userMessageLostConnection
                    // Returning here leaves the state Pending, so onTimeout can still mark the
                    // step failed. The popup's action aborts the wizard.
                    return
                }
            }

            attempt++
            LoggerUtils.info(TAG, formatMe("Try downloading WiFi config file (attempt #{0})", attempt))
            val uri = WizardContextHelper.wiFiConfigReadUrl(context!!)
            val result = wiFiConfigManager.download(uri)

            if (result.success) {
                break
            }

            LoggerUtils.warning(TAG, formatMe("Failed downloading WiFi config file (attempt #{0})", attempt))
        }

        // After a successful download, this code requires currentConfig to be set.
        val wiFiConfig = wiFiConfigManager.currentConfig!!

        setNetworkList(wiFiConfig)
        // The hidden-network command is offered only for REM3 or above. The lambda captures this
        // downloaded config.
        modelOfT?.configureHiddenNetwork?.enabled = { wiFiConfig.isRem3OrAbove() }

        if (wiFiConfig.isRem3OrAbove()) {
            modelOfT?.gatewayMacAddress?.value = wiFiConfig.gatewayMacAddress ?: ""
        }

        modelOfT?.state?.value = ChooseWiFiNetworkStepModel.eState.Success
    }

    // Each target class is added only if it is absent, so repeated calls do not create duplicate
    // entries.
    override fun addTargets(targets: WizStepBase.TargetsBuilder<ChooseWiFiNetworkStepModel>) {
        if (!targets.step.mTargets.contains(ConfigureWiFiNetworkStep::class))
            targets.step.mTargets.add(ConfigureWiFiNetworkStep::class)

        if (!targets.step.mTargets.contains(NotInListStep::class))
            targets.step.mTargets.add(NotInListStep::class)
    }

    override fun initialize(model: ChooseWiFiNetworkStepModel) {
        model?.notInList = MvvmCommand({ true }, { notInList() })
        model?.configureHiddenNetwork = MvvmCommand({ true }, { configureHiddenNetwork() })
        // The command parameter is the selected network's SSID value, which configureNetwork casts
        // to String.
        model?.configureNetwork = MvvmCommand({ true }, { configureNetwork(it) })

        // Publishes this step's model on the shared view model.
        viewModel.chooseWiFiNetworkStepModel = modelOfT!!
    }

    private fun configureNetwork(property: Any?) {
        val userMessageLostConnection = UserMessage(
                "",
                textProvider.disconnectedFromRemoteGwThermoAccessPoint,
                eIcon.Warning) { wizard.value?.abort() }

        // On Android, navigation is refused with an abort prompt if the device is no longer on the
        // gateway's access point.
        if (context?.let { WizardContextHelper.isAndroid(it) } == true) {
            if (AccessPoint.isNotRemoteGwThermo(context!!)) {
                modelOfT?.userMessage?.value = userMessageLostConnection
                return
            }
        }

        val ssid = property as String
        // The SSID must match the first value of an entry in networkList. first finds no match
        // otherwise.
        val network = modelOfT?.networkList?.value?.first { it.first == ssid }
        val step = ConfigureWiFiNetworkStep()
        val wiFiConfig = modelOfT?.wiFiConfigManager?.currentConfig
        // Position of the SSID in the gateway's original options, used to pick the matching entry
        // from the parallel authList.
        val listIndex = wiFiConfig?.ssid?.options?.indexOf(ssid)

        // Carry the gateway identity over to the configuration step.
        step.modelOfT?.gatewaySerial?.value = wiFiConfig?.gatewaySerial ?: ""
        // The MAC address comes from this step's model, which performWork fills only for REM3 or
        // above.
        step.modelOfT?.gatewayMacAddress?.value = modelOfT?.gatewayMacAddress?.value ?: ""

        step.modelOfT?.dhcp?.value = wiFiConfig?.dhcp?.value == eWiFiDhcp.On
        // Each IP field is copied only when the gateway supplied it. Otherwise the configuration
        // step keeps its own default.
        if (wiFiConfig?.ipConfig?.address != null) {
            step.modelOfT?.address?.value = wiFiConfig.ipConfig?.address?.attemptedValue?: ""
        }

        if (wiFiConfig?.ipConfig?.networkMask != null) {
            step.modelOfT?.networkMask?.value = wiFiConfig.ipConfig?.networkMask?.attemptedValue?: ""
        }

        if (wiFiConfig?.ipConfig?.gateway != null) {
            step.modelOfT?.gateway?.value = wiFiConfig.ipConfig?.gateway?.attemptedValue?: ""
        }

        if (wiFiConfig?.ipConfig?.dns != null) {
            step.modelOfT?.dns?.value = wiFiConfig.ipConfig?.dns?.attemptedValue?: ""
        }

        step.modelOfT?.ssid?.value = network?.first ?: ""
        step.modelOfT?.ssidDisplay?.value = network?.second ?: ""
        // Falls back to Open only when authList is absent.
        step.modelOfT?.auth?.value = wiFiConfig?.authList?.get(listIndex!!) ?: eWiFiAuth.Open
        step.modelOfT?.wepAuth?.value = wiFiConfig?.wepAuth?.value ?: eWepAuth.Open
        step.modelOfT?.passwordMasked?.value = true
        goTo(step)
    }

    // Prefills a hidden network with DHCP on, WEP shared-key authentication and a masked password.
    // No SSID is set, so the user must enter it.
    private fun configureHiddenNetwork() {
        val userMessageLostConnection = UserMessage(
                "",
                textProvider.disconnectedFromRemoteGwThermoAccessPoint,
                eIcon.Warning) { wizard.value?.abort() }

        if (context?.let { WizardContextHelper.isAndroid(it) } == true) {
            if (AccessPoint.isNotRemoteGwThermo(context!!)) {
                modelOfT?.userMessage?.value = userMessageLostConnection
                return
            }
        }

        val wiFiConfig = modelOfT?.wiFiConfigManager?.currentConfig
        val step = ConfigureWiFiNetworkStep()

        step.modelOfT?.isHiddenNetwork?.value = true
        step.modelOfT?.dhcp?.value = true
        step.modelOfT?.passwordMasked?.value = true
        step.modelOfT?.auth?.value = eWiFiAuth.Wep
        step.modelOfT?.wepAuth?.value = eWepAuth.SharedKey
        step.modelOfT?.gatewaySerial?.value = wiFiConfig?.gatewaySerial ?: ""
        step.modelOfT?.gatewayMacAddress?.value = modelOfT?.gatewayMacAddress?.value ?: ""

        goTo(step)
    }

    private fun notInList() {
        goTo(NotInListStep())
    }

    // Back navigation is disabled for this step.
    override val isBackAllowed: Boolean get() {
        return false
    }
}
