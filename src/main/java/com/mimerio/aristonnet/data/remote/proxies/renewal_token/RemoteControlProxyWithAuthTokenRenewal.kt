/*
 * Wraps an IRemoteControlProxy behind the same interface and forwards accept, reject and get to
 * the inner proxy. Each result passes through unless its status is 405. In that case the caller's
 * AuthToken tries renewal through the base class's shared service, and the inner call is repeated
 * with identical arguments.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.AcceptedRemoteControlRequestDto
import com.mimerio.aristonnet.data.remote.dto.RemoteControlDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IRemoteControlProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.http.HttpStatusCode

class RemoteControlProxyWithAuthTokenRenewal(
    private val remoteControlProxy: IRemoteControlProxy
) : ProxyWithAuthTokenRenewalBase(), IRemoteControlProxy {

    // Each call is retried once after a token renewal when it is answered with 405.
    override suspend fun acceptRequest(
        authToken: AuthToken,
        gatewayId: String,
        requestedOn: Long
    ): ProxyResultWithT<AcceptedRemoteControlRequestDto> {
        val data = remoteControlProxy.acceptRequest(authToken, gatewayId, requestedOn)
        return when {
            data.statusCode != HttpStatusCode.MethodNotAllowed -> data
            // renewalService is a Koin-injected Lazy whose value is read only after a 405, so the
            // service lookup waits until renewal is needed. A false result from tryRenewAsync
            // returns the first 405 response.
            !authToken.tryRenewAsync(renewalService.value) -> data
            else -> remoteControlProxy.acceptRequest(authToken, gatewayId, requestedOn)
        }
    }

    /**
     * Follows the same sequence as acceptRequest, so at most two inner calls are made per
     * invocation.
     */
    override suspend fun rejectRequest(authToken: AuthToken, gatewayId: String, requestedOn: Long): ProxyResultWithT<Unit> {
        val data = remoteControlProxy.rejectRequest(authToken, gatewayId, requestedOn)
        return when {
            data.statusCode != HttpStatusCode.MethodNotAllowed -> data
            !authToken.tryRenewAsync(renewalService.value) -> data
            else -> remoteControlProxy.rejectRequest(authToken, gatewayId, requestedOn)
        }
    }

    /**
     * get is guarded the same way and returns the retry's result whether or not that retry
     * succeeds.
     */
    override suspend fun get(authToken: AuthToken, gatewayId: String): ProxyResultWithT<RemoteControlDto> {
        val data = remoteControlProxy.get(authToken, gatewayId)
        return when {
            data.statusCode != HttpStatusCode.MethodNotAllowed -> data
            !authToken.tryRenewAsync(renewalService.value) -> data
            else -> remoteControlProxy.get(authToken, gatewayId)
        }
    }
}
