/*
 * Supplies an IFontManager from Koin each time it is invoked, and can serve as a lazy initializer.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.android.infrastracture.IFontManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class FontManagerLookup(
	private val component: KoinComponent,
	private val qualifier: Qualifier?,
	private val function: Function0<ParametersHolder>?,
) : Function0<IFontManager> {
	override fun invoke(): IFontManager {
		// Picks the caller's own scope when it has one, or else the root scope of its Koin
		// instance.
		val scope = when (component) {
			is KoinScopeComponent -> component.scope
			else -> component.getKoin().scopeRegistry.rootScope
		}
		return scope.get(IFontManager::class, qualifier, function)
	}
}
