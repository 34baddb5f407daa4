/*
 * Provides Koin with a definition function that builds the ICO2ReportRealm implementation
 * directly.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.CO2ReportRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.ICO2ReportRealm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CO2ReportRealmDefinition: Function2<Scope, ParametersHolder, ICO2ReportRealm> {

    /**
     * Nothing is resolved from the scope and no parameters are read, so each call yields a fresh
     * CO2ReportRealm.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ICO2ReportRealm {

        return CO2ReportRealm()
    }
}
