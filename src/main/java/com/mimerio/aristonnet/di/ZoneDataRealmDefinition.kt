/*
 * Gives Koin a definition function that builds the IZoneDataRealm implementation with no
 * dependencies.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.ZoneDataRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IZoneDataRealm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ZoneDataRealmDefinition: Function2<Scope, ParametersHolder, IZoneDataRealm> {

    /**
     * Both arguments are ignored, so each call yields a fresh ZoneDataRealm.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IZoneDataRealm {

        return ZoneDataRealm()
    }
}
