/*
 * Provides Koin with a definition function that creates the IZoneRealm implementation.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.ZoneRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IZoneRealm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ZoneRealmDefinition: Function2<Scope, ParametersHolder, IZoneRealm> {

    /**
     * The scope and lookup parameters go unused, and every call returns a new ZoneRealm.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IZoneRealm {

        return ZoneRealm()
    }
}
