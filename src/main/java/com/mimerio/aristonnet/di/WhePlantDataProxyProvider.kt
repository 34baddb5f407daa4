package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.WhePlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.demo.WhePlantDataProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.WhePlantDataProxyWithAuthTokenRenewal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// FUNZIONE ANONIMA per ottenere l'istanza (del service interface) del WhePlantDataProxy INIETTATO:
// il real service WhePlantDataProxy, avvolto dal WhePlantDataProxyDemo per la modalità demo
// e arricchito con la logica di renewal del jwt token
internal object WhePlantDataProxyProvider : Function2<Scope, ParametersHolder, IWhePlantDataProxy> {

    /**
     * Scope and parameters are unused; each invocation yields a fresh wrapper chain.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IWhePlantDataProxy {

        // Order matters: renewal wraps demo, which wraps the real proxy, so calls served in demo
        // mode still pass through renewal.
        return WhePlantDataProxyWithAuthTokenRenewal(WhePlantDataProxyDemo(WhePlantDataProxy()))
    }
}
