/*
 * Gives Koin a definition function that builds the IBsbHolidayRealm implementation with no
 * dependencies.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.BsbHolidayRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IBsbHolidayRealm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BsbHolidayRealmDefinition: Function2<Scope, ParametersHolder, IBsbHolidayRealm> {

    /**
     * Neither the scope nor any lookup parameters are used, and every call constructs a fresh
     * BsbHolidayRealm.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IBsbHolidayRealm {

        return BsbHolidayRealm()
    }
}
