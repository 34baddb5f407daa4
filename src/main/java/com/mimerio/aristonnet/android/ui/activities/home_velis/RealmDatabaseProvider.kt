/*
 * Each call fetches the IRealmDatabase from Koin. A KoinScopeComponent supplies its own scope, and
 * any other component falls back to the root scope.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@PublishedApi
internal class RealmDatabaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> IRealmDatabase {
    override fun invoke(): IRealmDatabase {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // The qualifier and the parameters lambda pass to Koin unchanged and pick which definition
        // supplies the database.
        return scope.get(IRealmDatabase::class, qualifier, parameters)
    }
}
