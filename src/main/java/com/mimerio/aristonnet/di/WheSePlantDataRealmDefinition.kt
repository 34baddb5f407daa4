/*
 * Provides Koin with a definition function that creates the IWheSePlantDataRealm implementation
 * with no dependencies.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.WheSePlantDataRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWheSePlantDataRealm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WheSePlantDataRealmDefinition: Function2<Scope, ParametersHolder, IWheSePlantDataRealm> {

    /**
     * Both arguments go unused, so lookup parameters change nothing, and every call returns a new
     * WheSePlantDataRealm.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IWheSePlantDataRealm {

        return WheSePlantDataRealm()
    }
}
