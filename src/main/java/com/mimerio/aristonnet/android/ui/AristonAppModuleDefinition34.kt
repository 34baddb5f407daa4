/*
 * Koin definition binding ITouTextProvider to a TouTextProvider created from the AristonApp held
 * since construction, with a new provider on every call.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.presentation.TouTextProvider
import com.mimerio.aristonnet.presentation.interfaces.ITouTextProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AristonAppModuleDefinition34(private val app: AristonApp) : (Scope, ParametersHolder) -> ITouTextProvider {
    override fun invoke(p1: Scope, p2: ParametersHolder): ITouTextProvider =
        TouTextProvider(app)
}
