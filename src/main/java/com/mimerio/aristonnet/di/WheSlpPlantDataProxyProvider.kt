package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.WheSlpPlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.demo.WheSlpPlantDataProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSlpPlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.WheSlpPlantDataProxyWithAuthTokenRenewal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// FUNZIONE ANONIMA per ottenere l'istanza (del service interface) del WheSlpPlantDataProxy INIETTATO:
// il real service WheSlpPlantDataProxy, avvolto dal WheSlpPlantDataProxyDemo per la modalità demo
// e arricchito con la logica di renewal del jwt token
internal object WheSlpPlantDataProxyProvider : Function2<Scope, ParametersHolder, IWheSlpPlantDataProxy> {

    /**
     * Scope and parameters go unused, so each call builds a new, identical chain.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IWheSlpPlantDataProxy {

        // The renewal layer handles each call first; the real proxy is reachable only through the
        // demo wrapper.
        return WheSlpPlantDataProxyWithAuthTokenRenewal(WheSlpPlantDataProxyDemo(WheSlpPlantDataProxy()))
    }
}
