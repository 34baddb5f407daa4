/*
 * Reloads the home data of a water heater plant for the current gateway, choosing which plant
 * service requests to make from the plant type stored in the local database. The bus error request
 * is started on the operation's scope before the type branch runs. The branch's requests then run
 * one after another, and the bus errors are awaited only after the branch has succeeded. Each
 * remote call passes CacheExpirationPolicy.alwaysExpired. Any unsuccessful result or exception
 * inside a branch returns a failure result with a reason text.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import kotlinx.coroutines.async
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Runs as the ReloadHomeVelisData operation, and explicitlyRequestedByUser defaults to true when
 * the caller does not set it.
 */
class ReloadHomeVelisDataAsyncOperation(
    appState: AppStateSnapshot,
    override val explicitlyRequestedByUser: Boolean = true
) : AsyncOperationBase(appState, eOperationId.ReloadHomeVelisData, true), KoinComponent {
    /**
     * Both services are resolved from Koin by lazy delegation, so the lookup happens on first
     * access inside doRunAsync rather than at construction.
     */
    private val appEnvironment : IAppEnvironment by inject()
    private val velisPlantService : IWhePlantService by inject()

    /**
     * Every request below is keyed only by the current gateway id, never by a zone.
     */
    override val hasTargetZone = false

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // A non-Whe product returns success without touching the database or the network.
        if (appState.productType != eProductType.Whe) {
            return ResultInfo.success()
        }

        // A missing plant leaves velisPlant null, so the when below falls to its else branch and
        // returns a failure result.
        val velisPlant = database.whePlantRealm.get(appState.currentGatewayId)
        //get bus errors
        val busErrors = this.scope.async {
            // Because this runs inside async, the bus error request proceeds alongside the
            // type-specific requests below instead of delaying them.
            velisPlantService.getBusErrors(
                appState.authToken,
                appState.currentGatewayId,
                appEnvironment.locale,
                CacheExpirationPolicy.alwaysExpired
            )
        }

        // One policy value is shared by every branch, so all of them read with the same expiration
        // rule.
        val velisDataCachePolicy = CacheExpirationPolicy.alwaysExpired
        when(velisPlant?.wheType){

            eWheType.Velis -> { //velis
                try {
                    // The Velis branch makes a single request. Its trailing arguments are false,
                    // true, while the Med branch passes true, true.
                    val velisPlantDataResult = velisPlantService.getData(appState.authToken, appState.currentGatewayId, velisDataCachePolicy, null, false, true)

                    if(!velisPlantDataResult.success) {
                        return ResultInfo.failureWithFailureReason("Failure reading VelisPlantData")
                    }

                } catch (e:Exception) {
                    LoggerUtils.error("ReloadHomeVelisDataAsyncOperation", "Exception in Velis case: ${e.message}")
                    return ResultInfo.failureWithFailureReason("Failure")
                }
            }
            eWheType.SuperEfficient -> { //supereff
                try {
                    // All three requests are issued before any result is checked, so a failed
                    // settings read still triggers the other two. The checks then report the first
                    // failure in the order settings, function steps, data.
                    val velisPlantSettingsResult = velisPlantService.getSettings(appState.authToken, appState.currentGatewayId, velisDataCachePolicy)
                    val velisPlantFuncStepsResult =
                        velisPlantService.getFuncStepItems(appState.authToken, appState.currentGatewayId, velisPlant.umsys,velisDataCachePolicy)
                    val supereffPlantDataResult = velisPlantService.getSeData(appState.authToken, appState.currentGatewayId, velisDataCachePolicy, null, false, true)

                    if(!velisPlantSettingsResult.success) {
                        return ResultInfo.failureWithFailureReason("Failure reading velis plant settings")
                    }
                    if(!velisPlantFuncStepsResult.success) {
                        return ResultInfo.failureWithFailureReason("Failure reading velis function steps")
                    }
                    if(!supereffPlantDataResult.success) {
                        return ResultInfo.failureWithFailureReason("Failure reading velis plant data")
                    }
                } catch (e:Exception) {
                    LoggerUtils.error("ReloadHomeVelisDataAsyncOperation", "Exception in Supereff case: ${e.message}")
                    return ResultInfo.failureWithFailureReason("Failure")
                }
            }
            eWheType.Med
            ,eWheType.Andris
            ,eWheType.VelisThree
            ,eWheType.PowerRussis
            ,eWheType.VelisThreeUcraina
            -> { //med
                try {
                    // The remote control state is requested only when the gateway supports it. Its
                    // return value is ignored, so it can end the reload only by throwing.
                    if(velisPlantService.isRemoteControlSupported(appState.currentGatewayId)) {
                        velisPlantService.isRemoteControlEnabled(appState.authToken, appState.currentGatewayId)
                    }

                    // Settings and function steps are read the same way as in the SuperEfficient
                    // branch. Only the data call differs.
                    val velisPlantSettingsResult = velisPlantService.getSettings(appState.authToken, appState.currentGatewayId, velisDataCachePolicy)
                    val velisPlantFuncStepsResult =
                        velisPlantService.getFuncStepItems(appState.authToken, appState.currentGatewayId, velisPlant.umsys,velisDataCachePolicy)
                    val medPlantDataResult = velisPlantService.getMedData(appState.authToken, appState.currentGatewayId, velisDataCachePolicy, null, true, true)

                    if(!velisPlantSettingsResult.success) {
                        return ResultInfo.failureWithFailureReason("Failure reading velis plant settings")
                    }
                    if(!velisPlantFuncStepsResult.success) {
                        return ResultInfo.failureWithFailureReason("Failure reading velis function steps")
                    }
                    if(!medPlantDataResult.success) {
                        return ResultInfo.failureWithFailureReason("Failure reading velis plant data")
                    }
                } catch (e:Exception) {
                    // This branch serves five types, so the log message includes the actual
                    // wheType to tell them apart.
                    LoggerUtils.error("ReloadHomeVelisDataAsyncOperation", "Exception in ${velisPlant.wheType} case: ${e.message}")
                    return ResultInfo.failureWithFailureReason("Failure")
                }
            }
            // SplitLongPipe reads settings and its own data but no function steps, so it has only
            // two checks.
            eWheType.SplitLongPipe -> { //longpipe
                try {
                    val velisPlantSettingsResult = velisPlantService.getSettings(appState.authToken, appState.currentGatewayId, velisDataCachePolicy)
                    val slpPlantDataResult = velisPlantService.getSlpData(appState.authToken, appState.currentGatewayId, velisDataCachePolicy, null, false, true)

                    if(!velisPlantSettingsResult.success) {
                        return ResultInfo.failureWithFailureReason("Failure reading velis plant settings")
                    }
                    if(!slpPlantDataResult.success) {
                        return ResultInfo.failureWithFailureReason("Failure reading velis PlantData")
                    }
                } catch (e:Exception) {
                    // Unlike the other branches, this exception is logged at debug level rather
                    // than error.
                    LoggerUtils.debug("ReloadHomeVelisDataAsyncOperation", "Exception in SplitLongPipe case: ${e.message}")
                    return ResultInfo.failureWithFailureReason("Failure")
                }
            }
            else -> {
                // Any other type, or a null plant, ends the operation with a failure result.
                return ResultInfo.failureWithFailureReason("Unsupported WheType: ${velisPlant?.wheType}")
            }
        }

        // await() waits for the bus error request and rethrows its exception if it failed. That
        // exception is turned into a failure result; an unsuccessful result does not fail the
        // reload.
        try {
            busErrors.await()
        } catch (e:Exception) {
            LoggerUtils.error("ReloadHomeVelisDataAsyncOperation", "Exception reading bus errors: ${e.message}")
            return ResultInfo.failureWithFailureReason("Failure")
        }

        // Success is reached only when the branch returned no failure and awaiting the bus errors
        // did not throw.
        return ResultInfo.success()
    }

    /**
     * No preparation is done before the operation is queued.
     */
    override fun onBeforeEnqueue() {
    }
}
