/*
 * Registers a gateway for the Wi-Fi setup flow. Each register call first makes sure the app state
 * holds an authenticated token, signing in again with remembered stored credentials if needed. It
 * then calls the registration proxy and checks that the plant list can be fetched. Failures come
 * back as a ResultInfo carrying a label and a status code, and every dependency is resolved lazily
 * through Koin.
 */
package com.mimerio.aristonnet.wificonfig_portable

import com.mimerio.aristonnet.communications_portable.interfaces.IConnectivityChecker
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.dto.GwRegistrationRequestDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGwRegistrationProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IGwRegistrationProxyAdapter

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class GwRegistrationProxyAdapter : IGwRegistrationProxyAdapter, KoinComponent
{
    private val connectivityChecker : IConnectivityChecker by inject()
    private val plantService : IPlantService by inject()
    private val appState : IReadOnlyAppState by inject()
    private val gwRegistrationProxy : IGwRegistrationProxy by inject()
    private val database : IRealmDatabase by inject()
    private val authService : IAuthService by inject()

    // Makes at most one sign-in attempt and then reads the result back from app state, not from
    // what signIn returns.
    private suspend fun ensureAuthenticated() : Boolean
    {
        if (!appState.authToken.authenticated) {
            val rememberedCredentials = database.loginRealm.tryGetMostRecent()
            if (rememberedCredentials != null && rememberedCredentials.rememberMe()) {
                // A null username or password is sent as an empty string.
                authService.signIn(rememberedCredentials.username ?: "", rememberedCredentials.password ?: "", false)
            }
        }
        return appState.authToken.authenticated
    }

    override suspend fun register(request: GwRegistrationRequestDto, appId: String) : IResultInfoWithT<Int>
    {
        if (!ensureAuthenticated()) {
            // 401 is carried as the result value next to the failure label.
            return ResultInfo.failureWithFailureAndResult("NotAuthenticated", 401)
        }

        val proxyResult = gwRegistrationProxy.register(appState.authToken, request, appId)
        if(!proxyResult.success)
            // The proxy's own status code is passed through.
            return ResultInfo.failureWithFailureAndResult("GwRegistrationFailure", proxyResult.getStatusCodeAsInt32())

        // make sure the plant list can be fetched after registration
        val plantExistsCheck = plantService.myPlants(appState.authToken, null)
        // A failed fetch is reported as 400 even though registration itself succeeded.
        if(!plantExistsCheck.success)
            return ResultInfo.failureWithFailureAndResult("No Plants", 400)

        // Zero signals success to callers.
        return ResultInfo.success(0)
    }

    override suspend fun isInternetReachable() : Boolean
    {
        return connectivityChecker.isInternetReachable()
    }
}
