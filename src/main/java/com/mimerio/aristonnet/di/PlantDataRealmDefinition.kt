/*
 * Gives Koin a definition function that produces the IPlantDataRealm implementation with no
 * dependencies.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.PlantDataRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IPlantDataRealm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlantDataRealmDefinition: Function2<Scope, ParametersHolder, IPlantDataRealm> {

    /**
     * Both arguments are ignored, so each call builds a new PlantDataRealm.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IPlantDataRealm {

        return PlantDataRealm()
    }
}
