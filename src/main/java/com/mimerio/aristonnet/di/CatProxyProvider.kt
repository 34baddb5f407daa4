package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.CatProxy
import com.mimerio.aristonnet.data.remote.proxies.demo.CatProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ICatProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.CatProxyWithAuthTokenRenewal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// FUNZIONE ANONIMA per ottenere l'istanza (del service interface) del CatProxy INIETTATO:
// il real service CatProxy, avvolto dal CatProxyDemo per la modalità demo
// e arricchito con la logica di renewal del jwt token
internal object CatProxyProvider : Function2<Scope, ParametersHolder, ICatProxy> {
    /**
     * Scope and parameters are ignored, so each call builds the same new chain.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ICatProxy {

        // Renewal wraps demo, which wraps the real CatProxy; calls reach the real proxy only
        // through the demo layer.
        return CatProxyWithAuthTokenRenewal(CatProxyDemo(CatProxy()))
    }
}
