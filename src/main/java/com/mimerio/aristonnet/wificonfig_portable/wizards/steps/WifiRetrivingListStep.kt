/*
 * Downloads the Wi-Fi configuration from the device, turns its SSID options into a network list
 * and hands that list, with the gateway and IP settings, to a new WifiFoundStep. performWork loops
 * while the cancellation token is active. On Android, unless the step was reached from manual
 * connection, it checks that the phone is still on the RemoteGwThermo access point before and
 * after each download, and otherwise stops with a warning message. A failed download or an empty
 * SSID list waits 10 seconds and retries, and onTimeout sends the wizard to WifiErrorStep.
 * initialize must run first, because it sets the retry command and publishes the model to the
 * shared view-model.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.eIcon
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.presentation.interfaces.IWiFiConfigTextProvider
import com.mimerio.aristonnet.wificonfig_portable.AccessPoint
import com.mimerio.aristonnet.wificonfig_portable.WiFiConfig
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigManager
import com.mimerio.aristonnet.wificonfig_portable.wizards.NetworkListItem
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepModelWithState
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWiFiDhcp
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.WifiRetrivingListStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import kotlin.math.abs
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import org.koin.core.component.inject

/**
 * Built with a model factory and a 60-second timeout handed to WorkerWizStepBase.
 */
