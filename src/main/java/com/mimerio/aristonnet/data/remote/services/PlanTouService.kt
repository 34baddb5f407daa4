/*
 * Fetches time-of-use plans in two remote steps: it first gets a token, then requests the plans
 * for one location and distribution. Both steps use the test or live backend set in the app state
 * options. Each raw plan is wrapped in a PlanTou together with the season value. Any failure,
 * including a thrown exception, returns a failure that carries an empty list.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.models.PlanTou
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ITimeOfUseOfflineProxy
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlanTouService
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class PlanTouService: ServiceBase(), IPlanTouService, KoinComponent {

    private val timeOfUseOfflineProxy: ITimeOfUseOfflineProxy by inject()

    override suspend fun getPlansAsync(
        policy: ICacheExpirationPolicy,
        locationId: String,
        distributionId: String,
        seasonRes: String
    ): IResultInfoWithT<List<PlanTou>> {
        return try {
            val tokenResult = timeOfUseOfflineProxy.tokenAsync(appState.appOptions.useTestBackend)
            if (tokenResult.success) {
                // A missing token becomes an empty string, and the plans request is still sent
                // with it.
                val accessToken = tokenResult.result?.accessToken ?: ""
                val result = timeOfUseOfflineProxy.plansAsync(
                    accessToken,
                    locationId,
                    distributionId,
                    appState.appOptions.useTestBackend
                )
                if (result.success) {
                    // A null list from the proxy counts as success with no plans, not as a
                    // failure.
                    val value = (result.result ?: mutableListOf()).map {
                        PlanTou(it, seasonRes)
                    }
                    return ResultInfo.success(value)
                }
                // The plans response content is passed on as the failure text, so callers see the
                // server's reply.
                return ResultInfo.failureWithFailureAndResult(result.responseContent, emptyList())
            }
            ResultInfo.failureWithFailureAndResult(tokenResult.responseContent, emptyList())
        }
        catch (ex: Exception) {
            ResultInfo.failureWithFailureAndResult(ex.message ?: "", emptyList())
        }
    }
}
