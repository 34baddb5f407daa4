/*
 * Gives Koin a definition function that builds the IWheRemoteControlRealm implementation with no
 * dependencies.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.WheRemoteControlRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWheRemoteControlRealm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WheRemoteControlRealmDefinition: Function2<Scope, ParametersHolder, IWheRemoteControlRealm> {

    /**
     * The scope and parameters are ignored, and each invocation constructs a fresh
     * WheRemoteControlRealm.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IWheRemoteControlRealm {

        return WheRemoteControlRealm()
    }
}
