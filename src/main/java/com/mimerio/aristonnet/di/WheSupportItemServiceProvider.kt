package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.WheSupportItemService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheSupportItemService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// FUNZIONE ANONIMA per ottenere la singola istanza (del service interface) del WheSupportItemService INIETTATO
internal object WheSupportItemServiceProvider : Function2<Scope, ParametersHolder, IWheSupportItemService> {

    /**
     * Both arguments are ignored, and each call builds a new WheSupportItemService with no demo or
     * token-renewal layer.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IWheSupportItemService {
        return WheSupportItemService()
    }
}
