package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.ePacmanType
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.helpers.RetryHelper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.operations.AsyncOperationBase
import kotlin.jvm.internal.Ref

/**
 * The background tasks LoginWorkflowService starts while signing in.
 */

// Fills the database with the demo plants before the demo user signs in.
internal suspend fun demoRun(service: LoginWorkflowService) = service.demoBootstrapper.run()

// A login that ends before loading a plant (Cat, no plants, onboarding, list failures) still
// reports the new user session.
internal suspend fun catTask(service: LoginWorkflowService) = service.authService.notifyNewMobileAppUserSessionIfNeeded()
internal suspend fun myPlantsErrorTask(service: LoginWorkflowService) = service.authService.notifyNewMobileAppUserSessionIfNeeded()
internal suspend fun myVelisErrorTask(service: LoginWorkflowService) = service.authService.notifyNewMobileAppUserSessionIfNeeded()
internal suspend fun noPlantsTask(service: LoginWorkflowService) = service.authService.notifyNewMobileAppUserSessionIfNeeded()
internal suspend fun onboardingTask(service: LoginWorkflowService) = service.authService.notifyNewMobileAppUserSessionIfNeeded()

// With plants already cached, the plant lists are refreshed in the background.
internal suspend fun heaTask(service: LoginWorkflowService, authToken: AuthToken, plant: Plant?) =
    service.plantService.myPlants(authToken, plant)
internal suspend fun wheTask(service: LoginWorkflowService, authToken: AuthToken) =
    service.whePlantService.myPlants(authToken)

// Refreshes the water heaters' plant list, and with it their gateway communication state.
internal suspend fun wheStatusTask(service: LoginWorkflowService) =
    service.whePlantService.myPlants(service.appState.authToken)

internal suspend fun featuresResultTask(service: LoginWorkflowService, authToken: AuthToken, gatewayId: String) =
    RetryHelper.runAndRetry({
        service.plantService.features(authToken, gatewayId, true, CacheExpirationPolicy.default)
    }, 2, contextName = "features")

// Remote control state of a heating plant, read alongside its features.
internal suspend fun genericTask(service: LoginWorkflowService, authToken: AuthToken, gatewayId: String) =
    service.plantService.remoteControl(authToken, gatewayId, CacheExpirationPolicy.default)

internal suspend fun supportTask(service: LoginWorkflowService, authToken: AuthToken, gatewayId: String) =
    service.supportItemService.getSupportItemPage(authToken, gatewayId, CacheExpirationPolicy.default)

// Home data of a heating plant, read the way its features call for.
internal suspend fun getHomeDataOper(
    plantFeatures: IResultInfoWithT<*>,
    service: LoginWorkflowService,
    authToken: AuthToken,
    gatewayId: String,
    operation: AsyncOperationBase
): IResultInfoWithT<Unit> {
    val features = plantFeatures.result as? PlantFeatures
    val policy = CacheExpirationPolicy.default
    return when {
        features?.isGSWHCommercialAloneOnBus == true ->
            service.plantService.getGswhCommercialHomeData(authToken, gatewayId, policy, true, operation)
        features != null && features.pacmanType != ePacmanType.None ->
            service.plantService.getPacmanHomeData(authToken, gatewayId, policy, true, operation)
        else -> service.plantService.getHomeData(authToken, gatewayId, null, policy, true, operation)
    }
}

internal suspend fun slpPlantDataTask(
    service: LoginWorkflowService,
    appState: AppStateSnapshot,
    gatewayId: String,
    policy: Ref.ObjectRef<ICacheExpirationPolicy>
) = RetryHelper.runAndRetry({
    service.whePlantService.getSlpData(appState.authToken, gatewayId, policy.element, null, true, true)
}, 2, contextName = "getSlpData")
