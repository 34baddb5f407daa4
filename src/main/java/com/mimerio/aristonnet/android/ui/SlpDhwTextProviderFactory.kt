/*
 * Supplies ISlpDhwTextProvider as a new SlpDhwTextProvider built from the captured AristonApp each
 * time Koin invokes it; scope and parameters are not consulted.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.presentation.SlpDhwTextProvider
import com.mimerio.aristonnet.presentation.interfaces.ISlpDhwTextProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SlpDhwTextProviderFactory(private val app: AristonApp) : Function2<Scope, ParametersHolder, ISlpDhwTextProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ISlpDhwTextProvider {
        return SlpDhwTextProvider(app)
    }
}
