package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.WheSePlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.demo.WheSePlantDataProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSePlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.WheSePlantDataProxyWithAuthTokenRenewal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// FUNZIONE ANONIMA per ottenere l'istanza (del service interface) del WheSePlantDataProxy INIETTATO:
// il real service WheSePlantDataProxy, avvolto dal WheSePlantDataProxyDemo per la modalità demo
// e arricchito con la logica di renewal del jwt token
internal object WheSePlantDataProxyProvider : Function2<Scope, ParametersHolder, IWheSePlantDataProxy> {

    /**
     * Scope and parameters are unused, so a fresh, identical chain is built every time.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IWheSePlantDataProxy {

        // Renewal wraps demo, which wraps the real proxy; only the demo wrapper holds a reference
        // to the real instance.
        return WheSePlantDataProxyWithAuthTokenRenewal(WheSePlantDataProxyDemo(WheSePlantDataProxy()))
    }
}
