/*
 * Acts as a lazy provider of IRealmDatabase from Koin, resolving it again on every invoke with the
 * stored qualifier and parameter supplier. A component with its own scope is served from that
 * scope, and any other component from the root scope.
 */
package com.mimerio.aristonnet.android.cloud_messages

import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import kotlin.jvm.functions.Function0
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class RealmDatabaseInjection (
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<IRealmDatabase>
{

    override operator fun invoke (): IRealmDatabase {
        return when (component) {
            is KoinScopeComponent -> component.scope.get<IRealmDatabase>(
                IRealmDatabase::class,
                qualifier,
                parameters
            )

            else -> {
                // If the Koin context has not been started, getKoin() fails before any lookup.
                // Otherwise a missing definition makes get throw.
                component.getKoin().scopeRegistry.rootScope.get<IRealmDatabase>(
                    IRealmDatabase::class,
                    qualifier, parameters
                )
            }
        }
    }
}
