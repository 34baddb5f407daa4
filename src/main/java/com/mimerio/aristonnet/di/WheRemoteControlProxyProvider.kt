package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.WheRemoteControlProxy
import com.mimerio.aristonnet.data.remote.proxies.demo.WheRemoteControlProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheRemoteControlProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.WheRemoteControlProxyWithAuthTokenRenewal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// FUNZIONE ANONIMA per ottenere l'istanza (del service interface) del WheRemoteControlProxy INIETTATO:
// il real service WheRemoteControlProxy, avvolto dal WheRemoteControlProxyDemo per la modalità demo
// e arricchito con la logica di renewal del jwt token
internal object WheRemoteControlProxyProvider : Function2<Scope, ParametersHolder, IWheRemoteControlProxy> {
    /**
     * Scope and parameters are unused; each invocation yields a newly built chain.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IWheRemoteControlProxy {

        // Renewal is outermost and sees every call first; the real proxy is held only by the demo
        // wrapper, so it is never called directly.
        return WheRemoteControlProxyWithAuthTokenRenewal(WheRemoteControlProxyDemo(WheRemoteControlProxy()))
    }
}
