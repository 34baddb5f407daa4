package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.WheMedPlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.demo.WheMedPlantDataProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheMedPlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.WheMedPlantDataProxyWithAuthTokenRenewal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// FUNZIONE ANONIMA per ottenere l'istanza (del service interface) del WheMedPlantDataProxy INIETTATO:
// il real service WheMedPlantDataProxy, avvolto dal WheMedPlantDataProxyDemo per la modalità demo
// e arricchito con la logica di renewal del jwt token
internal object WheMedPlantDataProxyProvider : Function2<Scope, ParametersHolder, IWheMedPlantDataProxy> {

    /**
     * Neither the scope nor the parameters affect the result; each call creates a new chain.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IWheMedPlantDataProxy {

        // Renewal is outermost and sees every call first; the real proxy sits innermost and is
        // reached only through the demo layer.
        return WheMedPlantDataProxyWithAuthTokenRenewal(
            WheMedPlantDataProxyDemo(
                WheMedPlantDataProxy()
            )
        )
    }
}
