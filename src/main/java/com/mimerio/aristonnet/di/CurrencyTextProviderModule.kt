/*
 * Builds a Koin module that binds the currency text provider interface to one instance backed by
 * the Android context.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.presentation.CurrencyTextProvider
import com.mimerio.aristonnet.presentation.interfaces.ICurrencyTextProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

internal fun getCurrencyTextProviderByPlatform(): Module = module {
    // androidContext() resolves only if Koin was started with an Android context.
    single<ICurrencyTextProvider> { CurrencyTextProvider(androidContext()) }
}
