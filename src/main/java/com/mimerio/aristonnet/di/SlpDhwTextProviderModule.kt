/*
 * Registers a single shared ISlpDhwTextProvider, built from the Android application context, in a
 * Koin module.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.presentation.SlpDhwTextProvider
import com.mimerio.aristonnet.presentation.interfaces.ISlpDhwTextProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

fun getSlpDhwTextProviderByPlatform(): Module = module {
    // Resolution needs androidContext to have been set when Koin started.
    single<ISlpDhwTextProvider> { SlpDhwTextProvider(androidContext()) }
}
