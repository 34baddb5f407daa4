/*
 * Resolves IRealmDatabase through Koin only when invoked, passing on the qualifier and parameter
 * supplier given at construction, either of which may be null.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class RealmDatabaseLookup(
	private val component: KoinComponent,
	private val qualifier: Qualifier?,
	private val function: Function0<ParametersHolder>?,
) : Function0<IRealmDatabase> {
	override fun invoke(): IRealmDatabase {
		val scope = when (component) {
			is KoinScopeComponent -> component.scope
			else -> component.getKoin().scopeRegistry.rootScope
		}
		// A missing definition makes Koin throw here, when invoke runs, not when the lookup is
		// constructed.
		return scope.get(IRealmDatabase::class, qualifier, function)
	}
}
