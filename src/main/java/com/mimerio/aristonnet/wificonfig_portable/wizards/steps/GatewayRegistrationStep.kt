/*
 * Registers a gateway with the backend during the Wi-Fi setup wizard, using data gathered by
 * earlier wizard steps. performWork builds a GwRegistrationRequestDto from those step models, then
 * calls the registration proxy every two seconds until it succeeds or the cancellation token goes
 * inactive. After success it waits, asks WizardContextHelper.myPlants twice in parallel, and then
 * reports success. The oldImplementation flag picks between two flows: the old one writes Pending,
 * Success or Failure and a message into this step's own model, while the new one navigates to
 * CompletedGatewayRegistrationStep or ErrorGatewayRegistrationStep. onTimeout runs after the 90
 * second worker timeout given to the base class.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.data.remote.dto.GoogleMapsDataDto
import com.mimerio.aristonnet.data.remote.dto.GwRegistrationRequestDto
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.eIcon
import com.mimerio.aristonnet.domain.patterns_mvvm.eStyle
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.presentation.interfaces.IWiFiConfigTextProvider
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IGwRegistrationProxyAdapter
import com.mimerio.aristonnet.wificonfig_portable.wizards.GeonameItemHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepModelWithState
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConfigureWiFiNetworkStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConfirmPlantGpsCoordsStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantDataStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantRegistrationStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.GatewayRegistrationStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.WifiFoundStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay

import org.koin.core.component.inject

/**
 * oldImplementation defaults to true; it is read by every branch below, so it must not change once
 * the step has started.
 */
