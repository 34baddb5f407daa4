/*
 * Gives Koin a definition function that builds the IRemoteControlRealm implementation with no
 * dependencies.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.RemoteControlRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRemoteControlRealm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RemoteControlRealmDefinition: Function2<Scope, ParametersHolder, IRemoteControlRealm> {

    /**
     * Lookup parameters and scope are unused, and each invocation constructs a new
     * RemoteControlRealm.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IRemoteControlRealm {

        return RemoteControlRealm()
    }
}
