/*
 * Gives Koin a definition function that creates the IBsbZoneDataRealm implementation with no
 * dependencies.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.BsbZoneDataRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IBsbZoneDataRealm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BsbZoneDataRealmDefinition: Function2<Scope, ParametersHolder, IBsbZoneDataRealm> {

    /**
     * The scope and parameters go unused, and each invocation returns a new BsbZoneDataRealm.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IBsbZoneDataRealm {

        return BsbZoneDataRealm()
    }
}
