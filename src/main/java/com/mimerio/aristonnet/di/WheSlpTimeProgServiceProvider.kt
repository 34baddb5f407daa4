package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.WheSlpTimeProgService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheSlpTimeProgService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// FUNZIONE ANONIMA per ottenere la singola istanza (del service interface) del WheSlpTimeProgService INIETTATO
internal object WheSlpTimeProgServiceProvider : Function2<Scope, ParametersHolder, IWheSlpTimeProgService> {

    /**
     * Both arguments are ignored; each call constructs a new WheSlpTimeProgService without demo or
     * renewal wrappers.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IWheSlpTimeProgService {
        return WheSlpTimeProgService()
    }
}
