/*
 * Scans for unconfigured external accessories whose name starts with an identifier taken from the
 * wizard context, then hands the first match to ConfigureHomeKitAccessoryStep or shows a not-found
 * message. doStart records the homeKitOnly flag before the base start logic runs, and performWork
 * carries out the search. The skip command is enabled only in homeKitOnly mode and jumps to the
 * GPS step or the plant data step, depending on whether Google APIs are present. The model is also
 * published to the shared wizard view model.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.domain.models.CancellationToken
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.eIcon
import com.mimerio.aristonnet.domain.patterns_mvvm.eStyle
import com.mimerio.aristonnet.domain.patterns_mvvm.show
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.presentation.interfaces.IWiFiConfigTextProvider
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiExternalAccessory
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiExternalAccessoryBrowser
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConnectToHomeKitAccessoryStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import org.koin.core.component.inject

class ConnectToHomeKitAccessoryStep : WorkerWizStepBase<ConnectToHomeKitAccessoryStepModel>(
	{ ConnectToHomeKitAccessoryStepModel() },
	60_000,
) {
	private val wiFiExternalAccessoryBrowser: IWiFiExternalAccessoryBrowser by inject()
	private val textProvider: IWiFiConfigTextProvider by inject()
	private val viewModel: IWizardVwModel by inject()

	override fun doClearState() {
		// Resets the not-found flag so a new run does not start in the failed state left by an
		// earlier search.
		modelOfT?.externalAccessoryNotFound?.value = false
	}

	override fun addTargets(targets: WizStepBase.TargetsBuilder<ConnectToHomeKitAccessoryStepModel>) {
		// The contains checks keep each target class listed once if addTargets runs more than
		// once.
		if (!targets.step.mTargets.contains(ConfigureHomeKitAccessoryStep::class)) {
			targets.step.mTargets.add(ConfigureHomeKitAccessoryStep::class)
		}
		// The same Google API check decides the branch in skipWiFiConfig, so whichever step it
		// jumps to is registered here.
		if (WizardContextHelper.isGoogleApiPresent(context!!)) {
			if (!targets.step.mTargets.contains(EnterPlantGpsCoordsStep::class)) {
				targets.step.mTargets.add(EnterPlantGpsCoordsStep::class)
			}
		} else {
			if (!targets.step.mTargets.contains(EnterPlantDataStep::class)) {
				targets.step.mTargets.add(EnterPlantDataStep::class)
			}
		}
	}

	override fun initialize(model: ConnectToHomeKitAccessoryStepModel) {
		// The command reads as disabled when the model or its homeKitOnly value is null.
		modelOfT?.skipWiFiConfig = MvvmCommand(
			enabled = { modelOfT?.homeKitOnly?.value ?: false },
			action = {
				skipWiFiConfig()
			}
		)

		// Throws if the model is null.
		viewModel.connectToHomeKitAccessoryStepModel = modelOfT!!
	}

	override suspend fun doStart() {
		// Set before super.doStart() so the value is in place before the base start logic runs.
		modelOfT?.homeKitOnly?.value = WizardContextHelper.homeKitOnly(context!!)
		super.doStart()
	}

	private fun skipWiFiConfig() {
		if (WizardContextHelper.isGoogleApiPresent(context!!)) {
			// Each skip builds a new step instance and marks its gateway serial as editable before
			// navigating.
			goTo(EnterPlantGpsCoordsStep().also { it.modelOfT?.gatewaySerialEditable?.value = true })
		} else {
			goTo(EnterPlantDataStep().also { it.modelOfT?.gatewaySerialEditable?.value = true })
		}
	}



	override fun onTimeout() {
	}

	override suspend fun performWork() {
		// Accessories whose names start with this prefix count as a match.
		val externalAccessoryName = WizardContextHelper.remoteGwThermoExternalAccessoryIdentifier(context!!)

		wiFiExternalAccessoryBrowser.startSearchingForUnconfiguredAccessories()

		// If the token is already inactive, the block is skipped and the result is null, which
		// leads to the not-found path.
		val externalAccessory =
			// Keep waiting in 10 second steps until a matching accessory shows up or the step is cancelled
			cancellationToken.takeIf { it.isActive }?.
			let { cancellationToken ->
				// Wait for the first scan before looking at the list
				var lastAwaitWaitingJob = wiFiExternalAccessoryBrowser.
					awaitForUnconfiguredAccessories(
						timeout = TimeSpan.fromSeconds(10.0),
						token = CancellationToken()
					)

				var wiFiExternalAccessory: IWiFiExternalAccessory? = null

				// Accessories are matched by name prefix
				do {
					// Each wait gets its own new CancellationToken, so cancelling the step is
					// noticed only after the pending wait of up to 10 seconds ends.
					lastAwaitWaitingJob.await()
					wiFiExternalAccessory = wiFiExternalAccessoryBrowser.
						unconfiguredAccessories().
						firstOrNull { element -> element.name.startsWith(externalAccessoryName) }

					// A new wait starts only when the loop will repeat, so no wait is left pending
					// after exit.
					if (wiFiExternalAccessory == null && cancellationToken.isActive) {
						lastAwaitWaitingJob = wiFiExternalAccessoryBrowser.
							awaitForUnconfiguredAccessories(
								timeout = TimeSpan.fromSeconds(10.0),
								token = CancellationToken()
							)
					}
				} while ((wiFiExternalAccessory == null) && cancellationToken.isActive)

				wiFiExternalAccessory
			}

		// Searching stops on both outcomes, including cancellation.
		wiFiExternalAccessoryBrowser.stopSearchingForUnconfiguredAccessories()

		if (externalAccessory == null) {
			//No external accessory configuration was found
			modelOfT?.userMessage?.value = UserMessage(
				"", textProvider.wiFiExternalAccessoryNotFound,
				eIcon.Info,
				eStyle.Embedded
			)

			modelOfT?.externalAccessoryNotFound?.value = true

			return
		}

		// The found accessory reaches the next step through that step's model.
		goTo(ConfigureHomeKitAccessoryStep().also {
			it.modelOfT?.wiFiExternalAccessory = externalAccessory
		})
	}
}
