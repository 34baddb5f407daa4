/*
 * Provides Koin with an ITimeProgRealm by returning a newly built TimeProgRealm each time invoke
 * runs; the scope and parameters are never consulted.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.TimeProgRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.ITimeProgRealm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TimeProgRealmFactory : (Scope, ParametersHolder) -> ITimeProgRealm {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ITimeProgRealm {
        return TimeProgRealm()
    }
}
