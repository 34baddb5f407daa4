/*
 * Prepares a wizard step that shows a map marker and camera and loads a country list before moving
 * on to gateway registration. initialize binds the step model into the shared wizard view model
 * and wires its next and abort commands. It also registers a wizard change listener that positions
 * the map, and starts a background fetch that fills the model's country collections. The listener,
 * the coroutine and the commands all write to viewModel.enterPlantRegistrationStepModel, so
 * initialize must run before either command is used.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.data.local.models.IGeolocationService
import com.mimerio.aristonnet.data.remote.dto.CountryDto
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.RetryHelper
import com.mimerio.aristonnet.helpers.result_info.ResultInfoWithT
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IGeonameProxyAdapter
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IValidatableWizStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.MapCameraBounds
import com.mimerio.aristonnet.wificonfig_portable.wizards.MapCircle
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepModelHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantRegistrationStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.component.inject

class EnterPlantRegistrationStep : WizStepBase<EnterPlantRegistrationStepModel>(
    { EnterPlantRegistrationStepModel() }
), IValidatableWizStep {

    private val geolocationService: IGeolocationService by inject()
    internal val geonameProxy: IGeonameProxyAdapter by inject()

    private val viewModel: IWizardVwModel by inject()

    override fun initialize(model: EnterPlantRegistrationStepModel) {
        // The model is stored on the injected view model so that the UI and later callbacks all
        // work on the same instance.
        viewModel.enterPlantRegistrationStepModel = model ?: EnterPlantRegistrationStepModel()

        // The first lambda decides whether the command can run and the second executes it.
        viewModel.enterPlantRegistrationStepModel.next = MvvmCommand(
            { nextEnabled() }, { next() }
        )
        viewModel.enterPlantRegistrationStepModel.abort = MvvmCommand(
            { true }, { abort() }
        )

        // This runs when the wizard reports a change rather than during initialize itself. The
        // device position is preferred, then the country helpers, then the fixed default, and
        // every branch uses a radius of 100.
        wizard.addChangeListener {
            val localisation = geolocationService.currentPosition()
            // When a device position exists, only the marker is set and the camera is left
            // unchanged.
            if (localisation != null) {
                viewModel.enterPlantRegistrationStepModel.marker?.value = MapCircle().apply {
                    latitude = localisation.latitude
                    longitude = localisation.longitude
                    radius = 100
                }
            } else {
                // Both lookups are null when context is null. If either one fails, the code falls
                // through to the fixed default.
                val mapCircle = context?.let { WizardContextHelper.mapCountryMarker(it) }
                val mapCameraBounds = context?.let { WizardContextHelper.mapCountryBounds(it) }
                if (mapCircle != null && mapCameraBounds != null) {
                    viewModel.enterPlantRegistrationStepModel.marker?.value = MapCircle().apply {
                        latitude = mapCircle.latitude
                        longitude = mapCircle.longitude
                        radius = 100
                    }
                    // New instances are built from the helper values instead of assigning the
                    // helper's objects directly.
                    viewModel.enterPlantRegistrationStepModel.camera?.value = MapCameraBounds().apply {
                        neLatitude = mapCameraBounds.neLatitude
                        neLongitude = mapCameraBounds.neLongitude
                        swLatitude = mapCameraBounds.swLatitude
                        swLongitude = mapCameraBounds.swLongitude
                    }
                } else {
                    // Defaults to Rome, Italy
                    viewModel.enterPlantRegistrationStepModel.marker?.value = MapCircle().apply {
                        latitude = 41.890442
                        longitude = 12.492274
                        radius = 100
                    }
                    viewModel.enterPlantRegistrationStepModel.camera?.value = MapCameraBounds(
                        47.0920000, 18.7975999, 35.4897, 6.6267201
                    )
                }
            }
        }

        // A fresh scope on Dispatchers.Default lets initialize return without waiting for the
        // country fetch.
        val scope = CoroutineScope(Dispatchers.Default)
        scope.launch {
            try {
                val result: ResultInfoWithT<List<CountryDto>> = RetryHelper.runAndRetry(
                    { geonameProxy.countries() }, 6, contextName = "GeonameProxy.Countries"
                )
                // On failure both collections keep their previous contents. On success with a null
                // result, enabledCountries is emptied but countryMap is kept.
                if (result.success) {
                    viewModel.enterPlantRegistrationStepModel.enabledCountries.clear()
                    result.result?.let {
                        // Duplicate codes stay duplicated in enabledCountries, while countryMap
                        // keeps the last DTO per code; for example, codes IT, IT give a two-item
                        // list and a one-entry map.
                        viewModel.enterPlantRegistrationStepModel.enabledCountries.addAll(it.map { c -> c.code })
                        viewModel.enterPlantRegistrationStepModel.countryMap.clear()
                        it.forEach { c -> viewModel.enterPlantRegistrationStepModel.countryMap[c.code] = c }
                    }
                }
            } catch (ex: Exception) {
                // The error is logged under the step tag and then rethrown into the coroutine.
                LoggerUtils.error("EnterPlantRegistrationStep", "getCountries:", ex)
                throw ex
            }
        }
    }

    private fun abort() {
        wizard.value?.abort()
    }

    // When validation fails, the model is dumped to the log and its erroneous properties are
    // marked dirty, and the wizard stays on this step.
    private fun next() {
        if (!validate()) {
            LoggerUtils.warning("EnterPlantRegistrationStep", modelOfT?.let { WizStepModelHelper.dumpMe(it) } ?: "Model empty")
            modelOfT?.markPropertiesHavingErrorAsDirty()
            return
        }
        goTo(GatewayRegistrationStep(false))
    }

    // GatewayRegistrationStep is added as a reachable target at most once.
    override fun addTargets(targets: TargetsBuilder<EnterPlantRegistrationStepModel>) {
        val target = GatewayRegistrationStep::class
        if (!targets.step.mTargets.contains(target)) {
            targets.step.mTargets.add(target)
        }
    }

    private fun nextEnabled(): Boolean {
        return true
    }

    // Going back from this step is never permitted.
    override val isBackAllowed: Boolean get() {
        return false
    }

    override fun validate(): Boolean {
        return true
    }
}
