/*
 * Reports planned maintenance from a status endpoint and keeps an access token and its expiry time
 * in appState between calls. Each call reads the client credentials and URLs from app settings for
 * the current options. It refreshes the token when it is near expiry, then queries the status
 * endpoint with whatever token appState holds. A successful result is both stored in
 * appState.hasPlannedMaintenance and returned. Failures return a default PlannedMaintenance.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlannedMaintenanceService
import com.mimerio.aristonnet.data.remote.services.interfaces.IServiceStatusProxy
import com.mimerio.aristonnet.domain.models.PlannedMaintenance
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.helpers.result_info.ResultInfoWithT
import io.ktor.http.HttpStatusCode
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class PlannedMaintenanceService : ServiceBase(), IPlannedMaintenanceService, KoinComponent {

    companion object {
        const val TAG = "PlannedMaintenanceService"
    }

    private val oAuth2Proxy: IServiceStatusProxy by inject()

    override suspend fun statusPlannedMaintenanceAsync(policy: ICacheExpirationPolicy): IResultInfoWithT<PlannedMaintenance> {
        return try {
            val status = appSettings.getAPIStatus(appState.appOptions)
            // Request a new token when the current one expires within a minute
            if (DateHelper.secondSinceEpoch > appState.statusTokenExpiresAt - 60) {
                // If the token request fails, nothing is returned here: the status call below
                // still runs with the previously stored token.
                val tokenResult = oAuth2Proxy.tokenAsync(
                    status.clientId,
                    status.clientSecret,
                    status.grantType,
                    status.scope,
                    status.tokenUrl
                )
                if (tokenResult.success) {
                    LoggerUtils.info(TAG, "statusPlannedMaintenanceAsync is Succeeded (tokenAsync)")
                    val expiresIn = tokenResult.result?.expiresIn
                    if (expiresIn != null)
                        // For example, at second 5000 with expiresIn 3600 the expiry becomes 8600,
                        // so refreshing starts once the clock passes 8540. Without expiresIn the
                        // old expiry stays, and the next call tries to refresh again.
                        appState.statusTokenExpiresAt = DateHelper.secondSinceEpoch + expiresIn
                    val accessToken = tokenResult.result?.accessToken ?: ""
                    appState.statusToken = accessToken
                }
            }

            val result = oAuth2Proxy.statusAsync(appState.statusToken ?: "", status.statusUrl)
            if (result.success) {
                LoggerUtils.info(TAG, "statusPlannedMaintenanceAsync is Succeeded (statusAsync)")
                // A null body still counts as success, and it clears hasPlannedMaintenance to
                // null.
                val value = result.result?.let { PlannedMaintenance(it) }
                appState.hasPlannedMaintenance = value
                return ResultInfoWithT(true, value)
            }
            // Only a 401 invalidates the cached token. Other failures keep it until it nears
            // expiry.
            if (result.statusCode == HttpStatusCode.Unauthorized)
                appState.invalidateStatusToken()
            LoggerUtils.warning(TAG, "statusPlannedMaintenanceAsync is error (statusAsync)")
            ResultInfo.failureWithFailureAndResult(result.responseContent, PlannedMaintenance())
        } catch (ex: Exception) {
            LoggerUtils.error(
                TAG,
                "statusPlannedMaintenanceAsync in exception: ${ex.stackTraceToString()}"
            )
            // The exception message is used as the failure text, or an empty string if the message
            // is null.
            ResultInfo.failureWithFailureAndResult(ex.message ?: "", PlannedMaintenance())
        }
    }
}
