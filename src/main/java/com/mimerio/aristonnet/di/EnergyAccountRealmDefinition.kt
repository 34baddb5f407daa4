/*
 * Provides Koin with a definition function that creates the IEnergyAccountRealm implementation
 * with no dependencies.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.EnergyAccountRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IEnergyAccountRealm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EnergyAccountRealmDefinition: Function2<Scope, ParametersHolder, IEnergyAccountRealm> {

    /**
     * Both arguments are ignored, and every invocation constructs a new EnergyAccountRealm.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IEnergyAccountRealm {

        return EnergyAccountRealm()
    }
}
