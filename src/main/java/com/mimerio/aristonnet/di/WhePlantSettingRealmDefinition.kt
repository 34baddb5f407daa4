/*
 * Provides Koin with a definition function that creates the IWhePlantSettingRealm implementation
 * with no dependencies.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.WhePlantSettingRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWhePlantSettingRealm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WhePlantSettingRealmDefinition: Function2<Scope, ParametersHolder, IWhePlantSettingRealm> {

    /**
     * Neither argument is read, so parameters supplied at lookup have no effect, and every call
     * returns a new WhePlantSettingRealm.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IWhePlantSettingRealm {

        return WhePlantSettingRealm()
    }
}
