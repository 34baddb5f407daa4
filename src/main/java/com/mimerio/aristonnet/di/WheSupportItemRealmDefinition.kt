/*
 * Provides Koin with a definition function that creates the IWheSupportItemRealm implementation
 * with no dependencies.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.WheSupportItemRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWheSupportItemRealm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WheSupportItemRealmDefinition: Function2<Scope, ParametersHolder, IWheSupportItemRealm> {

    /**
     * Neither the scope nor any lookup parameters are used, and every invocation returns a new
     * WheSupportItemRealm.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IWheSupportItemRealm {

        return WheSupportItemRealm()
    }
}
