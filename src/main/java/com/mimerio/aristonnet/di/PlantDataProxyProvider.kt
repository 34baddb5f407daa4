package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.PlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.demo.PlantDataProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.PlantDataProxyWithAuthTokenRenewal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// FUNZIONE ANONIMA per ottenere l'istanza (del service interface) del plantDataProxy INIETTATO:
// il real service PlantDataProxy, avvolto dal PlantDataProxyDemo per la modalità demo
// e arricchito con la logica di renewal del jwt token
internal object PlantDataProxyProvider : Function2<Scope, ParametersHolder, IPlantDataProxy> {

    /**
     * Both arguments are ignored, so every call builds a new, identical chain whatever the
     * injector passes.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IPlantDataProxy {

        // Token renewal is outermost and sees each call first; the real proxy is reachable only
        // through the demo layer.
        return PlantDataProxyWithAuthTokenRenewal(PlantDataProxyDemo(PlantDataProxy()))
    }
}
