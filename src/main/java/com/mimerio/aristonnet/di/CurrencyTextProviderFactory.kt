/*
 * Acts as the Koin definition for ICurrencyTextProvider, constructing CurrencyTextProvider with
 * the Android context held by the resolving scope, which must have been supplied when Koin
 * started.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.presentation.CurrencyTextProvider
import com.mimerio.aristonnet.presentation.interfaces.ICurrencyTextProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CurrencyTextProviderFactory : (Scope, ParametersHolder) -> ICurrencyTextProvider {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ICurrencyTextProvider {
        return CurrencyTextProvider(scope.androidContext())
    }
}
