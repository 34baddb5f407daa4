/*
 * Gives Koin a definition function that produces the IBsbPlantDataRealm implementation from
 * nothing injected.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.BsbPlantDataRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IBsbPlantDataRealm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BsbPlantDataRealmDefinition: Function2<Scope, ParametersHolder, IBsbPlantDataRealm> {

    /**
     * Both arguments are unused, so parameters passed at lookup have no effect, and every call
     * returns a new BsbPlantDataRealm.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IBsbPlantDataRealm {

        return BsbPlantDataRealm()
    }
}
