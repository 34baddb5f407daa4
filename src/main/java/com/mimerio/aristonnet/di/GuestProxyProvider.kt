package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.GuestProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGuestProxy
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// FUNZIONE ANONIMA per ottenere l'istanza (del service interface) del GuestProxy
internal object GuestProxyProvider : Function2<Scope, ParametersHolder, IGuestProxy> {

    override fun invoke(p1: Scope, p2: ParametersHolder): IGuestProxy {

        // Returned bare: unlike the other proxies here, no demo or token-renewal wrapper is
        // applied.
        return GuestProxy()
    }
}
