/*
 * Supplier that gets IRealmDatabase from Koin on every call instead of holding one instance.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class RealmDatabaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> IRealmDatabase {
    override fun invoke(): IRealmDatabase {
        // The scope comes from the component: its own scope if it is a KoinScopeComponent,
        // otherwise the root scope of its Koin instance.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        // Qualifier and parameters are passed through unchanged, and null for either means the
        // unqualified definition with no parameters.
        return scope.get<IRealmDatabase>(qualifier = qualifier, parameters = parameters)
    }
}
