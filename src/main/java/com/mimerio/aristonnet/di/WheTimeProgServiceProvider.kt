package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.WheTimeProgService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheTimeProgService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// FUNZIONE ANONIMA per ottenere la singola istanza (del service interface) del WheTimeProgService INIETTATO
internal object WheTimeProgServiceProvider : Function2<Scope, ParametersHolder, IWheTimeProgService> {

    /**
     * Neither argument is read; every call returns a fresh WheTimeProgService, unwrapped.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IWheTimeProgService {
        return WheTimeProgService()
    }
}