class WifiRetrivingListStep :
    WorkerWizStepBase<WifiRetrivingListStepModel>(
        { WifiRetrivingListStepModel() },
        timeout = TimeSpan.fromSeconds(60.0)
    ) {

    private val wiFiConfigManager by inject<IWiFiConfigManager>()
    private val textProvider by inject<IWiFiConfigTextProvider>()
    // Receives this step's model in initialize so the UI can bind to it.
    private val viewModel by inject<IWizardVwModel>()

    // Going back is disabled for the whole time this step is active.
    override val isBackAllowed: Boolean
        get() = false

    override fun doClearState() {
        modelOfT?.state?.value = WizStepModelWithState.eState.Pending
    }

    // Inside apply the receiver is the new WifiErrorStep, so the value 3 is written to the error
    // step's own model, not to this one.
    override fun onTimeout() {
        modelOfT?.state?.value = WizStepModelWithState.eState.Failure
        goTo(WifiErrorStep().apply { modelOfT?.step?.value = 3 })
    }

    // Each destination is added only when it is missing, so repeated calls do not add duplicates.
    override fun addTargets(targets: WizStepBase.TargetsBuilder<WifiRetrivingListStepModel>) {
        if (!targets.step.mTargets.contains(WifiFoundStep::class))
            targets.step.mTargets.add(WifiFoundStep::class)
        if (!targets.step.mTargets.contains(WifiErrorStep::class))
            targets.step.mTargets.add(WifiErrorStep::class)
    }

    override fun initialize(model: WifiRetrivingListStepModel) {
        // The retry command can always run and restarts the step through start().
        modelOfT?.retry = MvvmCommand({ true }, { start() })
        // The !! throws if the model has not been created before initialize runs.
        viewModel.wifiRetrivingListStepModel = modelOfT!!
    }

    override suspend fun performWork() {
        // Used only to number attempts in the log messages.
        var retryCount = 0
        val job = cancellationToken
        while (job.isActive) {
            try {
                context?.let {
                    if (WizardContextHelper.isAndroid(it)) {
                        modelOfT?.let { model ->
                            if (!model.fromManualConnectionStep) {

                                // This wait and access-point check are skipped when the context is
                                // not Android or fromManualConnectionStep is true.
                                delay(10.seconds)
                                if (AccessPoint.isNotRemoteGwThermo(it)) {
                                    LoggerUtils.warning(
                                        "WifiRetrivingListStep",
                                        "Disconnected from RemoteGwThermo AP"
                                    )
                                    modelOfT?.userMessage?.value = UserMessage(
                                        message = textProvider.disconnectedFromRemoteGwThermoAccessPoint,
                                        icon = eIcon.Warning,
                                        okAction = {
                                            wizard.value?.abort()
                                        }
                                    )
                                    // Leaves the loop without changing the state; the message's OK
                                    // action aborts the wizard.
                                    return
                                }
                            }
                        }
                    }
                }

                retryCount++
                LoggerUtils.info(
                    "WifiRetrivingListStep", formatMe(
                        "Try downloading WiFi config file (attempt #{0})",
                        retryCount
                    )
                )
                // A null context makes the !! throw; the catch below logs it and the loop tries
                // again at once, without the 10-second delay.
                val result = wiFiConfigManager.download(
                    context?.let {
                        WizardContextHelper.wiFiConfigReadUrl(
                            it
                        )
                    }!!
                )

                if (!result.success) {
                    LoggerUtils.warning(
                        "WiFiRetrivingListStep", formatMe(
                            "Failed downloading WiFi config file (attempt #{0})",
                            retryCount
                        )
                    )
                    // Waits 10 seconds before the next attempt, so a failing device is polled
                    // about every 10 seconds plus download time.
                    delay(10.seconds)
                    continue
                }

                // A null config after a successful download throws, and the error is handled like
                // any other exception in the loop.
                val wiFiConfig = wiFiConfigManager.currentConfig!!
                // Runs before the empty check; with no options updateNetworkList keeps the
                // previous list.
                setNetworkList(wiFiConfig)

                // The check also fails when ssid or options is null, because any() then yields
                // null and null is not true.
                if (wiFiConfig.ssid?.options?.any() != true) {
                    LoggerUtils.warning(
                        "WiFiRetrivingListStep", formatMe(
                            "Failed downloading WiFi config file (attempt #{0})",
                            retryCount
                        )
                    )
                    delay(10.seconds)
                    continue
                }

                if (wiFiConfig.isRem3OrAbove()) {
                    // A missing MAC address is stored as "".
                    modelOfT?.gatewayMacAddress?.value = wiFiConfig.gatewayMacAddress ?: ""
                }

                // Success is set before the second access-point check, so a later disconnect
                // returns with the state still Success.
                modelOfT?.state?.value = WizStepModelWithState.eState.Success

                context?.let {
                    if (WizardContextHelper.isAndroid(it)) {
                        modelOfT?.let { model ->
                            if (!model.fromManualConnectionStep) {

                                if (AccessPoint.isNotRemoteGwThermo(it)) {
                                    modelOfT?.userMessage?.value = UserMessage(
                                        message = textProvider.disconnectedFromRemoteGwThermoAccessPoint,
                                        icon = eIcon.Warning,
                                        okAction = {
                                            wizard.value?.abort()
                                        }
                                    )
                                    return
                                }
                            }
                        }
                    }
                }

                // Inside apply, modelOfT is the WifiFoundStep's model, and
                // this@WifiRetrivingListStep reaches this step's model.
                goTo(WifiFoundStep().apply {
                    modelOfT?.networkList?.value = this@WifiRetrivingListStep.modelOfT?.networkList?.value
                        ?: emptyList()
                    // The options check above guarantees at least one entry, so first() picks the
                    // first SSID as the default selection.
                    val selectedItem = this@WifiRetrivingListStep.modelOfT?.networkList?.value?.first()
                    modelOfT?.selectedSSID?.value = selectedItem?.ssid
                    modelOfT?.gatewaySerial?.value = wiFiConfig.gatewaySerial ?: ""
                    modelOfT?.gatewayMacAddress?.value =
                        this@WifiRetrivingListStep.modelOfT?.gatewayMacAddress?.value ?: ""
                    if (modelOfT?.dhcp != null)
                        // DHCP is true only for eWiFiDhcp.On; a null dhcp setting gives false.
                        modelOfT!!.dhcp.value = wiFiConfig.dhcp?.value == eWiFiDhcp.On
                    // Each IP field is copied only when the config has it, taking its
                    // attemptedValue, or "" when that is null.
                    if (wiFiConfig.ipConfig?.address != null)
                        modelOfT?.address?.value =
                            wiFiConfig.ipConfig?.address?.attemptedValue ?: ""
                    if (wiFiConfig.ipConfig?.networkMask != null)
                        modelOfT?.networkMask?.value =
                            wiFiConfig.ipConfig?.networkMask?.attemptedValue ?: ""
                    if (wiFiConfig.ipConfig?.gateway != null) modelOfT?.gateway?.value =
                        wiFiConfig.ipConfig?.gateway?.attemptedValue ?: ""
                    if (wiFiConfig.ipConfig?.dns != null) modelOfT?.dns?.value =
                        wiFiConfig.ipConfig?.dns?.attemptedValue ?: ""
                })

                // Ends the loop once navigation to WifiFoundStep has been requested.
                break

            } catch (ex: Exception) {
                // Only a fixed text is logged, not the exception; the loop goes straight on to the
                // next attempt.
                LoggerUtils.error("WiFiRetrivingListStep", "Exception in performWork")
            }
        }
    }

    // Builds one item per SSID option by index. For example, options ["A","B"] with rssiList
    // [-40.0,-70.0] on Rem3 or above give rssi values 40.0 and 70.0.
    private fun setNetworkList(wiFiConfig: WiFiConfig) {
        val networkList: MutableList<NetworkListItem> = mutableListOf()
        val length = wiFiConfig.ssid?.options?.size ?: 0
        for (i in 0..<length) {
            val item: NetworkListItem = NetworkListItem().apply {
                // Hex-encoded SSIDs are decoded only for display, while ssid below keeps the raw
                // option string.
                ssidName =
                    if (wiFiConfig.ssid != null && wiFiConfig.ssid!!.isHexEncoded) wiFiConfig.decodeHexEncodedSsid(
                        wiFiConfig.ssid?.options?.get(i) ?: ""
                    ) else wiFiConfig.ssid?.options?.get(i)
                        ?: ""
                ssid = wiFiConfig.ssid?.options?.get(i) ?: ""
                if (wiFiConfig.isRem3OrAbove()) {
                    // Below Rem3 the rssi stays at NetworkListItem's default.
                    rssi = if (wiFiConfig.rssiList != null) abs(wiFiConfig.rssiList!![i]) else 0.0
                }
            }
            networkList.add(item)
        }
        updateNetworkList(networkList)
    }

    // A null or empty list is ignored, so the current list is never cleared.
    public fun updateNetworkList(networkList: List<NetworkListItem>?) {
        if (networkList?.any() == true) {
            modelOfT?.networkList?.value = networkList
        }
    }
}
