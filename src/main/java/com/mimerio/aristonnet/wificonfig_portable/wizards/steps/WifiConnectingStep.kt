/*
 * Runs the wizard step that pushes a new WiFi configuration to the gateway and then decides where
 * the wizard goes next. performWork retries the upload, waits for the phone to leave the gateway
 * access point, and waits for internet to come back. It then picks a follow-up step from model
 * flags and from whether the gateway serial is already among the user's serials. Every failure
 * exit (cancellation, exhausted retries, timeout) goes through goToConnectionErroStep, which may
 * first undo the gateway connection and then marks the model Failure. addTargets registers every
 * step performWork can move to, and initialize hands the model to the shared view model.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.wificonfig_portable.WiFiManagerHelper
import com.mimerio.aristonnet.wificonfig_portable.WiFiManagerHelper.isRemoteGwThermoSsid
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IGeonameProxyAdapter
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigManager
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepModelWithState
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper.isAndroid
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper.myPlants
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper.mySerials
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper.wiFiConfigWriteUrl
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.WifiConnectingStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import kotlinx.coroutines.delay
import org.koin.core.component.inject
import java.util.Locale

class WifiConnectingStep :
	WorkerWizStepBase<WifiConnectingStepModel>(
		{ WifiConnectingStepModel() },
		TimeSpan.fromSeconds(90.0)
	) {

	private val wiFiManager by inject<IWiFiManager>()
	private val wiFiConfigManager by inject<IWiFiConfigManager>()
	private val geonameProxyAdapter by inject<IGeonameProxyAdapter>()
	private val viewModel by inject<IWizardVwModel>()

	// Shared failure exit. The connection is undone only while the phone is still on the gateway
	// SSID: Android clears the config and restores the previous network, while other platforms
	// disconnect from the gateway AP. The error step is then flagged as a connecting error at step
	// 5.
	private fun goToConnectionErroStep() {
		if (wiFiManager.isRemoteGwThermoSsid) {
			if (context?.isAndroid() == true) {
				wiFiConfigManager.clear() //clear WiFi config
				wiFiManager.restoreConnectionToSsid(null)
			} else  wiFiManager.disconnectFromRemoteGwThermoAccessPoint()
		}
		modelOfT?.state?.value = WizStepModelWithState.eState.Failure
		val step = WifiErrorStep()
		step.modelOfT?.isConnectingError = true
		step.modelOfT?.step?.value = 5
		goTo(step)
	}


	override fun onTimeout() {
		goToConnectionErroStep()
	}

	override suspend fun performWork() {
		// The context must already be set, or the !! throws before any upload is attempted.
		val url = context!!.wiFiConfigWriteUrl()
		val token = cancellationToken
		// The serial is read once and reused for the registration check and for the next step's
		// gatewaySerial.
		val serialLC = modelOfT?.newWiFiConfig?.gatewaySerial
		var connecting = true
		var retryCount = 0
		// Each non-cancellation failure waits 6 s, and the 20th failure gives up, so the worst
		// case adds 19 × 6 = 114 s of delays on top of upload time.
		while (token.isActive && connecting) {
			try {
				retryCount++
				LoggerUtils.info("WiFiConnectingStep", "Try uploading WiFi config file (attempt #{0})".formatMe(retryCount))
				// If newWiFiConfig or isHiddenNetwork is null, the !! throws inside the try, so
				// the attempt is counted as failed and retried.
				wiFiConfigManager.upload(url, modelOfT?.newWiFiConfig!!, modelOfT?.isHiddenNetwork!!)
				connecting = false
				LoggerUtils.info("WiFiConnectingStep", "Success uploading WiFi config file (attempt #{0})".formatMe(retryCount))
			}
			catch (ct: TaskCanceledException){
				goToConnectionErroStep()
				return
			}
			catch (e: Exception) {
				LoggerUtils.warning("WiFiConnectingStep", "Failed uploading WiFi config file (attempt #{0})".formatMe(retryCount))
				if (retryCount >= 20) {
					goToConnectionErroStep()
					return
				}
				delay(6000L)
			}
		}
		// The loop also ends when the token goes inactive without a successful upload, and that
		// case must not reach the success path.
		if ((!token.isActive)) {
			goToConnectionErroStep()
			return
		}
		//UPLOAD SUCCEEDED
		if (modelOfT?.droidLocPermissionDenied == true) {
			// poll the gateway AP until it no longer answers
			val stopWaiting = false
			try {
				while (token.isActive && !stopWaiting) {
					delay(10000L)
					if (!wiFiManager.testRemoteGwThermoAccessPointUrlAsync()) break
					LoggerUtils.warning("WiFiConnectingStep", "Waiting gateway AP turned OFF")
				}
				if (!token.isActive) {
					goToConnectionErroStep()
					return
				}
			} catch (e: TaskCanceledException) {
				LoggerUtils.error("WiFiConnectingStep", "Task canceled #1")
				goToConnectionErroStep()
				return
			}
		} else {
			// The step waits in 100 ms ticks while still on the gateway SSID, up to 15 s, logging
			// every tenth tick (once a second). After 15 s it continues even if the SSID is
			// unchanged.
			var wifiReconnectMillis = 0L
			while (wiFiManager.isRemoteGwThermoSsid && wifiReconnectMillis < 15000L) {
				wifiReconnectMillis += 100L
				try {
					if ((wifiReconnectMillis % 1000L) == 0L) {
						LoggerUtils.info("WiFiConnectingStep", "Waiting gateway AP turned OFF")
					}
					delay(100L)
				} catch (e: TaskCanceledException) {
					LoggerUtils.error("WiFiConnectingStep", "Task canceled #2")
					goToConnectionErroStep()
					return
				}
			}
		}

		// On Android the phone is moved off the gateway on both branches above before the internet
		// check.
		if (context?.isAndroid() == true) {
			wiFiConfigManager.clear() //clear WiFi config
			wiFiManager.restoreConnectionToSsid(null)
		}

		// wait until internet is reachable again
		var internetReconnectMillis = 0L
		// After one initial check, up to 200 ticks of 100 ms (20 s) are spent re-checking. Once
		// that runs out the step proceeds even without internet. A cancel seen here sets Failure
		// but returns without navigating.
		var internet = geonameProxyAdapter.isInternetReachable()
		while (!internet && internetReconnectMillis < 20000L) {
			if (!token.isActive) {
				modelOfT?.state?.value = WizStepModelWithState.eState.Failure
				return
			}
			internetReconnectMillis += 100L
			try {
				if ((internetReconnectMillis % 1000L) == 0L) {
					LoggerUtils.info("WiFiConnectingStep", "Waiting internet is reachable")
				}
				delay(100L)
			} catch (e: TaskCanceledException) {
				LoggerUtils.error("WiFiConnectingStep", "Task canceled #3")
				goToConnectionErroStep()
				return
			}
			internet = geonameProxyAdapter.isInternetReachable()
		}
		if ((!token.isActive)) {
			goToConnectionErroStep()
			return
		}
		// The assistance flow skips the already-registered check entirely.
		if (modelOfT?.isAssistance == true) {
			AssistanceAskGwRegistrationStep().apply {
				modelOfT?.gatewaySerial?.value = serialLC ?: ""
				this@WifiConnectingStep.goTo(this)
			}
			return
		}

		//Check if my gw already registred
		val myPlants = context?.myPlants()
		val mySerialsUC = context?.mySerials()?.map { it.uppercase(Locale.ROOT) }
		if (mySerialsUC != null && mySerialsUC.contains(serialLC?.uppercase(Locale.ROOT))) {
			delay(30000L)
			if (myPlants == null) {
				goTo(CompletedGatewayRegistrationStep())
				return
			} else {
				val plantMap =
					myPlants(WiFiManagerHelper.msSettings.isHeaProduct)
				if (plantMap == null) {
					goTo(CompletedGatewayRegistrationStep())
					return
				} else {
					if (plantMap.contains(serialLC?.uppercase(Locale.ROOT))) {
						goTo(CompletedGatewayRegistrationStep())
						return
					}
				}
			}
		}

		// Success is set only on this path; earlier exits leave Failure or the prior state.
		modelOfT?.state?.value = WizStepModelWithState.eState.Success
		if (modelOfT?.noMap == true) {
			EnterPlantDataStep().apply {
				modelOfT?.gatewaySerial?.value = serialLC ?: ""
				this@WifiConnectingStep.goTo(this)
			}
		} else {
			EnterPlantRegistrationStep().apply {
				modelOfT?.gatewaySerial?.value = serialLC ?: ""
				this@WifiConnectingStep.goTo(this)
			}
		}

	}

	// Resets the step to Pending when its state is cleared.
	override fun doClearState() {
		super.doClearState()
		modelOfT?.state?.value = WizStepModelWithState.eState.Pending
	}

	// Each destination is added only if it is absent, so repeated calls leave no duplicates.
	override fun addTargets(targets: WizStepBase.TargetsBuilder<WifiConnectingStepModel>) {
		if (!targets.step.mTargets.contains(WifiErrorStep::class))
			targets.step.mTargets.add(WifiErrorStep::class)

		if (!targets.step.mTargets.contains(EnterPlantRegistrationStep::class))
			targets.step.mTargets.add(EnterPlantRegistrationStep::class)

		if (!targets.step.mTargets.contains(EnterPlantDataStep::class))
			targets.step.mTargets.add(EnterPlantDataStep::class)

		if (!targets.step.mTargets.contains(CompletedGatewayRegistrationStep::class))
			targets.step.mTargets.add(CompletedGatewayRegistrationStep::class)

		if (!targets.step.mTargets.contains(AssistanceAskGwRegistrationStep::class))
			targets.step.mTargets.add(AssistanceAskGwRegistrationStep::class)

		if (!targets.step.mTargets.contains(ErrorGatewayRegistrationStep::class))
			targets.step.mTargets.add(ErrorGatewayRegistrationStep::class)
	}

	override val isBackAllowed get() = false

	// Installs an always-enabled retry command with an empty action, and publishes the model.
	// modelOfT must already be non-null here.
	override fun initialize(model: WifiConnectingStepModel) {
		model?.also {
			it.retry = MvvmCommand({ true }, { })
		}
		viewModel.wifiConnectingStepModel = modelOfT!!
	}

}
