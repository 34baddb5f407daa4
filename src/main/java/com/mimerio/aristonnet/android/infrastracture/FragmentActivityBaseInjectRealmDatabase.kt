/*
 * Looks up an IRealmDatabase in Koin whenever invoked, so the database is resolved at the moment a
 * caller asks for it rather than at construction.
 */
package com.mimerio.aristonnet.android.infrastracture

import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FragmentActivityBaseInjectRealmDatabase(private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null) : Function0<IRealmDatabase> {

    override operator fun invoke(): IRealmDatabase {
        val compScope = component.let {
            when (it) {
                is KoinScopeComponent -> it.scope
                else -> it.getKoin().scopeRegistry.rootScope
            }
        }
        // If no matching definition exists in the chosen scope, Koin throws here rather than
        // returning null.
        return compScope.get(IRealmDatabase::class, qualifier, parameters)
    }
}
