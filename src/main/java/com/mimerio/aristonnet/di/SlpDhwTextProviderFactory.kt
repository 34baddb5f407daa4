/*
 * Defines a factory lambda that builds SlpDhwTextProvider from the Koin scope's Android context.
 * Injection parameters are ignored.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.presentation.SlpDhwTextProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val SlpDhwTextProviderFactory = { scope: Scope, _: ParametersHolder ->
    SlpDhwTextProvider(scope.androidContext())
}
