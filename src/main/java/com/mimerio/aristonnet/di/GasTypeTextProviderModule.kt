/*
 * Builds a Koin module that binds the gas type text provider interface to its Android
 * implementation.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.presentation.GasTypeTextProvider
import com.mimerio.aristonnet.presentation.interfaces.IGasTypeTextProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

internal fun getGasTypeTextProviderByPlatform(): Module = module {
    // The instance is shared, so callers must not expect a fresh provider per injection.
    single<IGasTypeTextProvider> { GasTypeTextProvider(androidContext()) }
}