class GatewayRegistrationStep(
    private var oldImplementation: Boolean = true

) : WorkerWizStepBase<GatewayRegistrationStepModel>(
    modelFactory =  { GatewayRegistrationStepModel() },
    timeout = TimeSpan.fromSeconds(90.0)) {

    // Holds the result code of the most recent failed attempt and is passed to the error step on
    // timeout in the new flow; it stays 0 if no attempt returned a failure result, for example
    // when every attempt hit InternetUnreachableException.
    private var lastFailureCode: Int = 0

    private val textProvider: IWiFiConfigTextProvider by inject()
    private val gwRegistrationProxy : IGwRegistrationProxyAdapter by inject()
    private val viewModel: IWizardVwModel by inject()

    // Only the new flow declares the completed and error steps as targets; the contains checks
    // keep the target list free of duplicates if this runs more than once.
    override fun addTargets(targets: WizStepBase.TargetsBuilder<GatewayRegistrationStepModel>) {

        if(!oldImplementation){
            val completedStep = CompletedGatewayRegistrationStep::class
            if (!targets.step.mTargets.contains(completedStep)) {
                targets.step.mTargets.add(completedStep)
            }
            val errorStep = ErrorGatewayRegistrationStep::class
            if (!targets.step.mTargets.contains(errorStep)) {
                targets.step.mTargets.add(errorStep)
            }
        }
    }

    override fun initialize(model: GatewayRegistrationStepModel) {

        // Starting in Pending matters because onTimeout and performWork each change the state only
        // while it is still Pending, so in the old flow whichever of the two finishes first
        // decides the outcome.
        modelOfT?.state?.value = WizStepModelWithState.eState.Pending
        modelOfT?.next = MvvmCommand(
            enabled =  { nextEnabled() },
            action = { next() })

        modelOfT?.retry = MvvmCommand(
            enabled =  {  modelOfT?.state?.value == WizStepModelWithState.eState.Failure },
            action =  { retry() })


        // The step model is published to the shared view model; the non-null assertion throws if
        // the model has not been created yet.
        viewModel.gatewayRegistrationStepModel = modelOfT!!
    }

    private fun retry() {
        // Retry restarts the whole wizard rather than rerunning only this step.
        wizard.value?.restart()
    }

    private fun next() {
        if(oldImplementation) {
            finish()
        }
        else{
            this.goTo(CompletedGatewayRegistrationStep())
        }
    }

    private fun nextEnabled(): Boolean {
        return modelOfT?.state?.value == WizStepModelWithState.eState.Success
    }

    // In the old flow a Failure is written only over Pending, so a Success that is already set is
    // kept, and Failure then enables the retry command. The new flow always goes to the error
    // step, for example with failureReason 3 if the last rejected attempt returned result 3.
    override fun onTimeout() {

        if(oldImplementation) {

            if (modelOfT?.state?.value == WizStepModelWithState.eState.Pending) {
                modelOfT?.state?.value = WizStepModelWithState.eState.Failure
                modelOfT?.userMessage?.value = UserMessage("", textProvider.gatewayRegistrationFailed, style = eStyle.Embedded)
            }
        }
        else{

            val step = ErrorGatewayRegistrationStep()
            step.modelOfT?.failureReason = lastFailureCode

            this.goTo(step)
        }
    }


    override suspend fun performWork() {

        val dto = GwRegistrationRequestDto()

        // Plant data comes first from EnterPlantDataStepModel; only if that is absent does it come
        // from the GPS model (old flow) or the registration model (new flow). Those branches use
        // first(), which throws if no such model exists, and because this happens before the try
        // block the exception is not caught here.
        val enterPlantData = models()?.filterIsInstance<EnterPlantDataStepModel>()?.firstOrNull()
        if(enterPlantData != null) {
            // Missing text values become empty strings, while nickname keeps a possible null in
            // this branch only.
            dto.address = enterPlantData.address.value?: ""
            dto.countryCode = enterPlantData.country.value?.code ?: ""
            dto.adm1 = GeonameItemHelper.toDto(enterPlantData.admin1.value)
            dto.adm2 = GeonameItemHelper.toDto(enterPlantData.admin2.value)
            dto.city = GeonameItemHelper.toDto(enterPlantData.city.value)
            dto.serial = enterPlantData.gatewaySerial.value ?: ""
            dto.nickname = enterPlantData.nickname.value
        }
        else {

            if(oldImplementation){

                val confirmPlantGpsCoordsStepModel =  models()?.filterIsInstance<ConfirmPlantGpsCoordsStepModel>()?.first()
                val googleMapsData = GoogleMapsDataDto()
                // Missing coordinates default to 0.0.
                googleMapsData.latitude = confirmPlantGpsCoordsStepModel?.latitude?.value ?: 0.0
                googleMapsData.longitude = confirmPlantGpsCoordsStepModel?.longitude?.value ?: 0.0
                googleMapsData.countryCode = confirmPlantGpsCoordsStepModel?.country?.value ?: ""
                googleMapsData.adm1 = confirmPlantGpsCoordsStepModel?.admin1?.value ?: ""
                googleMapsData.adm2 = confirmPlantGpsCoordsStepModel?.admin2?.value ?: ""
                googleMapsData.city = confirmPlantGpsCoordsStepModel?.city?.value ?: ""
                googleMapsData.street = confirmPlantGpsCoordsStepModel?.street?.value?:""
                googleMapsData.postalCode = confirmPlantGpsCoordsStepModel?.postalCode?.value?:""

                dto.gmapsData = googleMapsData
                dto.serial = confirmPlantGpsCoordsStepModel?.gatewaySerial?.value ?: ""
                dto.countryCode = confirmPlantGpsCoordsStepModel?.country?.value ?: ""
                dto.nickname = confirmPlantGpsCoordsStepModel?.nickname?.value ?: ""

            }
            else {
                val enterPlantRegistrationStepModel =  models()?.filterIsInstance<EnterPlantRegistrationStepModel>()?.first()
                val googleMapsData = GoogleMapsDataDto()
                googleMapsData.latitude = enterPlantRegistrationStepModel?.latitude?.value ?: 0.0
                googleMapsData.longitude = enterPlantRegistrationStepModel?.longitude?.value ?: 0.0
                googleMapsData.countryCode = enterPlantRegistrationStepModel?.country?.value ?: ""
                googleMapsData.adm1 = enterPlantRegistrationStepModel?.admin1?.value ?: ""
                googleMapsData.adm2 = enterPlantRegistrationStepModel?.admin2?.value ?: ""
                googleMapsData.city = enterPlantRegistrationStepModel?.city?.value ?: ""
                googleMapsData.street = enterPlantRegistrationStepModel?.street?.value?:""
                googleMapsData.postalCode = enterPlantRegistrationStepModel?.postalCode?.value?:""

                dto.gmapsData = googleMapsData
                dto.serial = enterPlantRegistrationStepModel?.gatewaySerial?.value ?: ""
                dto.countryCode = enterPlantRegistrationStepModel?.country?.value ?: ""
                dto.nickname = enterPlantRegistrationStepModel?.nickname?.value ?: ""
            }
        }

        // The MAC address comes from a different step model in each flow; if no such model exists,
        // macAddress keeps the DTO's default value.
        if(oldImplementation) {

            models()?.filterIsInstance<ConfigureWiFiNetworkStepModel>()
                ?.firstOrNull()
                ?.let { dto.macAddress = it.gatewayMacAddress.value }

        }
        else {
            models()?.filterIsInstance<WifiFoundStepModel>()
                ?.firstOrNull()
                ?.let { dto.macAddress = it.gatewayMacAddress.value }

        }

        val token = cancellationToken

        try{

            var i = 0
            // The loop has no attempt limit. It ends only on success or when the token is
            // inactive, and that early return leaves the state untouched. Each pass waits first,
            // so attempt #3 starts at least 6 seconds in.
            while(true) {

                if(!token.isActive)
                    return
                delay(2000) // wait two seconds before trying

                i++
                LoggerUtils.info("GatewayRegistrationStep", formatMe("Gateway registration attempt #{0}", i))

                try{
                    // When context is null an empty app id is sent.
                    val registrationResult = gwRegistrationProxy.register(dto, context?.let {
                        WizardContextHelper.appId(it) } ?: ""
                    )
                    if(registrationResult.success)
                        break

                    LoggerUtils.warning("GatewayRegistrationStep", formatMe("Gateway registration attempt #{0} failed", i))
                    // The cast throws if the result is not an Int, and the outer catch then ends
                    // the work with the state unchanged.
                    lastFailureCode = registrationResult.result as Int
                }
                catch (ex: InternetUnreachableException) {
                    LoggerUtils.error("GatewayRegistrationStep", "Internet unreachable")
                    // Unreachable internet retries without updating lastFailureCode; any other
                    // exception from register leaves the loop through the outer catch.
                    continue
                }
            }

            // Registered: the timeout no longer applies. Wait 25 seconds
            doStop()
            delay(25000)

            // to call the backend if a plant is registered
            val scope = CoroutineScope(Dispatchers.IO)
            // Both myPlants calls run at the same time on the IO dispatcher, one with true and one
            // with false. A null context makes the non-null assertion throw, and awaitAll rethrows
            // the first failure, so success is then never reported.
            val hea = scope.async { context?.let { WizardContextHelper.myPlants(it) }?.invoke(true)!! }
            val whe = scope.async { context?.let { WizardContextHelper.myPlants(it) }?.invoke(false)!! }
            awaitAll(hea, whe)

            // The number i logged here is the count of attempts it took to succeed.
            LoggerUtils.info("GatewayRegistrationStep", formatMe("Gateway registration attempt #{0} succeeded", i))

            if(oldImplementation) {

                // Success is written only over Pending, so a Failure already set by onTimeout is
                // kept.
                if (modelOfT?.state?.value == WizStepModelWithState.eState.Pending) {
                    modelOfT?.state?.value = WizStepModelWithState.eState.Success
                    modelOfT?.userMessage?.value =
                        UserMessage("", textProvider.gatewayRegisteredSuccessfully, eIcon.Check, eStyle.Embedded)
                }
            }
            else{
                this.goTo(CompletedGatewayRegistrationStep())
            }
        }
        catch (ex: Exception) {
            // Exceptions are logged and swallowed; the model state is left as it was.
            LoggerUtils.error("GatewayRegistrationStep", "Exception in performWork: ${ex.message}")
        }
    }

    // Back navigation is always blocked on this step.
    override val isBackAllowed: Boolean get() {
        return false
    }

}
