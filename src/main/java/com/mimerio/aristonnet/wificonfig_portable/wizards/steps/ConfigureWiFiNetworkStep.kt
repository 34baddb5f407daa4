/*
 * Collects the user's Wi-Fi settings, uploads them to the gateway, waits for the phone to leave
 * the gateway's temporary network and reach the internet, then moves on to an association step.
 * initialize wires the commands and the derived visibility flags on the model. A collector
 * coroutine keeps the offered security list in step with the hidden-network flag, and the model is
 * published on the shared wizard view model. next runs on a background coroutine. It validates,
 * uploads, polls in two bounded loops, may switch Wi-Fi off, and then either aborts or hands the
 * gateway serial to the follow-up step, depending on ownership and authentication.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.eIcon
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.presentation.interfaces.IWiFiConfigTextProvider
import com.mimerio.aristonnet.wificonfig_portable.AccessPoint
import com.mimerio.aristonnet.wificonfig_portable.WiFiManagerHelper
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IGeonameProxyAdapter
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IValidatableWizStep
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigManager
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager
import com.mimerio.aristonnet.wificonfig_portable.wizards.GwSerialNumberValidator
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepModelHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWepAuth
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWiFiAuth
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConfigureWiFiNetworkStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.SearchWiFiAccessPointStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

import org.koin.core.component.inject

class ConfigureWiFiNetworkStep : WizStepBase<ConfigureWiFiNetworkStepModel>(::ConfigureWiFiNetworkStepModel),
    IValidatableWizStep {

    private val textProvider: IWiFiConfigTextProvider by inject()
    private val wiFiConfigManager: IWiFiConfigManager by inject()

    private val wiFiManager: IWiFiManager by inject()
    private val geonameProxyAdapter: IGeonameProxyAdapter by inject()
    private val viewModel: IWizardVwModel by inject()

    private val TAG = "ConfigureWiFiNet"

    private var hiddenNetworkJob: Job? = null


    /**
     * Adds only the follow-up step that matches the current authentication state, and the contains
     * checks stop repeated calls from adding the same class twice.
     */
    override fun addTargets(targets: TargetsBuilder<ConfigureWiFiNetworkStepModel>) {
        val wizard = context
        if (wizard != null && WizardContextHelper.authenticated(wizard)) {
            if (!targets.step.mTargets.contains(ConfirmAssociationBetweenFinalUserAndGatewayStep::class))
                targets.step.mTargets.add(ConfirmAssociationBetweenFinalUserAndGatewayStep::class)
        } else {
            if (!targets.step.mTargets.contains(DiferAssociationBetweenFinalUserAndGatewayStep::class))
                targets.step.mTargets.add(DiferAssociationBetweenFinalUserAndGatewayStep::class)
        }
    }

    override fun initialize(model: ConfigureWiFiNetworkStepModel) {
        // The abort command is always enabled and delegates to the private abort below.
        model?.abort = MvvmCommand({ true }, { abort() })
        // the command runs next() in a coroutine
        model?.next = MvvmCommand(::nextEnabled, { CoroutineScope(Dispatchers.Default).launch { next() } })

        // Each visibility flag is derived through dependsOn: WEP options follow auth == Wep, and
        // the password field shows for any auth other than Open.
        model?.wepAuthVisible = ObservableProperty<Boolean>(false) { model?.auth?.value == eWiFiAuth.Wep }.dependsOn(model.auth).compute()
        model!!.wiFiPasswordVisible = ObservableProperty<Boolean>(false) { model.auth.value != eWiFiAuth.Open }.dependsOn(model.auth).compute()
        // The password prompt needs a visible network and a password. For example, a hidden
        // network with WPA gives false, and a visible one with WEP gives true.
        model.enterPasswordPromptVisible = ObservableProperty<Boolean>(false) { !model.isHiddenNetwork.value && model.wiFiPasswordVisible.value }.dependsOn(model.isHiddenNetwork).dependsOn(model.wiFiPasswordVisible).compute()

        // prepare data for gui binding
        val wepAuthList = arrayListOf<Pair<eWepAuth, String>>()
        wepAuthList.add(Pair(eWepAuth.Open, textProvider.openWepAuth))
        wepAuthList.add(Pair(eWepAuth.SharedKey, textProvider.sharedKeyWepAuth))

        // set data-sources for gui binding
        model.wepAuthList.value = wepAuthList
        // Starts with the three-entry list; handleIsHiddenNetworkChanged swaps in the five-entry
        // list whenever isHiddenNetwork becomes true.
        model.authList.value = notHiddenList()

        // Cancels the collector from an earlier initialize, so two coroutines never write authList
        // for the same step.
        hiddenNetworkJob?.cancel()
        hiddenNetworkJob = CoroutineScope(Dispatchers.Default).launch {
            // collectLatest drops unfinished handling of an older value; the emitted value is
            // ignored because the handler rereads isHiddenNetwork from the model.
            model.isHiddenNetwork.mutableFlow.collectLatest {
                handleIsHiddenNetworkChanged()
            }
        }

        // The !! throws if the typed model is not yet available at this point.
        viewModel.configureWiFiNetworkStepModel = modelOfT!!
    }

    internal fun handleIsHiddenNetworkChanged() {
        if (modelOfT?.isHiddenNetwork?.value == true)
            modelOfT?.authList?.value = hiddenList()
        else
            modelOfT?.authList?.value = notHiddenList()
    }

    /**
     * Hidden networks get five choices, with WPA, WPA2 and mixed WPA/WPA2 listed separately.
     */
    private fun hiddenList(): List<Pair<eWiFiAuth, String>> {
        val authList = arrayListOf<Pair<eWiFiAuth, String>>()
        authList.add(Pair(eWiFiAuth.Open, textProvider.openAuth))
        authList.add(Pair(eWiFiAuth.Wep, textProvider.wepAuth))
        authList.add(Pair(eWiFiAuth.Wpa, textProvider.wpaAuth))
        authList.add(Pair(eWiFiAuth.Wpa2, textProvider.wpa2Auth))
        authList.add(Pair(eWiFiAuth.MixedWpaWpa2, textProvider.mixedWpaWpa2Auth))
        return authList
    }

    /**
     * Visible networks get three choices, and eWiFiAuth.Wpa carries the mixed WPA/WPA2 label here,
     * so one entry covers the whole WPA family.
     */
    private fun notHiddenList(): List<Pair<eWiFiAuth, String>> {
        val authList = arrayListOf<Pair<eWiFiAuth, String>>()
        authList.add(Pair(eWiFiAuth.Open, textProvider.openAuth))
        authList.add(Pair(eWiFiAuth.Wep, textProvider.wepAuth))
        authList.add(Pair(eWiFiAuth.Wpa, textProvider.mixedWpaWpa2Auth))
        return authList
    }

    internal suspend fun next() {
        // On failure, the model is dumped to the log and properties with errors are marked dirty,
        // so the UI can show them before the user retries.
        if (!validate()) {
            LoggerUtils.warning(TAG, modelOfT?.let { WizStepModelHelper.dumpMe(it) } ?: "")
            modelOfT?.markPropertiesHavingErrorAsDirty()
            return
        }

        val wizContext = context
        // With no wizard context, writeUrl is null and the upload receives an empty string
        // instead.
        val writeUrl = wizContext?.let { WizardContextHelper.wiFiConfigWriteUrl(it) }
        val config = modelOfT?.toWiFiConfig()

        // The serial is checked before any network action, so an invalid serial leaves the
        // connection untouched.
        if (!GwSerialNumberValidator.isValid(config?.gatewaySerial)) {
            modelOfT?.userMessage?.value = UserMessage(
                message = textProvider.gatewaySerialIsInvalid,
                icon = eIcon.Warning
            )
            return
        }

        // on Android, are we still connected to the gateway's temporary network?
        if( wizard.value?.context?.let { WizardContextHelper.isAndroid(it) } == true &&
            AccessPoint.isNotRemoteGwThermo(context!!)) {
            // The phone has already left the gateway's access point, so the configuration cannot
            // be uploaded; confirming the message aborts the wizard.
            modelOfT?.userMessage?.value = UserMessage(
                message = textProvider.disconnectedFromRemoteGwThermoAccessPoint,
                icon = eIcon.Warning,
                okAction = { wizard.value?.abort() }
            )
            return
        }


        // The busy flag is raised before the upload, and each return path below sets it back to
        // false.
        modelOfT?.writingWiFiConfig?.value = true
        try {
            // method 1: upload configuration (thru temp user network)
            wiFiConfigManager.upload(writeUrl ?: "", config!!, modelOfT?.isHiddenNetwork?.value == true)
        }
        catch (ex: Exception) {
            // Upload failures are only logged, and the step still continues into the wait loops.
            LoggerUtils.error(TAG, "### FAILED upload configuration: ${ex.message}")
        }

        // Polls every 100 ms for up to 15000 ms while the gateway SSID is still connected, which
        // is at most 150 checks, with one log line every 10 checks.
        val betweenLoopSleepMilli = 100
        val waitFor = 15000
        var milli= 0
        while (WiFiManagerHelper.isRemoteGwThermoSsid(wiFiManager) && milli < waitFor) {
            try {
                modelOfT?.writingWiFiConfig?.value = true
                milli += betweenLoopSleepMilli
                if (milli % 1000 == 0)
                    LoggerUtils.info(TAG, "Waiting gateway AP turned OFF")
                delay(betweenLoopSleepMilli.toLong())
            } catch (e: TaskCanceledException) {
                modelOfT?.writingWiFiConfig?.value = false
                return
            }
        }
        // on Android, remove stored info about temp accessPoint connection
        if (context?.let { WizardContextHelper.isAndroid(it) } == true) {
            // Drops the stored temporary access point data and asks the manager to restore the
            // connection, passing no SSID.
            wiFiConfigManager.clear()
            wiFiManager.restoreConnectionToSsid(null)
        }

        // are we connected to final user's AP? if so, are we routed towards the internet?
        var milli2 = 0
        // Checks once before looping, then rechecks after each 100 ms delay for up to 20000 ms;
        // the step proceeds even if the internet never becomes reachable.
        var isInternetReachable = geonameProxyAdapter.isInternetReachable()
        while (!isInternetReachable && milli2 < 20000) {
            milli2 += betweenLoopSleepMilli
            try {
                if (milli2 % 1000 == 0)
                    LoggerUtils.warning(TAG, "Waiting internet is reachable")
                delay(betweenLoopSleepMilli.toLong())
            } catch (e: TaskCanceledException) {
                modelOfT?.writingWiFiConfig?.value = false
                return
            }
            isInternetReachable = geonameProxyAdapter.isInternetReachable()
        }
        modelOfT?.writingWiFiConfig?.value = false

        // disable Wi-Fi adapter if requested
        if (context?.let { WizardContextHelper.isAndroid(it) } == true) {
            // Reads the user's choice from the first search-step model in the wizard; if none
            // exists, Wi-Fi stays on.
            models()?.filterIsInstance<SearchWiFiAccessPointStepModel>()?.firstOrNull()
                ?.let { searchWiFiStepModel ->
                    if (searchWiFiStepModel.turnOffWiFiOnFinish)
                        wiFiManager.enableWiFi(false)
                }
        }


        // if current wizard is dealing with a gateway already owned by the authenticated user,
        // abort the whole wizard
        val mySerials = context?.let { WizardContextHelper.mySerials(it) }

        // Compares serials case-insensitively: "ab12" matches a stored "AB12". A gateway the user
        // already owns ends the wizard.
        if ( mySerials?.map { it.uppercase() }?.contains(modelOfT?.gatewaySerial?.value?.uppercase()) == true) {
            wizard.value?.abort()
            return
        }

        if (context?.let { WizardContextHelper.authenticated(it) } == true) {
            // Builds the next step directly and copies the serial and MAC address; the !! throws
            // if either is null.
            val step = ConfirmAssociationBetweenFinalUserAndGatewayStep()
            step.modelOfT?.gatewaySerial?.value = modelOfT?.gatewaySerial?.value!!
            step.modelOfT?.gatewayMacAddress?.value = modelOfT?.gatewayMacAddress?.value!!
            goTo(step)
        } else {
            // Without authentication, only the serial is passed on to the deferred-association
            // step.
            val step = DiferAssociationBetweenFinalUserAndGatewayStep()
            step.modelOfT?.gatewaySerial?.value = modelOfT?.gatewaySerial?.value!!
            goTo(step)
        }
    }

    private fun abort() {
        wizard.value?.abort()
    }

    /**
     * The next command is never disabled.
     */
    private fun nextEnabled(): Boolean {
        return true
    }

    /**
     * Always passes, so next goes straight to the gateway serial check.
     */
    override fun validate(): Boolean {
        return true
    }
}
