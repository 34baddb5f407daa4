/*
 * Supplies an IRealmDatabase on demand by resolving it from Koin each time the instance is called,
 * using the component's scope or else the root scope.
 */
package com.mimerio.aristonnet.android.infrastracture.excel

import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class RealmDatabaseInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null
) : () -> IRealmDatabase {
    override fun invoke(): IRealmDatabase {
        // A component that is not a KoinScopeComponent has no scope of its own, so the root scope
        // of its Koin instance is used.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
