/*
 * Provides Koin with a definition function that creates the IPlantRealm implementation.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.PlantRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IPlantRealm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlantRealmDefinition: Function2<Scope, ParametersHolder, IPlantRealm> {

    /**
     * Neither the scope nor the parameters are read, and every call returns a fresh PlantRealm.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IPlantRealm {

        return PlantRealm()
    }
}
