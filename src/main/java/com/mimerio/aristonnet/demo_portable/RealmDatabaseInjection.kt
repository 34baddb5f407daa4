/*
 * Supplies IRealmDatabase on demand: each invocation asks Koin for it, using the qualifier and
 * parameters captured at construction.
 */
package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves from the component's own scope, falling back to the root scope
public class RealmDatabaseInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> IRealmDatabase {
    /**
     * A null parameters definition injects no parameters; instance sharing between calls depends
     * on the Koin definition, not on this class.
     */
    override fun invoke(): IRealmDatabase =
        (if (component is KoinScopeComponent) component.scope
        else component.getKoin().scopeRegistry.rootScope).get(
            IRealmDatabase::class,
            qualifier,
            parameters
        )
}
