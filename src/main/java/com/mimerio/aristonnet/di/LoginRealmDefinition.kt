/*
 * Gives Koin a definition function that builds the ILoginRealm implementation.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.LoginRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.ILoginRealm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoginRealmDefinition: Function2<Scope, ParametersHolder, ILoginRealm> {

    /**
     * The scope and lookup parameters are unused, and every call returns a new LoginRealm.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ILoginRealm {

        return LoginRealm()
    }
}
