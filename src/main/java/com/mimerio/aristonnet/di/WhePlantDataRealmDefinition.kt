/*
 * Provides Koin with a definition function that creates the IWhePlantDataRealm implementation with
 * no dependencies.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.WhePlantDataRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWhePlantDataRealm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WhePlantDataRealmDefinition: Function2<Scope, ParametersHolder, IWhePlantDataRealm> {

    /**
     * Both arguments are ignored, and every call returns a new WhePlantDataRealm.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IWhePlantDataRealm {

        return WhePlantDataRealm()
    }
}
