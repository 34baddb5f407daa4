/*
 * Provides a Koin module exposing a single ZoneSummaryTextProvider through
 * IZoneSummaryTextProvider, constructed from the Android context.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.presentation.ZoneSummaryTextProvider
import com.mimerio.aristonnet.presentation.interfaces.IZoneSummaryTextProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

fun getZoneSummaryTextProviderByPlatform(): Module = module {
    // Resolution throws if Koin was started without an Android context.
    single<IZoneSummaryTextProvider> { ZoneSummaryTextProvider(androidContext()) }

}
