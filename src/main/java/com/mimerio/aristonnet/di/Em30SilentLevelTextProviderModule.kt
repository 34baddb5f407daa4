/*
 * Builds a Koin module that maps the Em30 levels text interface to one context-backed
 * implementation.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.presentation.Em30LevelsTextProvider
import com.mimerio.aristonnet.presentation.interfaces.IEm30LevelsTextProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The function name mentions a silent level, but the module registers the general Em30 levels
 * provider.
 */
internal fun getEm30SilentLevelTextProvider(): Module = module {
    single<IEm30LevelsTextProvider> { Em30LevelsTextProvider(androidContext()) }
}
