/*
 * Resolves an IFontManager from Koin with the given qualifier and lazily built parameters,
 * returning it as Any?.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.infrastracture.IFontManager

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class FontManagerProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Any?> {
    override fun invoke(): Any? {
        // Components with their own Koin scope resolve from it; any other component falls back to
        // the root scope.
        val scope = if (component is KoinScopeComponent)
            component.scope
        else component.getKoin().scopeRegistry.rootScope
        return scope.get(IFontManager::class, qualifier, parameters)
    }
}
