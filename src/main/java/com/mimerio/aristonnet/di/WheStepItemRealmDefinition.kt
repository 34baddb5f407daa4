/*
 * Gives Koin a definition function that builds the IWheStepItemRealm implementation with no
 * dependencies.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.WheStepItemRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWheStepItemRealm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WheStepItemRealmDefinition: Function2<Scope, ParametersHolder, IWheStepItemRealm> {

    /**
     * The scope and parameters are not read, and each call constructs a fresh WheStepItemRealm.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IWheStepItemRealm {

        return WheStepItemRealm()
    }
}
