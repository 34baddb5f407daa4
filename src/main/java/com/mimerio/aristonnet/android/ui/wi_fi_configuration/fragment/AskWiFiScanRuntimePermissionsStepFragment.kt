/*
 * Drives a Wi-Fi configuration wizard step that checks fine location permission and then whether
 * location is switched on. A click on Next runs tryGoNext, which asks for the permission, then
 * checks whether geolocation is already active, then whether Google Play Services is available.
 * Only then does it query the location settings API through tryActivateGeolocationUsingGoogleApi.
 * Each path ends in the step model's next or ignore command, called directly, from the permission
 * callback, from onResult, or from the activity result handler registered there.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.mimerio.aristonnet.android.databinding.WificfgAskWifiScanRuntimePermissionsStepFragmentBinding
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandler
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandlerRegistry
import com.mimerio.aristonnet.android.infrastracture.RuntimePermissionsService
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.RuntimePermissionsHelper
import com.mimerio.aristonnet.infrastructures.GeolocationManager
import com.mimerio.aristonnet.infrastructures.GooglePlayServicesHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.WiFiConfigWizard
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.AskWiFiScanRuntimePermissionsStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.AskWiFiScanRuntimePermissionsStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import org.koin.core.component.inject

/**
 * Passes itself as the result callback of the location settings check, so the asynchronous answer
 * arrives in onResult.
 */
class AskWiFiScanRuntimePermissionsStepFragment : WizStepFragmentBase(), IWizStepFragmentOfT<AskWiFiScanRuntimePermissionsStepModel>,
		ResultCallback<LocationSettingsResult> {

	private lateinit var binding: WificfgAskWifiScanRuntimePermissionsStepFragmentBinding
	private val geolocationManager: GeolocationManager by inject()
	private val googlePlayServicesHelper: GooglePlayServicesHelper by inject()
	private val vwModel: IWizardVwModel by inject()

	/**
	 * Both button getters read binding, so they work only after onCreateView has assigned it.
	 */
	private val btnNext: Button
		get() = this.binding.btnNext
	private val btnIgnore: Button
		get() = this.binding.btnIgnore

	/**
	 * Read from the injected view model when the fragment is constructed.
	 */
	override var model: AskWiFiScanRuntimePermissionsStepModel = vwModel.askWiFiScanRuntimePermissionsStepModel

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

		this.binding = WificfgAskWifiScanRuntimePermissionsStepFragmentBinding.inflate(inflater, container, false)

		// Enabled states are read once, when the view is built.
		this.btnNext.isEnabled = this.model.next.enabled.invoke()
		this.btnIgnore.isEnabled = this.model.ignore.enabled.invoke()

        this.btnNext.setOnClickListener { this.handleBtnNextClick() }
		this.btnIgnore.setOnClickListener { this.model.ignore.execute() }

		return this.binding.root
	}

	private fun handleBtnNextClick() {
		this.tryGoNext()
	}

	/**
	 * Runs again from the permission callback once the permission is granted, so the permission
	 * check repeats before the location checks continue. When the fragment has no activity, the
	 * permission step is skipped and the location checks run directly.
	 */
	private fun tryGoNext() {
		// Chiedo all'utente il permesso, se lo ha negato abort
		if (activity != null && !RuntimePermissionsHelper.run { requireActivity().hasAccessFineLocationRuntimePermissions() }) {
			RuntimePermissionsService.requestPermissions(listOf(Manifest.permission.ACCESS_FINE_LOCATION)) { deniedPerms ->
				when {
					// An empty denied list means the requested permission was granted; any denial
					// ends the step through ignore.
					deniedPerms.toList().isEmpty() -> this.tryGoNext()
					else -> this.model.ignore.execute()
				}
			}
			return // Aspetto il result dell'activity, mi fermo qui
		}

		if (this.geolocationManager.isGeolocationActive()) {
			this.model.next.execute()
			return
		}

		// Without Play Services the settings API used below is unavailable, so the step is
		// skipped.
		if (!this.googlePlayServicesHelper.isGooglePlayServicesAvailable()) {
			this.model.ignore.execute()
			return
		}

		// Chiedo di attivare La geolocalizzazione utilizzando l'api di Google
		this.tryActivateGeolocationUsingGoogleApi()
	}

	private fun tryActivateGeolocationUsingGoogleApi() {
		val googleApiClient = GoogleApiClient.Builder(requireActivity())
			.addApi(LocationServices.API)
			.build()
		googleApiClient.connect()

		val locationRequest = LocationRequest()
		// Low power priority is the level the settings check must satisfy; the request is used
		// only for that check and starts no location updates.
		locationRequest.priority = LocationRequest.PRIORITY_LOW_POWER

		val locationSettingsRequestBuilder = LocationSettingsRequest.Builder()
		locationSettingsRequestBuilder.addLocationRequest(locationRequest)

		// The answer is delivered later to onResult, not returned here.
		val pendingResult = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsRequestBuilder.build())
		pendingResult.setResultCallback(this)
	}


	override fun onResult(result: LocationSettingsResult) {
		// SUCCESS means settings already meet the request, and SETTINGS_CHANGE_UNAVAILABLE means
		// they can't be changed from here. Any other code is treated as resolvable through a
		// system dialog.
		when(result.status.statusCode) {
			LocationSettingsStatusCodes.SUCCESS -> this.model.next.execute() // Posizione attiva, procedo

			LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> this.model.ignore.execute() // Non procedo

			else -> try {
				// Mostra un dialog con richiesta di attivazione gps
				val requestCode = ActivityResultHandlerRegistry.register(ActivityResultHandler({ resultCode, _, _ ->
					val step = WiFiConfigWizard.current?.currentStep as? AskWiFiScanRuntimePermissionsStep
					// The handler finds the step through the current wizard when the result
					// arrives, not through this fragment, and acts only if it is an
					// AskWiFiScanRuntimePermissionsStep. RESULT_OK maps to next and
					// RESULT_CANCELED to ignore. Any other result code calls neither.
					when {
						step != null && resultCode != null && resultCode == Activity.RESULT_OK -> step.modelOfT?.next?.execute()
						step != null && resultCode != null && resultCode == Activity.RESULT_CANCELED -> step.modelOfT?.ignore?.execute()
					}
				}, null))
				// requestCode links the dialog's activity result back to the handler registered
				// above.
				result.status.startResolutionForResult(requireActivity(), requestCode)
			} catch (e: Exception) {
				// If the dialog can't be started, the error is logged and the step moves on
				// through ignore.
				LoggerUtils.error("AskWiFiScanRunTimeFrag", "Exception in onResult: ${e.message}")
				this.model.ignore.execute()
			}
		}
	}
}
