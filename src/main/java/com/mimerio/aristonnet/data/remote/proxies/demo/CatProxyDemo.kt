/*
 * Supplies cat profile and telemanagement calls from the wrapped ICatProxy, or from local storage
 * when appState.demoMode is on. In demo mode getProfile looks up the profile by gatewayId in
 * database.catProfileRealm and maps it onto a new CatProfileDto. In the same mode
 * setTelemanagement only waits 100 ms and changes nothing.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.CatProfileDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ICatProxy
import com.mimerio.aristonnet.demo_portable.infrastracture.interfaces.IDemoObjMapper
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import kotlinx.coroutines.delay

class CatProxyDemo(private val catProxy: ICatProxy) : ProxyDemoBase(), ICatProxy {
    override suspend fun getProfile(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<CatProfileDto> {
        return if (appState.demoMode){
            // A gateway with no stored profile returns early with a null payload, not an error.
            val result = database.catProfileRealm[gatewayId]
                ?: return ProxyResultWithT(true, 200, null)
            val profile = mapper.map(result, CatProfileDto())
            ProxyResultWithT(true, 200, profile)
        } else catProxy.getProfile(authToken, gatewayId)
    }

    override suspend fun setTelemanagement(
        authToken: AuthToken,
        gatewayId: String,
        readOnly: Boolean
    ): ProxyResultWithT<Unit> {
        if (!appState.demoMode)
            return catProxy.setTelemanagement(authToken, gatewayId, readOnly)

        delay(100)
        return ProxyResultWithT(true, 200, Unit)
    }

    /**
     * The getter reads demoObjMapper again on each access.
     */
    internal val mapper: IDemoObjMapper get() = demoObjMapper
}
