package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.AccountProxy
import com.mimerio.aristonnet.data.remote.proxies.demo.AccountProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IAccountProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.AccountProxyWithAuthTokenRenewal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// FUNZIONE ANONIMA per ottenere l'istanza (del service interface) del AccountProxy INIETTATO:
// il real service AccountProxy, avvolto dall'AccountProxyDemo per la modalità demo
// e arricchito con la logica di renewal del jwt token
internal object AccountProxyProvider : Function2<Scope, ParametersHolder, IAccountProxy> {

    /**
     * Both arguments are ignored; every call returns a newly built chain.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IAccountProxy {

        // Renewal wraps demo, which wraps the real AccountProxy, so demo-mode calls also pass
        // through the renewal layer.
        return AccountProxyWithAuthTokenRenewal(
            AccountProxyDemo(
                AccountProxy()
            )
        )
    }
}
