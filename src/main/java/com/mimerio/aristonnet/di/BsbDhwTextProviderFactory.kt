/*
 * Serves as the Koin definition for IBsbDhwTextProvider, building BsbDhwTextProvider from the
 * scope's Android context, which Koin must have been started with before the first lookup.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.presentation.BsbDhwTextProvider
import com.mimerio.aristonnet.presentation.interfaces.IBsbDhwTextProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BsbDhwTextProviderFactory : (Scope, ParametersHolder) -> IBsbDhwTextProvider {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): IBsbDhwTextProvider {
        return BsbDhwTextProvider(scope.androidContext())
    }
}
