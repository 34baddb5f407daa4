/*
 * Gives Koin a definition function that builds the IWhePlantPreferenceRealm implementation without
 * resolving any dependencies.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.WhePlantPreferenceRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWhePlantPreferenceRealm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WhePlantPreferenceRealmDefinition: Function2<Scope, ParametersHolder, IWhePlantPreferenceRealm> {

    /**
     * The scope and any parameters passed at lookup are unused, and each call constructs a fresh
     * WhePlantPreferenceRealm.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IWhePlantPreferenceRealm {

        return WhePlantPreferenceRealm()
    }
}
