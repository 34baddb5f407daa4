/*
 * Lets the user place the plant on a map, then moves on to the confirmation step. initialize sets
 * up the next and abort commands and registers a wizard change listener that places the map
 * marker, and the camera bounds when no device position is available. It also starts a background
 * load of the country list into the model and publishes the model to the shared wizard view model.
 * next later looks up the selected country in countryMap, which that load fills, to decide whether
 * the following step requires city and street. Back navigation is disabled and validation always
 * passes.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.data.local.models.IGeolocationService
import com.mimerio.aristonnet.data.remote.dto.CountryDto
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.RetryHelper
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IGeonameProxyAdapter
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IValidatableWizStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.MapCameraBounds
import com.mimerio.aristonnet.wificonfig_portable.wizards.MapCircle
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepModelHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantGpsCoordsStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.component.inject

class EnterPlantGpsCoordsStep
    : WizStepBase<EnterPlantGpsCoordsStepModel>({ EnterPlantGpsCoordsStepModel() }), IValidatableWizStep {

    private val geolocationService: IGeolocationService by inject()
    private val geonameProxy: IGeonameProxyAdapter by inject()
    private val viewModel: IWizardVwModel by inject()

    override fun initialize(model: EnterPlantGpsCoordsStepModel) {
        // nextEnabled always returns true, so the next command is always available.
        modelOfT?.next = MvvmCommand({ nextEnabled() }, { next() })
        modelOfT?.abort = MvvmCommand({ true }, { abort() })
        // The listener runs on every wizard change and rewrites the marker each time, so a
        // position the model held before that change is replaced.
        wizard.addChangeListener { _ ->
            val gpsCoords = geolocationService.currentPosition()
            // When a device position is known, only the marker is set and the camera is left as it
            // is.
            if (gpsCoords != null) {
                model?.marker?.apply {
                    value = MapCircle().apply {
                        latitude = gpsCoords.latitude
                        longitude = gpsCoords.longitude
                        // All three branches use the same radius of 100 for the marker circle.
                        radius = 100
                    }
                }
            } else {
                // Center map camera on the country known from the wizard context
                val countryMarker = context?.let { WizardContextHelper.mapCountryMarker(it) }
                val countryBounds = context?.let { WizardContextHelper.mapCountryBounds(it) }
                // The country branch needs both a marker and bounds from the context. If either is
                // missing, it falls through to the fixed coordinates below.
                if (countryMarker != null && countryBounds != null) {
                    modelOfT?.marker?.apply {
                        value = MapCircle().apply {
                            latitude = countryMarker.latitude
                            longitude = countryMarker.longitude
                            radius = 100
                        }
                    }
                    modelOfT?.camera?.apply {
                        value = MapCameraBounds().apply {
                            neLatitude = countryBounds.neLatitude
                            neLongitude = countryBounds.neLongitude
                            swLatitude = countryBounds.swLatitude
                            swLongitude = countryBounds.swLongitude
                        }
                    }
                }
                // Fall back to Rome
                else {
                    modelOfT?.marker?.apply {
                        value = MapCircle().apply {
                            longitude = 12.492274
                            latitude = 41.890442
                            radius = 100
                        }
                    }
                    modelOfT?.camera?.apply {
                        value = MapCameraBounds(
                            neLat = 47.09200000,
                            neLng = 18.79759990,
                            swLat = 35.48970000,
                            swLng = 6.62672010
                        )
                    }
                }
            }
        }
        // The load runs on the IO dispatcher while initialize goes on. The model is therefore
        // published, and next may run, before the countries arrive.
        CoroutineScope(Dispatchers.IO).launch {
            // If the retries do not succeed, enabledCountries and countryMap keep their previous
            // contents.
            val retryResult = RetryHelper.runAndRetry({geonameProxy.countries()}, 6, contextName = "GeonameProxy.Countries")
            if (retryResult.success) {
                modelOfT?.enabledCountries?.clear()
                // enabledCountries holds only codes, while countryMap is keyed by code. With
                // duplicate codes, the later DTO replaces the earlier one in the map.
                modelOfT?.enabledCountries?.addAll(retryResult.result?.map{it.code}!!)
                modelOfT?.countryMap?.clear()
                retryResult.result?.forEach {
                    modelOfT?.countryMap?.put(it.code, it)
                }
            }
        }
        // This throws if the step model was not created, so the view model never receives a null
        // model.
        viewModel.enterPlantGpsCoordsStepModel = modelOfT!!
    }

    override val isBackAllowed: Boolean get() {
        return false
    }

    private fun nextEnabled(): Boolean {
        return true
    }

    override fun addTargets(targets: TargetsBuilder<EnterPlantGpsCoordsStepModel>) {
        val target = ConfirmPlantGpsCoordsStep::class
        // The check keeps the confirmation step from being added twice when targets are built more
        // than once.
        if (!targets.step.mTargets.contains(target)) {
            targets.step.mTargets.add(target)
        }
    }

    override fun validate(): Boolean {
        return true
    }

    private fun abort() {
        wizard.value?.abort()
    }

    private fun next() {
        if (!validate()) {
            LoggerUtils.warning("EnterPlantGpsCoordsStep", modelOfT?.let { WizStepModelHelper.dumpMe(it) } ?: "Empty model")
            modelOfT?.markPropertiesHavingErrorAsDirty()
            return
        }
        val next = ConfirmPlantGpsCoordsStep()
        val country = modelOfT?.country?.value ?: ""
        // For example, if the selected code is missing from countryMap because the list has not
        // loaded or the load failed, a default DTO is used. It makes both city and street
        // required.
        val countryDto = modelOfT?.countryMap?.get(country) ?: CountryDto().apply {
            enteringCityEnabled = true
            enteringAddressEnabled = true
            code = country
        }
        // The required flags are set on the next step's model before goTo, so the confirmation
        // step starts with them in place.
        next.modelOfT?.apply {
            cityRequired = countryDto.enteringCityEnabled
            streetRequired = countryDto.enteringAddressEnabled
        }
        goTo(next)
    }
}
