/*
 * A wizard step where the user types in a hidden Wi-Fi network's settings, which are then handed
 * to WifiConnectingStep. initialize wires the abort and next commands, fills the WEP and Wi-Fi
 * authentication choice lists with text from the injected text provider, and publishes the model
 * to the shared wizard view model. next runs validate first, then writes the wizard context URL,
 * checks the gateway serial and, on Android, may stop the user with a warning instead of moving
 * on. All feedback reaches the user through the model's userMessage property.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyManager
import com.mimerio.aristonnet.domain.patterns_mvvm.eIcon
import com.mimerio.aristonnet.domain.patterns_mvvm.eStyle
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.presentation.interfaces.IWiFiConfigTextProvider
import com.mimerio.aristonnet.wificonfig_portable.AccessPoint
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IGeonameProxyAdapter
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigManager
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager
import com.mimerio.aristonnet.wificonfig_portable.wizards.GwSerialNumberValidator
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepModelHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWepAuth
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWiFiAuth
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.WifiEnterHiddenNetworkStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.inject

class WifiEnterHiddenNetworkStep : WorkerWizStepBase<WifiEnterHiddenNetworkStepModel>(
    { WifiEnterHiddenNetworkStepModel() }, 0
) {
    override suspend fun performWork() {
    }

    override fun onTimeout() {
    }

    // WifiConnectingStep is added only when it is not already listed, so repeated calls leave a
    // single entry.
    override fun addTargets(targets: WizStepBase.TargetsBuilder<WifiEnterHiddenNetworkStepModel>) {
        val step = WifiConnectingStep::class
        if (!targets.step.mTargets.contains(step))
            targets.step.mTargets.add(step)
    }

    private val textProvider by inject<IWiFiConfigTextProvider>()
    private val wiFiConfigManager by inject<IWiFiConfigManager>()
    private val wiFiManager by inject<IWiFiManager>()
    private val geonameProxyAdapter by inject<IGeonameProxyAdapter>()
    private val viewModel by inject<IWizardVwModel>()

    override fun initialize(model: WifiEnterHiddenNetworkStepModel) {
        model?.userMessage?.value = null
        model?.abort = MvvmCommand({ true }, { abort() })
        model?.next = MvvmCommand({ true }, { next() })

        // Each WEP choice pairs the enum value with its display text; there are two entries, Open
        // and SharedKey.
        var wepAuthList = ArrayList<Pair<eWepAuth, String>>()
        wepAuthList.add(Pair(eWepAuth.Open, textProvider.openWepAuth))
        wepAuthList.add(Pair(eWepAuth.SharedKey, textProvider.sharedKeyWepAuth))
        modelOfT?.wepAuthList?.value = wepAuthList

        modelOfT?.authList?.value = hiddenList()

        // The !! throws if modelOfT is null at this point.
        viewModel.wifiEnterHiddenNetworkStepModel = modelOfT!!

        // add observable properties
        ObservablePropertyManager.getObservableProperties().forEach { prop -> modelOfT?.addObservableProp(prop) }
    }

    // The five Wi-Fi authentication options are built in a fixed order: Open, WEP, WPA, WPA2, then
    // mixed WPA/WPA2.
    private fun hiddenList(): List<Pair<eWiFiAuth, String>> {
        var authList = ArrayList<Pair<eWiFiAuth, String>>()
        authList.add(Pair(eWiFiAuth.Open, textProvider.openAuth))
        authList.add(Pair(eWiFiAuth.Wep, textProvider.wepAuth))
        authList.add(Pair(eWiFiAuth.Wpa, textProvider.wpaAuth))
        authList.add(Pair(eWiFiAuth.Wpa2, textProvider.wpa2Auth))
        authList.add(Pair(eWiFiAuth.MixedWpaWpa2, textProvider.mixedWpaWpa2Auth))

        return authList
    }

    private fun next() {
        if (!validate()) {
            // On failure the model is logged ("Empty model" when it is null) and its erroring
            // properties are marked dirty before returning, so the step does not advance.
            LoggerUtils.warning("WiFiEnterHiddenNetworkStep", modelOfT?.let { m -> WizStepModelHelper.dumpMe(m) } ?: "Empty model")
            modelOfT?.let { m -> m.markPropertiesHavingErrorAsDirty() }
            return
        }

        // write url
        context?.let { ctx -> WizardContextHelper.wiFiConfigWriteUrl(ctx) }

        // prepare wi-fi config
        // check if serial number is valid for current app
        // if not, show error message
        val newConfig = modelOfT?.toWiFiConfig()
        // Everything below depends on the serial check; with a null model, isValid receives a null
        // serial.
        if (GwSerialNumberValidator.isValid(newConfig?.gatewaySerial))
        {
            cancellationToken

            val wizardContext = wizard.value?.context
            // The access point check runs only for a non-null Android wizard context. Note that it
            // then reads this step's own context with !!, not wizardContext.
            if (wizardContext != null && WizardContextHelper.isAndroid(wizardContext))
            {
                if (AccessPoint.isNotRemoteGwThermo(context!!))
                {
                    // Pressing OK on this warning aborts the whole wizard, and the return below
                    // keeps the step from advancing.
                    modelOfT?.userMessage?.value = UserMessage(
                        message = textProvider.disconnectedFromRemoteGwThermoAccessPoint,
                        icon = eIcon.Warning,
                        okAction = { wizard.value?.abort() }
                    )

                    return
                }
            }

            // The next step's model receives the new config and the hidden flag before goTo, so it
            // already holds them when it starts.
            val nextStep = WifiConnectingStep()
            nextStep.modelOfT?.newWiFiConfig = newConfig
            nextStep.modelOfT?.isHiddenNetwork = true

            goTo(nextStep)

        } else {
            // invalid serial, display message
            modelOfT?.userMessage?.value = UserMessage(
                message = textProvider.gatewaySerialIsInvalid,
                icon = eIcon.Warning
            )
        }
    }

    private fun abort() {
        wizard.value?.abort()
    }

    // When the model reports errors, all error texts are joined with ",\n" into one popup warning.
    // For example, errors "A" and "B" become "A,\nB". With a null model, anyError is not true, so
    // the result is true.
    private fun validate(): Boolean {
        if (modelOfT?.anyError() == true) {

            val msg = modelOfT?.errors()?.values?.joinToString(",\n")

            modelOfT?.userMessage?.value = UserMessage(
                message = msg ?: "",
                icon = eIcon.Warning,
                style = eStyle.Popup
            )
            return false
        }

        // Clearing the message removes any earlier warning once the input is valid.
        modelOfT?.userMessage?.value = null
        return true
    }
}
