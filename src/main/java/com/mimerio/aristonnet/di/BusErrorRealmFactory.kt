/*
 * Supplies Koin with an IBusErrorRealm by building a new BusErrorRealm on every invoke call,
 * ignoring the scope and parameters passed in.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.BusErrorRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IBusErrorRealm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BusErrorRealmFactory : (Scope, ParametersHolder) -> IBusErrorRealm {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): IBusErrorRealm {
        return BusErrorRealm()
    }
}
