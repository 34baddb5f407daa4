/*
 * Provides the font manager as a FontManagerImpl created around the AristonApp; every call returns
 * a new object and nothing is read from the scope or parameters.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.android.components.FontManagerImpl
import com.mimerio.aristonnet.android.infrastracture.IFontManager

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class FontManagerFactory(private val app: AristonApp) : Function2<Scope, ParametersHolder, IFontManager> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IFontManager {
        return FontManagerImpl(app)
    }
}
