/*
 * Gives Koin an IPlantFeaturesRealm through the definition function shape, creating a new
 * PlantFeaturesRealm on each invoke call while leaving the supplied scope and parameters
 * untouched.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.PlantFeaturesRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IPlantFeaturesRealm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlantFeaturesRealmFactory : (Scope, ParametersHolder) -> IPlantFeaturesRealm {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): IPlantFeaturesRealm {
        return PlantFeaturesRealm()
    }
}
