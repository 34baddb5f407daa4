package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.WheSupportItemProxy
import com.mimerio.aristonnet.data.remote.proxies.demo.WheSupportItemProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSupportItemProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.WheSupportItemProxyWithAuthTokenRenewal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// FUNZIONE ANONIMA per ottenere l'istanza (del service interface) del WheSupportItemProxy INIETTATO:
// il real service WheSupportItemProxy, avvolto dal WheSupportItemProxyDemo per la modalità demo
// e arricchito con la logica di renewal del jwt token
internal object WheSupportItemProxyProvider : Function2<Scope, ParametersHolder, IWheSupportItemProxy> {

    /**
     * Neither argument is read; a new chain is built on every call.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IWheSupportItemProxy {

        // Renewal is the outer layer and handles each call before the demo wrapper, which alone
        // holds the real proxy.
        return WheSupportItemProxyWithAuthTokenRenewal(WheSupportItemProxyDemo(WheSupportItemProxy()))
    }
}
