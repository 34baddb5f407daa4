package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.CatService
import com.mimerio.aristonnet.data.remote.services.interfaces.ICatService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// FUNZIONE ANONIMA per ottenere la singola istanza (del service interface) del CatService INIETTATO
internal object CatServiceProvider : Function2<Scope, ParametersHolder, ICatService> {

    /**
     * Both arguments are ignored; each call returns a new CatService with no wrappers.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ICatService {
        return CatService()
    }
}
