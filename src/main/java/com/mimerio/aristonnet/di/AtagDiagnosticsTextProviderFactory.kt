/*
 * Builds the Android implementation of IAtagDiagnosticsTextProvider for Koin. The object is itself
 * the definition lambda: Koin passes the resolving scope, and the Android context taken from that
 * scope goes to the provider's constructor.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.presentation.AtagDiagnosticsTextProvider
import com.mimerio.aristonnet.presentation.interfaces.IAtagDiagnosticsTextProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AtagDiagnosticsTextProviderFactory : (Scope, ParametersHolder) -> IAtagDiagnosticsTextProvider {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): IAtagDiagnosticsTextProvider {
        return AtagDiagnosticsTextProvider(scope.androidContext())
    }
}
