/*
 * Implements a wizard step that keeps fetching the gateway's WiFi configuration and shows the
 * networks it found, letting the user pick one, report it missing, or enter a hidden network.
 * performWork polls every ten seconds, filling the shared model's network list, gateway serial and
 * MAC address. The next, wiFiNotInList and enterHiddenNetwork commands each set stopWifiScanning
 * before leaving, which ends the polling loop at its next check. next validates the model, checks
 * the serial and, on Android, the gateway access point before moving to WifiConnectingStep.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyManager
import com.mimerio.aristonnet.domain.patterns_mvvm.eIcon
import com.mimerio.aristonnet.domain.patterns_mvvm.eStyle
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.presentation.interfaces.IWiFiConfigTextProvider
import com.mimerio.aristonnet.wificonfig_portable.AccessPoint
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigManager
import com.mimerio.aristonnet.wificonfig_portable.wizards.GwSerialNumberValidator
import com.mimerio.aristonnet.wificonfig_portable.wizards.NetworkListItem
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepModelHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.WifiFoundStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import kotlin.math.abs

import kotlinx.coroutines.delay

import org.koin.core.component.inject

class WifiFoundStep() :
  WorkerWizStepBase<WifiFoundStepModel>({ WifiFoundStepModel() },
    TimeSpan.fromHours(1.0) ) {

  private val textProvider : IWiFiConfigTextProvider by inject()
  private val wiFiConfigManager: IWiFiConfigManager by inject()
  private val viewModel: IWizardVwModel by inject()
  // Written by the command actions and read by the performWork loop; once true it stays true for
  // this instance, so scanning does not resume.
  private var stopWifiScanning: Boolean = false

  init {
    modelOfT?.wiFiPassword?.value = ""
  }

  override fun initialize(model: WifiFoundStepModel) {
    // Password and message are reset on each initialize, not only at construction, so values from
    // an earlier pass through this step are not reused.
    modelOfT?.wiFiPassword?.value = ""
    modelOfT?.userMessage?.value = null

    // Always enabled; the checks happen inside next(), which can refuse to advance.
    model?.next =
      MvvmCommand(
        enabled = {
          true
        },
        action = {
          next()
        }
      )

    model?.wiFiNotInList = MvvmCommand(
      enabled = {
        true
      },
      action = {
        stopWifiScanning = true
        goTo(WifiErrorStep().apply {
          // Sets step to 4 on the target step's own model before navigation.
          modelOfT?.step?.value = 4
        })
      }
    )

    model?.enterHiddenNetwork = MvvmCommand(
      enabled = {
        true
      },
      action = {
        stopWifiScanning = true
        goTo(WifiEnterHiddenNetworkStep().apply {
          // Copies the serial and MAC already downloaded into the hidden-network step, or empty
          // strings if no download has succeeded yet.
          modelOfT?.gatewaySerial?.value = model?.gatewaySerial?.value ?: ""
          modelOfT?.gatewayMacAddress?.value = model?.gatewayMacAddress?.value ?: ""

        })
      }
    )

    // Throws if the model was not created; otherwise the view model and this step share the same
    // model instance.
    viewModel.wifiFoundStepModel = modelOfT!!

    ObservablePropertyManager.getObservableProperties().forEach{
      modelOfT?.addObservableProp(it)
    }
  }

  // Keeps refreshing the network list until cancelled or the user moves on
  override suspend fun performWork() {
    var retryAttempt = 1

    // The flag and token are checked only here, so a stop request takes effect after the current
    // download and ten-second delay finish.
    while (cancellationToken.isActive && !stopWifiScanning) {
      LoggerUtils.info(tag = "WiFiFoundStep",
        messageString = "Try downloading WiFi config file (attempt #{0})".formatMe(retryAttempt))
      val result = wiFiConfigManager.download(
        context?.let { WizardContextHelper.wiFiConfigReadUrl(it) } ?: "")
      if (result.success) {
        LoggerUtils.info(tag = "WiFiFoundStep",
          messageString = "Success downloading WiFi config file (attempt #{0})".formatMe(retryAttempt))

        val wiFiConfig = wiFiConfigManager.currentConfig
        val networks = ArrayList<NetworkListItem>()

        modelOfT?.gatewayMacAddress?.value = wiFiConfig?.gatewayMacAddress ?: ""

        val optionsSize = wiFiConfig?.ssid?.options?.size ?: 0
        for (i in 0 until optionsSize) {
          val networkListItem = NetworkListItem()
          var ssidValue: String
          // When the config marks SSIDs as hex-encoded, the display name is decoded while ssid
          // keeps the raw option; a null decode result throws.
          ssidValue =
            if (wiFiConfig?.ssid?.isHexEncoded == true) wiFiConfig.decodeHexEncodedSsid(
              wiFiConfig.ssid?.options!![i]
            )!!
            else wiFiConfig?.ssid?.options!![i]

          networkListItem.ssidName = ssidValue
          networkListItem.ssid = wiFiConfig?.ssid?.options?.get(i) ?: ""

          // REM3+ Gw only
          if (wiFiConfig?.isRem3OrAbove() == true) {
            // Only REM3+ configs carry signal values; rssiList must have an entry for each option
            // index or this throws, and other gateways leave rssi at its default.
            networkListItem.rssi = abs(wiFiConfig.rssiList!![i].toDouble())
          }
          networks.add(networkListItem)
        }

        // Ascending by absolute value: readings of -40 and -80 become 40 and 80, so the -40
        // network is listed first.
        val orderedNetworks = networks.sortedBy { it.rssi }
        updateNetworkList(orderedNetworks)

        modelOfT?.gatewaySerial?.value = wiFiConfig?.gatewaySerial ?: ""

        // Connection to the gateway access point was lost: tell the user and stop
        if(AccessPoint.isNotRemoteGwThermo(this.context!!)){
          modelOfT?.userMessage?.value = UserMessage(
            message = textProvider.disconnectedFromRemoteGwThermoAccessPoint,
            icon = eIcon.Warning,
            okAction = {
              this.wizard.value?.abort()
            }
          )

          return
        }
      }
      else {
        LoggerUtils.warning(tag = "WiFiFoundStep",
          messageString = "Failed downloading WiFi config file (attempt #{0})".formatMe(retryAttempt))
      }

      // The wait applies after failures too, so attempt numbers advance roughly every ten seconds
      // plus download time.
      delay(10 * 1000L)
      retryAttempt++
    }
  }

  private fun next() {
    // Order matters: field errors first, then serial format, then the access-point connection, and
    // only then does scanning stop.
    if (!validate()) {
      LoggerUtils.warning(
        "WiFiFoundStep",
        modelOfT?.let { it -> WizStepModelHelper.dumpMe(it) } ?: "model is empty")

      modelOfT?.markPropertiesHavingErrorAsDirty()
      return
    }

    val wiFiConfig = modelOfT?.toWiFiConfig()

    val isSerialValid = GwSerialNumberValidator.isValid(wiFiConfig?.gatewaySerial)

    // Only an explicit false blocks; the user stays on this step with a warning.
    if(isSerialValid == false){
      modelOfT?.userMessage?.value = UserMessage(
        message =  textProvider.gatewaySerialIsInvalid,
        icon = eIcon.Warning)

      return
    }

    // On Android, make sure the gateway access point is still connected before going on
    if(this.wizard.value?.context?.let { WizardContextHelper.isAndroid(it) } == true){
      if(AccessPoint.isNotRemoteGwThermo(this.context!!)){
        modelOfT?.userMessage?.value = UserMessage(
          message = textProvider.disconnectedFromRemoteGwThermoAccessPoint,
          icon = eIcon.Warning,
          okAction = {
            this.wizard.value?.abort()
          }
        )

        return
      }
    }

    // Set before goTo so the polling loop does not overwrite the model after the step has been
    // left.
    stopWifiScanning = true
    goTo(WifiConnectingStep().apply {
      this.modelOfT?.newWiFiConfig = wiFiConfig
      // Carries the location-permission flag forward, defaulting to false when this model is
      // missing.
      this.modelOfT?.droidLocPermissionDenied = this@WifiFoundStep.modelOfT?.droidLocPermissionDenied ?: false
    })
  }

  fun validate() : Boolean {
    if(modelOfT?.anyError() == true) {
      // All error texts are joined with a comma and newline into one popup; on success the message
      // is cleared so a stale warning disappears.
      val errorDesc = modelOfT?.errors()?.values?.joinToString(",\n")
      modelOfT?.userMessage?.value = UserMessage(
        message = errorDesc ?: "",
        icon = eIcon.Warning,
        style = eStyle.Popup)
      return false
    }

    modelOfT?.userMessage?.value = null
    return true
  }

  fun updateNetworkList(networkList: List<NetworkListItem>?) {
    // A null or empty list is ignored, so an empty download keeps the previously shown networks.
    if (networkList != null && networkList.any()) {
      modelOfT?.networkList?.value = networkList
    }
  }

  // Does nothing when the base class reports a timeout.
  override fun onTimeout() {
  }

  override val isBackAllowed: Boolean get() {
    return false
  }

  override fun addTargets(targets: WizStepBase.TargetsBuilder<WifiFoundStepModel>) {
    // The contains checks keep each target class registered once even if addTargets runs more than
    // once.
    if (!targets.step.mTargets.contains(WifiErrorStep::class)) {
      targets.step.mTargets.add(WifiErrorStep::class)
    }
    if (!targets.step.mTargets.contains(WifiConnectingStep::class)) {
      targets.step.mTargets.add(WifiConnectingStep::class)
    }
    if (!targets.step.mTargets.contains(WifiEnterHiddenNetworkStep::class)) {
      targets.step.mTargets.add(WifiEnterHiddenNetworkStep::class)
    }
  }
}
